/*
 * Vertical header that inflates a layout holding an AuctionSpecialDockView and forwards tab titles
 * and tab selection to it. The hosting Context has to implement OnDockTabClickListener, because
 * bindViews casts getContext() to that type. A Context that does not implement it throws
 * ClassCastException while the header is being constructed.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;

public class AuctionSpecialHeaderView extends LinearLayout {

    private AuctionSpecialDockView dockView;

    public AuctionSpecialHeaderView(Context context) {
        this(context, null);
    }

    public AuctionSpecialHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionSpecialHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_auction_special_head_view, this);
        setOrientation(VERTICAL);
        bindViews();
    }

    private void bindViews() {
        dockView = (AuctionSpecialDockView) findViewById(R.id.dock_view);
        // Tab clicks go straight to the host; the header adds no handling of its own.
        dockView.setOnDockTabClickListener((AuctionSpecialDockView.OnDockTabClickListener) getContext());
    }

    public void setTabTitles(String goingTabTitle, String endTabTitle) {
        dockView.setTabTitles(goingTabTitle, endTabTitle);
    }

    public void setTabSelect(int select) {
        dockView.setTabSelect(select);
    }

    public AuctionSpecialDockView getDockView() {
        return dockView;
    }

}
