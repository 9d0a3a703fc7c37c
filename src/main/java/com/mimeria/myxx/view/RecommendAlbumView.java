/*
 * Vertical LinearLayout that inflates the recommended-album layout into itself and, when tapped,
 * opens the detail screen for the held album's id. It starts hidden, so code that wants it shown
 * has to make it visible.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.IdHolder;
import com.mimeria.myxx.util.ActivityNavigator;

public class RecommendAlbumView extends LinearLayout {
    private IdHolder album;

    private TextView albumNameView;

    public RecommendAlbumView(Context context) {
        this(context, null);
    }

    public RecommendAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_recommend_album, this);
        initOrientation();
        initViews();
        // GONE, not INVISIBLE, so the view takes no space in its parent until made visible.
        setVisibility(View.GONE);
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    private void initViews() {
        albumNameView = (TextView) findViewById(R.id.recommend_album_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive while no album is held are ignored instead of navigating
                // without an id.
                if (album == null) {
                    return;
                }
                ActivityNavigator.openAlbumDetail(getContext(), album.id);
            }
        });
    }
}
