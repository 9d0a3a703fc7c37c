/*
 * Shows a row of recommended users and a link to the full list. setIdentifiers rebuilds the row on
 * each call. It creates one RecommendIdentifierView per UserSummary, and each view's click opens
 * that user's homepage.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserSummary;
import com.mimeria.myxx.util.ActivityNavigator;

import java.util.List;

public class RecommendIdentifierScrollView extends LinearLayout {

    private ViewGroup identifierLayout;

    public RecommendIdentifierScrollView(Context context) {
        this(context, null);
    }

    public RecommendIdentifierScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_recommend_identifier_scroll_view, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.see_all_identifier).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openMasterList(getContext());
            }
        });
        identifierLayout = (ViewGroup) findViewById(R.id.identifier_layout);
    }

    public void setIdentifiers(List<UserSummary> identifiers) {
        final Context context = getContext();
        // Removing the old children first stops repeated calls from stacking duplicate entries.
        identifierLayout.removeAllViews();

        // The list order is the on-screen order, and an empty list leaves the row empty.
        for (final UserSummary user : identifiers) {
            RecommendIdentifierView identifierView = new RecommendIdentifierView(context);
            identifierView.bindData(user);

            // Each listener captures its own user, because the loop variable is a fresh final for
            // every iteration.
            identifierView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openUserHomepageById(context, user.userId);
                }
            });
            identifierLayout.addView(identifierView);
        }
    }
}
