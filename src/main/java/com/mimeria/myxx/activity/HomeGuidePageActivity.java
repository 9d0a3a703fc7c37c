/*
 * Shows a single guide overlay whose layout resource id arrives in the guide_page_id extra. The
 * overlay fills this screen's root, and a tap on the root closes it without an animation. If no id
 * is given, the activity closes at once.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimeria.myxx.R;

public class HomeGuidePageActivity extends ForegroundTrackingActivity {
    private int guidePageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide_page);
        guidePageId = getIntent().getIntExtra("guide_page_id", -1);
        if (guidePageId == -1) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            RelativeLayout root = (RelativeLayout) findViewById(R.id.home_guide_page_layout);
            // Inflated without a parent, so addView applies the MATCH_PARENT sizes instead of the
            // layout's own root parameters.
            View guidePage = LayoutInflater.from(this).inflate(guidePageId, null);
            root.addView(guidePage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }
}
