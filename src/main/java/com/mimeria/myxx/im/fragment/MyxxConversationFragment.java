/*
 * Feeds local video upload progress into the conversation screen. onCreate registers a
 * local-broadcast receiver and onDestroy unregisters it, so progress reaches the fragment only
 * between those two calls. Each progress broadcast carries a VideoMessage and an int progress. The
 * fragment wraps them in the SDK's progress event, using a bare Message that holds only an id, and
 * hands that event to the inherited onEventMainThread handler.
 */
package com.mimeria.myxx.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.mimeria.myxx.im.message.VideoMessage;
import com.mimeria.myxx.message.cache.LocalVideoIdCache;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Message;

public class MyxxConversationFragment extends ConversationFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate. The receiver field is already set here because field
        // initializers run before the constructor body.
        registerUploadReceiver();
    }

    private void registerUploadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_im_broadcast_video_uploading");
        // LocalBroadcastManager only delivers intents sent within this app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(videoUploadReceiver, intentFilter);
    }

    private BroadcastReceiver videoUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            switch (i.getAction()) {
                case "action_im_broadcast_video_uploading":
                    MyxxConversationFragment.this.handleVideoProgress(i);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. Without it, the manager would keep a reference
        // to this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(videoUploadReceiver);
    }

    private void handleVideoProgress(Intent intent) {
        VideoMessage videoMessage = intent.getParcelableExtra("extra_im_broadcast_video_message");
        // A broadcast with no progress extra reports 0.
        int progress = intent.getIntExtra("extra_im_broadcast_video_progress", 0);

        Event.OnReceiveMessageProgressEvent event = new Event.OnReceiveMessageProgressEvent();
        // Only the message id is set on this Message; its other fields keep their defaults.
        Message message = new Message();

        // The progress event is matched to the message by the id cached for the local video path
        message.setMessageId(LocalVideoIdCache.getInstance().getLocalId(videoMessage.localVideoPath));
        event.setMessage(message);
        event.setProgress(progress);

        onEventMainThread(event);
    }
}
