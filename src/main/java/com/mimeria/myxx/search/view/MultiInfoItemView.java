/*
 * Shows one search-result card: a heading built from a count, a vertical list of item views made
 * by a caller-supplied factory, optional thin dividers, and a "see all" row. Callers construct it,
 * set the see-all listener, then call bind, which rebuilds the list from scratch each time. The
 * see-all click handler reads the listener field when the click happens, so setItemListener may
 * come before or after bind; with no listener the click does nothing.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

import java.util.List;

public class MultiInfoItemView extends RelativeLayout {
    /**
     * Builds one row per list item; returning null skips that row, but a divider is still added
     * for it when dividers are on.
     */
    public interface ViewFactory {
        public View createView(Object obj);
    }

    private TextView totalText;
    private LinearLayout itemListLayout;
    private LinearLayout seeAllLayout;
    private TextView seeAllText;
    private RelativeLayout itemLayout;

    private OnSeeAllListener itemListener;

    public interface OnSeeAllListener {
        public void onSeeAll();
    }

    public MultiInfoItemView(final Context context) {
        this(context, null);
    }

    public MultiInfoItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_search_multi_info_item, this);
        // LinearLayout params make the card fill the width when it is added to a LinearLayout
        // parent.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initViews();
    }

    private void initViews() {
        itemLayout = (RelativeLayout) findViewById(R.id.item_layout);
        totalText = (TextView) findViewById(R.id.item_total);
        itemListLayout = (LinearLayout) findViewById(R.id.item_list_layout);
        seeAllLayout = (LinearLayout) findViewById(R.id.item_see_all_layout);
        seeAllText = (TextView) findViewById(R.id.item_see_all);

        seeAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (itemListener != null) {
                    itemListener.onSeeAll();
                }
            }
        });
    }

    public void setItemListener(final OnSeeAllListener listener) {
        itemListener = listener;
    }

    public void bind(final int total, @StringRes
    final int totalTextId, @StringRes
    final int seeAllTextId, final List items, final boolean isShowDivider,
            final ViewFactory viewFactory) {
        final Resources resources = getResources();

        totalText.setText(resources.getString(totalTextId, total));

        // Clearing first means a second bind replaces the rows instead of appending to them.
        itemListLayout.removeAllViews();
        final LinearLayout.LayoutParams viewPrams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Dividers are 0.5dp tall and inset 16dp from the left; these two params objects are
        // shared by every added child.
        final LinearLayout.LayoutParams dividerPrams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5f));
        dividerPrams.leftMargin = DensityUtil.dpToPx(16);
        for (final Object item : items) {
            final View view = viewFactory.createView(item);

            if (view != null) {
                itemListLayout.addView(view, viewPrams);
            }

            // A divider follows every item, including the last, so the list ends with a divider.
            if (isShowDivider) {
                final View dividerView = new View(getContext());
                dividerView.setBackgroundResource(R.color.gray_ef);
                itemListLayout.addView(dividerView, dividerPrams);
            }
        }

        // The see-all row depends only on total, not on how many items were passed: a total of 4
        // shows it and a total of 3 hides it. Every passed item is still added.
        if (total > 3) {
            seeAllText.setText(resources.getString(seeAllTextId, total));
            seeAllLayout.setVisibility(View.VISIBLE);

        } else {
            seeAllLayout.setVisibility(View.GONE);
        }

        // A total of zero or below hides the whole card, even if items were passed.
        itemLayout.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
    }
}
