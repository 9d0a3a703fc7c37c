/*
 * Callback receiving either a changed mall search condition or a tab and sub-tab click.
 */
package com.mimeria.myxx.profile.homepage.listener;

import com.mimeria.myxx.mall.model.MallSearchCondition;

public interface SearchConditionListener {

    void onConditionChanged(MallSearchCondition condition);

    void onTabClick(int tabIndex, int subTabIndex);
}
