/*
 * Shows a row of four equal-width tabs and turns taps into changes of a shared
 * MallSearchCondition. Tabs 0 to 2 set the sort order through toggleOrderBy, write it into the
 * condition and notify the listener. Tab 3 opens a SearchFilterDialog, created on the first tap,
 * whose confirm callback replaces the condition and notifies the listener. orderBy, selectedTab,
 * searchCondition and the dialog are shared state; setSearchCondition resets the tabs and installs
 * the listener.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.SearchFilterDialog;
import com.mimeria.myxx.home.view.NoUnderlineTabView;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class MallSearchTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Both fields are assigned in createTab for indexes 2 and 3 during construction; resetSortTab
     * and setFilterTabTextSize rely on them being non-null.
     */
    private PriceSortTabIndicator sortTab;
    private FilterTabIndicator filterTab;
    /**
     * The same object may be handed to the dialog and the listener, and sort taps modify it in
     * place through setOrderBy.
     */
    private MallSearchCondition searchCondition;
    private OnConditionChangeListener listener;

    public interface OnConditionChangeListener {
        /**
         * needScrollToTop carries the current scrollTop field, which is true by default.
         */
        void onConditionChanged(MallSearchCondition condition, boolean needScrollToTop);
    }

    /**
     * Null until the first toggle; afterwards one of "hot", "new", "price" or "-price".
     */
    private String orderBy = null;
    private boolean scrollTop = true;

    private IndicatorTabView selectedTab;

    public MallSearchTabView(Context context) {
        this(context, null);
    }

    public MallSearchTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallSearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.color.white);
        // Tabs are added before the attributes are applied, because hiding works by child index,
        // and resetTabs then checks whether the first child is still visible.
        addTabs(context);
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.MallSearchTabView));
        resetTabs();
    }

    private void addTabs(Context context) {
        String[] texts = new String[]{
                context.getString(R.string.page_tuijian),
                context.getString(R.string.latest_online),
                context.getString(R.string.category_price),
                context.getString(R.string.mall_filter)
        };
        for (int i = 0; i < texts.length; i++) {
            IndicatorTabView tab = createTab(i, texts[i]);
            // Zero width with weight 1 gives every visible tab an equal share of the row; tabs set
            // to GONE give up their share.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tab.setLayoutParams(layoutParams);
            addView(tab);
            tab.setOnClickListener(this);
        }
    }

    private void applyAttributes(TypedArray typedArray) {
        // The string is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        String invisibleTabIndex = typedArray.getString(R.styleable.MallSearchTabView_mallSearchInvisibleTabs);
        typedArray.recycle();
        setInvisibleTabIndex(invisibleTabIndex);
    }

    private void notifyConditionChanged() {
        if (listener != null) {
            listener.onConditionChanged(searchCondition, scrollTop);
        }
    }

    /**
     * 指定index的条目设置为隐藏
     *
     * @param indexString 条目索引字符串，多个条目用逗号分隔
     */
    public void setInvisibleTabIndex(String indexString) {
        // A null or empty string hides nothing. Otherwise each comma-separated entry must be a
        // plain integer with no spaces and a valid child index, e.g. "1,2" hides "latest" and the
        // price tab. " 2" makes parseInt throw.
        if (!TextUtils.isEmpty(indexString)) {
            String[] indexes = indexString.split(",");
            for (String index : indexes) {
                getChildAt(Integer.parseInt(index)).setVisibility(GONE);
            }
        }
    }

    public void setFilterTabTextSize(float textSize) {
        filterTab.setTextSize(textSize);
    }

    public int indexOfTab(IndicatorTabView tabView) {
        return indexOfChild(tabView);
    }

    /**
     * The previous tab is deselected before the new one is marked; tabView must not be null.
     */
    public void selectTab(IndicatorTabView tabView) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = null;
        selectedTab = tabView;
        selectedTab.setSelected(true);
    }

    public IndicatorTabView createTab(int index, String text) {
        Context context = getContext();
        IndicatorTabView tabView;
        // Only the plain tabs get the given text. The price and filter indicators are special
        // subclasses that createTab also keeps in sortTab and filterTab.
        if (index == 2) {
            //价格排序
            sortTab = new PriceSortTabIndicator(context, index);
            tabView = sortTab;
        } else if (index == 3) {
            //筛选条件
            filterTab = new FilterTabIndicator(context, index);
            tabView = filterTab;
        } else {
            tabView = new NoUnderlineTabView(context, index);
            tabView.setText(text);
        }
        return tabView;
    }

    /**
     * Tabs 0 and 1 reset the price icon and set "hot" or "new". Tab 2 alternates: from any other
     * value it sets "price" with sort order 1, and a second tap turns "price" into "-price" with
     * sort order 2. Any other index leaves orderBy unchanged and returns it.
     */
    private String toggleOrderBy(int index) {
        switch (index) {
            case 0:
                resetSortTab();
                orderBy = "hot";
                break;
            case 1:
                resetSortTab();
                orderBy = "new";
                break;
            case 2:
                if ("price".equals(orderBy)) {
                    orderBy = "-price";
                    sortTab.setSortOrder(2);
                } else {
                    orderBy = "price";
                    sortTab.setSortOrder(1);
                }
                break;
            default:
                break;
        }
        return orderBy;
    }

    private void resetSortTab() {
        sortTab.setSelected(false);
        sortTab.resetSortIcon();
    }

    /**
     * The tabs are reset before the new condition is stored. Resetting changes orderBy here but
     * does not write it into the incoming condition.
     */
    public void setSearchCondition(MallSearchCondition searchCondition, OnConditionChangeListener listener) {
        resetTabs();
        this.searchCondition = searchCondition;
        this.listener = listener;
        if (filterPopup != null) {
            filterPopup.reset();
        }
    }

    public void refreshFilterPopup() {
        if (filterPopup != null) {
            filterPopup.reset();
        }
    }

    private void resetTabs() {
        // If the first tab is hidden, both the selection and orderBy stay as they were, while the
        // price tab is still reset.
        View firstChild = getChildAt(0);
        if (firstChild.getVisibility() == View.VISIBLE) {
            selectTab((IndicatorTabView) getChildAt(0));
            orderBy = toggleOrderBy(0);
        }
        resetSortTab();
        // The filter tab is found by position 3, and the instanceof check guards the
        // filter-specific calls.
        IndicatorTabView tabView = (IndicatorTabView) getChildAt(3);
        if (tabView instanceof FilterTabIndicator) {
            tabView.setSelected(false);
            ((FilterTabIndicator) tabView).setFilterActive(false);
            tabView.setText(R.string.mall_filter);
        }
    }

    private SearchFilterDialog filterPopup;

    public void setScrollTop(boolean scrollTop) {
        this.scrollTop = scrollTop;
    }

    public void setShowFilterHeader(boolean showFilterHeader) {
        this.showFilterHeader = showFilterHeader;
        if (filterPopup != null) {
            filterPopup.setPriceVisible(this.showFilterHeader);
        }
    }

    private boolean showFilterHeader = true;

    @Override
    public void onClick(View v) {
        // Every child is built by createTab, so each one is an IndicatorTabView.
        IndicatorTabView tabView = (IndicatorTabView) v;
        int index = indexOfTab(tabView);
        if (index == 3) {
            // The dialog is built on the first filter tap with the current condition, which may
            // still be null. Later taps reuse it and push the current condition through
            // applyCondition.
            if (filterPopup == null) {
                Context context = getContext();
                filterPopup = new SearchFilterDialog(context, searchCondition,
                        new SearchFilterDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm(MallSearchCondition searchCondition) {
                                // The dialog's condition replaces this view's condition, after the
                                // tab label has been updated from it.
                                updateFilterTab(searchCondition);
                                MallSearchTabView.this.searchCondition = searchCondition;
                                notifyConditionChanged();
                            }
                        });
            } else {
                filterPopup.applyCondition(searchCondition);
            }
            // Price visibility is applied on every open, so a setShowFilterHeader call made before
            // the dialog existed still takes effect.
            filterPopup.setPriceVisible(showFilterHeader);
            ToastUtil.showDialog(filterPopup);
        } else {
            selectTab(tabView);
            // An empty condition is created on demand, so sort tabs work even before
            // setSearchCondition has been called.
            if (searchCondition == null) {
                searchCondition = new MallSearchCondition();
            }
            searchCondition.setOrderBy(toggleOrderBy(index));
            notifyConditionChanged();
        }
    }

    public void updateFilterTab(MallSearchCondition searchCondition) {
        // A count of 0 restores the plain label and clears the active and selected state. A count
        // of 3 shows the formatted count string and marks the tab active and selected.
        int conditionCount = searchCondition.getConditionCount();
        boolean isFilterActive = conditionCount > 0;
        if (conditionCount == 0) {
            filterTab.setText(getContext().getString(R.string.mall_filter));
        } else {
            filterTab.setText(getContext().getString(R.string.mall_filter_count, conditionCount));
        }
        filterTab.setFilterActive(isFilterActive);
        filterTab.setSelected(isFilterActive);
        filterTab.resetTypeface();
    }

    public void syncFilterCondition(MallSearchCondition searchCondition) {
        // Does nothing until the filter dialog has been opened at least once, so the tab label
        // stays unchanged before then.
        if (filterPopup != null) {
            filterPopup.applyCondition(searchCondition);
            updateFilterTab(searchCondition);
        }
    }

    public MallSearchCondition getSearchCondition() {
        return searchCondition;
    }

    private String hideAttributeType;

    public void setHideAttributeType(String hideAttributeType) {
        this.hideAttributeType = hideAttributeType;
    }
}
