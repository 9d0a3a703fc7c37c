package com.mimeria.myxx.view.viewpagerindicator;

import com.mimeria.myxx.improve.home.view.IndicatorTabView;

/**
 * A pager adapter that makes its own tab views for TabPageIndicator.
 */
public interface TitleProvider {
    IndicatorTabView getTabTitleView(int position);
}
