/*
 * Walks the user through a pager of guide pages, turning the bottom button into a finish button on
 * the last page.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.GuidePagerAdapter;

public class PublishJianbaoGuideActivity extends ForegroundTrackingActivity {

    private ViewPager viewPager;
    private TextView nextStepView;
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_jianbao_guide_layout);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Read once, right after the adapter is set, and used by both the label update and the
        // click handler.
        pageCount = viewPager.getAdapter().getCount();
        nextStepView = (TextView) findViewById(R.id.next_step_view);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // With 3 pages, index 2 shows the get-it label and indexes 0 and 1 show next-step.
            if (viewPager.getCurrentItem() == (pageCount - 1)) {
                nextStepView.setText(R.string.get_it);
            } else {
                nextStepView.setText(R.string.next_step);
            }
        }
    };

    public void onNextStepClick(View view) {
        int nextIndex = viewPager.getCurrentItem() + 1;
        // On the last page nextIndex equals pageCount, so the tap finishes instead of scrolling.
        if (nextIndex >= pageCount) {
            finish();
        } else {
            viewPager.setCurrentItem(nextIndex, true);
        }
    }
}
