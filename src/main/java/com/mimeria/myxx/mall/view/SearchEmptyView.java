/*
 * Empty state for a product search, with a clear-filter text whose click action is supplied by the
 * caller.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class SearchEmptyView extends LinearLayout{

    private TextView clearFilterView;

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_product_search_empty_view, this);
        bindViews();
    }

    private void bindViews() {
        clearFilterView = (TextView) findViewById(R.id.clear_filter);
    }


    /**
     * The target view is bound in the constructor, so this can be called any time after
     * construction; passing null removes the click action.
     */
    public void setClearFilterClickListener(OnClickListener listener) {
        clearFilterView.setOnClickListener(listener);
    }
}
