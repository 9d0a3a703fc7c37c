/*
 * Search results shown as tabs: a ViewPager backed by SearchPagerAdapter, with a TabPageIndicator
 * bound to it. search stores the key in the adapter and sets up only the current page. Each other
 * page is set up when it becomes selected, through onPageSelected. A "more" click in the adapter's
 * content jumps to the page it names.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.search.adapter.SearchPagerAdapter;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class SearchResultLayout extends LinearLayout implements SearchResultView.OnMoreClickListener {

    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;

    public SearchResultLayout(Context context) {
        this(context, null);
    }

    public SearchResultLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_search_result_view, this);
        setOrientation(LinearLayout.VERTICAL);

        pagerAdapter =new SearchPagerAdapter(context);
        // This layout registers as the more-click listener, so those taps come back to
        // onMoreClick.
        pagerAdapter.setMultiInfoMoreClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.result_view_pager);

        TabPageIndicator indicator =(TabPageIndicator) findViewById(R.id.tab_indicator);

        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int page) {
                // Pages are set up only when selected, using whatever key the last search call
                // stored.
                pagerAdapter.setupPage(page);
            }

        });
    }

    public void selectPage(int page){
        viewPager.setCurrentItem(page, true);
    }


    /**
     * search key
     */
    public void search(String key) {
       pagerAdapter.setSearchKey(key);
       // Only the page now showing is filled; switching tabs fills the others later.
       pagerAdapter.setupPage(viewPager.getCurrentItem());
    }


    @Override
    public void onMoreClick(int page) {
        // If the page differs from the current one, the pager's onPageSelected fires and sets it
        // up.
        viewPager.setCurrentItem(page);
    }
}
