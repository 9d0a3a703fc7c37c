/*
 * Price tab for a tab bar that shows an arrow for the current price sort: order 1 shows the
 * ascending icon and order 2 the descending icon.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class PriceSortTabIndicator extends IndicatorTabView {

    /**
     * Starts at 0, which neither setSortOrder's icon switch nor toggleSortOrder handles, so
     * toggling does nothing until 1 or 2 has been set.
     */
    private int sortOrder;
    private ImageView priceIconView;

    public PriceSortTabIndicator(Context context, int position) {
        super(context, position);
    }

    @Override
    protected void initViews(Context context) {
        inflate(context, R.layout.category_price_tab_indicator_layout, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        priceIconView = (ImageView) findViewById(R.id.price_icon);
        // Resource id 0 removes any background from this tab.
        setBackgroundResource(0);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        switch (this.sortOrder) {
            case 1:
                priceIconView.setImageResource(R.drawable.icon_price_order_ascend);
                break;
            case 2:
                priceIconView.setImageResource(R.drawable.icon_price_order_descend);
                break;
        }
    }

    public void toggleSortOrder() {
        switch (sortOrder) {
            case 1:
                setSortOrder(2);
                break;
            case 2:
                setSortOrder(1);
                break;
        }
    }

    /**
     * Only the icon is reset; sortOrder keeps its value, so getSortOrder and a later toggle carry
     * on from the last order, e.g. 1 toggles to 2.
     */
    public void resetSortIcon() {
        priceIconView.setImageResource(R.drawable.icon_price_order_no);
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
