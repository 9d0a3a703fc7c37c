/*
 * Header for an album list with two entries. One entry broadcasts a local request to clear the
 * followed-collection red dot and then opens the user's own album list. The other entry opens
 * album publishing. setUnreadCount only toggles a dot image.
 */
package com.mimeria.myxx.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;

public class AlbumListHeaderView extends LinearLayout {

    private ImageView unreadCountView;

    public AlbumListHeaderView(Context context) {
        super(context, null);
        inflate(context, R.layout.layout_album_list_header_view, this);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        final Context context = getContext();
        findViewById(R.id.my_album_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClearRedDotBroadcast();
                ActivityNavigator.openMyAlbumList(context);
            }
        });
        findViewById(R.id.publish_album_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so this view must be created with an Activity
                // context.
                ActivityNavigator.openPublishAlbum((Activity) context, true);
            }
        });

        unreadCountView = (ImageView) findViewById(R.id.my_album_unread_count);
    }

    public void setUnreadCount(long count) {
        // Any positive count shows the indicator, and zero or a negative count hides it. The
        // number itself is never displayed.
        unreadCountView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void sendClearRedDotBroadcast() {
        // A LocalBroadcastManager broadcast stays inside this app. Receivers match on the action
        // string and read the feed type extra.
        Intent intent = new Intent("action_clear_red_dot");
        intent.putExtra("extra_feeds_type", "collection_followed");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
