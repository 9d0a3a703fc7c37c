/*
 * Two-tab bar that styles each tab as selected or unselected and reports tab changes to a
 * listener. selectedTabId holds the current tab. User taps go through onClick, which skips the
 * already selected tab, while setSelectedTabById restyles without notifying anyone.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class HomeJianbaoDockView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at the good_identification tab, but the tab styles are applied only once selectTab
     * runs.
     */
    private int selectedTabId = R.id.good_identification;

    private TextView goodIdentificationTab;
    private TextView unidentifiedTab;

    private OnDockTabClickListener listener;

    public HomeJianbaoDockView(Context context) {
        this(context, null);
    }

    public HomeJianbaoDockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_home_jianbao_dock_view, this);
        initViews();
    }

    private void initViews() {
        goodIdentificationTab = (TextView) findViewById(R.id.good_identification);
        goodIdentificationTab.setOnClickListener(this);
        unidentifiedTab = (TextView) findViewById(R.id.unidentified);
        unidentifiedTab.setOnClickListener(this);
    }

    public void setOnDockTabClickListener(OnDockTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tab's view id is also the value passed to the listener. With good_identification
        // selected, tapping unidentified restyles both tabs and reports R.id.unidentified; tapping
        // it again does nothing.
        int newTabId = v.getId();
        if (selectedTabId != newTabId) {
            selectTab(newTabId);
            if (listener != null) {
                listener.onTabClick(newTabId);
            }
        }
    }

    /**
     * Stores any id, but only the two known tab ids change styles. Any other id is kept as
     * selected while both tabs keep their current look.
     */
    private void selectTab(int tabId) {
        selectedTabId = tabId;
        switch (selectedTabId) {
            case R.id.good_identification:
                setSelectedStyle(goodIdentificationTab);
                setUnselectedStyle(unidentifiedTab);
                break;

            case R.id.unidentified:
                setSelectedStyle(unidentifiedTab);
                setUnselectedStyle(goodIdentificationTab);
                break;

            default:
                break;
        }
    }

    private void setSelectedStyle(TextView tab) {
        tab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tab.setTextColor(getResources().getColor(R.color.gray_24));
        tab.setBackgroundResource(R.drawable.dark_red_border_bottom);
    }

    private void setUnselectedStyle(TextView tab) {
        tab.setTypeface(Typeface.DEFAULT);
        tab.setTextColor(getResources().getColor(R.color.gray_6b));
        // Resource 0 clears the background, removing the border drawable that the selected style
        // sets.
        tab.setBackgroundResource(0);
    }

    public int getSelectedTabId() {
        return selectedTabId;
    }

    /**
     * Unlike a tap, this restyles even when the id is already selected, and it never calls the
     * listener.
     */
    public void setSelectedTabById(int selectedTabId) {
        selectTab(selectedTabId);
    }

    public interface OnDockTabClickListener {
        void onTabClick(int tabId);
    }

}
