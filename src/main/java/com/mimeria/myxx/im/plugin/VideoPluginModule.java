/*
 * Adds a video entry to the chat's plus panel. A click opens SelectMediaActivity in video mode.
 * The returned "video_uri" string and the chat target go to ImMessageHelper.insertVideoMessage,
 * which inserts, uploads and broadcasts the video.
 */
package com.mimeria.myxx.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.im.ImMessageHelper;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class VideoPluginModule implements IPluginModule {
	/**
	 * Captured on click so the result is inserted into that conversation.
	 */
	private String targetId;

	@Override
	public Drawable obtainDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.im_plugin_video_selector);
	}

	@Override
	public String obtainTitle(Context context) {
		return context.getString(R.string.video);
	}

	@Override
	public void onClick(Fragment currentFragment, RongExtension extension) {
		targetId = extension.getTargetId();
		FragmentActivity activity = currentFragment.getActivity();
		Intent intent = new Intent(activity, SelectMediaActivity.class);
		intent.putExtra("select_video", true);
		// Request code 2 must match the case in onActivityResult; cancelled results are ignored.
		extension.startActivityForPluginResult(intent, 2, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2:
					String videoUri = data.getStringExtra("video_uri");
					// The string is handed over as localVideoPath, which feeds both the metadata
					// read and the upload.
					ImMessageHelper.insertVideoMessage(targetId, videoUri);
					break;
			}
		}
	}
}
