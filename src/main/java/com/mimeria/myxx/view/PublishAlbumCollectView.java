/*
 * A row shows the name of the selected album, and tapping it opens the album collection dialog
 * through ActivityNavigator. The click handler casts getContext() to Activity, so the view must be
 * created with an Activity context, not an application context. setAlbumName shows an empty string
 * when given null.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.util.ActivityNavigator;

/**
 * 选择专辑的View
 */

public class PublishAlbumCollectView extends LinearLayout {

    private TextView albumNameView;

    public PublishAlbumCollectView(Context context) {
        this(context, null);
    }

    public PublishAlbumCollectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishAlbumCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // View.inflate with a root returns that root, so v is this view itself and the click
        // listener covers the whole row.
        View v = View.inflate(context, R.layout.layout_publish_album_collect, this);
        albumNameView = (TextView) v.findViewById(R.id.select_album_name);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openAlbumCollectDialog((Activity) getContext(), 0, "");
            }
        });
    }

    public void setAlbumName(AlbumModel album) {
        // Only the album's name field is shown; a null album clears the text.
        albumNameView.setText(album == null ? "" : album.name);
    }
}
