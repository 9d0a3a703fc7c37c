/*
 * Header row for the album list whose single button opens the publish-album screen. The false flag
 * is passed unchanged to ActivityNavigator.openPublishAlbum.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;

public class AlbumHeaderView extends LinearLayout {

    private ViewGroup newAlbumButton;

    public AlbumHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.layout_album_collect_header_view, this);
        initViews();
    }

    private void initViews() {
        newAlbumButton = (ViewGroup) findViewById(R.id.dialog_new_album);

        newAlbumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be an Activity, or the click throws
                // ClassCastException.
                ActivityNavigator.openPublishAlbum((Activity) getContext(), false);
            }
        });
    }
}
