/*
 * Dock bar with a recommend tab and a follow tab above an embedded MallSearchTabView, all sharing
 * one search condition. setSearchCondition must supply that condition before any tab click, since
 * onClick writes to it directly. A tab click restyles both tabs and sets onlyFollow and the order
 * on the condition. It then re-applies the condition through setSearchCondition and reports the
 * tab id to the DockClickListener. The follow tab requires login: without it, the login screen
 * opens and nothing changes. Condition changes from the search tab are forwarded with scrollTop
 * forced to true.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;

public class MallPageDockView extends LinearLayout implements View.OnClickListener, MallSearchTabView.OnConditionChangeListener {
    private TextView recommendTab;
    private TextView followTab;
    private ImageView unreadRedDot;
    private MallSearchTabView searchTabView;
    private DockClickListener dockListener;
    /**
     * Assigned only in setSearchCondition; onClick, onTabClick and getSearchCondition read it.
     */
    private MallSearchCondition searchCondition;

    public MallPageDockView(Context context) {
        this(context, null);
    }

    public MallPageDockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_mall_page_dock_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        initViews();
    }

    private void initViews() {
        recommendTab = (TextView) findViewById(R.id.recommend_tab_view);
        recommendTab.setOnClickListener(this);

        followTab = (TextView) findViewById(R.id.follow_tab_view);
        followTab.setOnClickListener(this);

        unreadRedDot = (ImageView) findViewById(R.id.unread_follow_red_dot);
        searchTabView = (MallSearchTabView) findViewById(R.id.search_tab_view);
        // The embedded tab is set to not scroll to top and uses 13-point filter text.
        searchTabView.setScrollTop(false);
        searchTabView.setFilterTabTextSize(13f);
    }

    public void setDockViewOnClickListener(DockClickListener dockListener) {
        this.dockListener = dockListener;
    }

    public MallSearchCondition getSearchCondition() {
        return searchCondition;
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean scrollTop) {
        if (dockListener != null) {
            dockListener.onSearchConditionChanged(condition, true);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.recommend_tab_view:
                setSelectedStyle(recommendTab);
                setUnselectedStyle(followTab);

                // The shared condition is changed in place before onTabClick re-applies it and
                // passes it to the listener.
                searchCondition.setOnlyFollow(false);
                searchCondition.setOrderBy("hot");
                onTabClick(R.id.recommend_tab_view);

                break;
            case R.id.follow_tab_view:
                // When logged out, only the login screen opens; tab styles and the condition stay
                // unchanged.
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(getContext());
                } else {
                    setSelectedStyle(followTab);
                    setUnselectedStyle(recommendTab);

                    searchCondition.setOnlyFollow(true);
                    searchCondition.setOrderBy("new");
                    onTabClick(R.id.follow_tab_view);
                }
                break;
        }
    }

    private void onTabClick(int tabId) {
        // The tab is set up before the listener is called, so the listener sees the condition
        // after this reset.
        setSearchCondition(searchCondition);
        if (dockListener != null) {
            dockListener.onTabClick(tabId, searchCondition);
        }
    }

    public void setSearchCondition(MallSearchCondition condition) {
        // clear() runs on the caller's own object before it is stored, so the caller's instance is
        // changed too.
        condition.clear();
        searchCondition = condition;
        // Order matters: the tab receives the condition and this view first, then its filter tab
        // is updated and synced.
        searchTabView.setSearchCondition(condition, this);
        searchTabView.updateFilterTab(condition);
        searchTabView.syncFilterCondition(condition);
    }

    private void setSelectedStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray_24));
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    /**
     * Unlike the selected style, this also resets the background to white.
     */
    private void setUnselectedStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray_6b));
        textView.setBackgroundResource(R.color.white);
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    public interface DockClickListener {
        /**
         * Calls from this class always pass scrollTop as true.
         */
        void onSearchConditionChanged(MallSearchCondition searchCondition, boolean scrollTop);
        void onTabClick(int tabId, MallSearchCondition searchCondition);
    }
}
