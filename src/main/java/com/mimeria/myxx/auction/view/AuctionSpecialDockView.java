/*
 * Two-tab switcher between an ongoing tab and an ended tab. The selection is tracked as a view id
 * in selectedTabId, and updateTabState marks one TextView selected and clears the other. User
 * clicks go through onClick, which ignores a click on the tab already selected; otherwise it
 * selects the clicked tab and notifies the listener. setTabSelect and setSelectedTabById change
 * the selection without notifying anyone.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class AuctionSpecialDockView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts as the ongoing tab's id, although neither TextView is marked selected until a select
     * method runs.
     */
    private int selectedTabId = R.id.auction_going;
    private TextView endTab;
    private OnDockTabClickListener tabClickListener;
    private TextView goingTab;

    public AuctionSpecialDockView(Context context) {
        this(context, null);
    }

    public AuctionSpecialDockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionSpecialDockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_auction_special_dock_view, this);
        bindViews();
    }

    private void bindViews() {
        goingTab = (TextView) findViewById(R.id.auction_going);
        endTab = (TextView) findViewById(R.id.auction_end);
        goingTab.setOnClickListener(this);
        endTab.setOnClickListener(this);
    }

    public void setTabTitles(String goingTabTitle, String endTabTitle) {
        goingTab.setText(goingTabTitle);
        endTab.setText(endTabTitle);
    }

    public void setTabSelect(int position) {
        // Position 0 selects the ongoing tab; any other value, negatives included, selects the
        // ended tab.
        if (position == 0) {
            selectedTabId = R.id.auction_going;
            updateTabState(true);
        } else {
            selectedTabId = R.id.auction_end;
            updateTabState(false);
        }
    }

    public void setOnDockTabClickListener(OnDockTabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Clicking the current tab does nothing, so the listener fires only on an actual change.
        if (selectedTabId != vid) {
            selectTab(vid);
            if (tabClickListener != null) {
                tabClickListener.onTabClick(vid);
            }
        }
    }

    /**
     * An id other than the two tab ids is still stored in selectedTabId but leaves both TextViews'
     * states unchanged.
     */
    private void selectTab(int vid) {
        selectedTabId = vid;
        switch (selectedTabId) {
            case R.id.auction_going:
                updateTabState(true);
                break;
            case R.id.auction_end:
                updateTabState(false);
                break;
        }
    }

    public int getSelectedTabId() {
        return selectedTabId;
    }

    public void setSelectedTabById(int id) {
        // Changes the selection without calling tabClickListener.
        selectTab(id);
    }

    private void updateTabState(boolean isGoingSelected) {
        if (isGoingSelected) {
            endTab.setSelected(false);
            goingTab.setSelected(true);
        } else {
            goingTab.setSelected(false);
            endTab.setSelected(true);
        }
    }

    public interface OnDockTabClickListener {
        public abstract void onTabClick(int vid);
    }

}
