/*
 * Presents attribute menus as a vertical list in which exactly one item is drawn highlighted. The
 * list uses a white background, accent title colour and visible active line for the highlight. The
 * adapter is created once and routes item clicks back to this view. Each click moves the highlight
 * from the remembered item to the clicked one, records the new item both here and in the adapter,
 * and then reports the clicked menu's type string.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.AttributeMenuAdapter;
import com.mimeria.myxx.mall.model.AttributeMenuInfo;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

public class AttributeMenuRecyclerView extends BaseRecyclerView implements ItemClickListener {

    private AttributeMenuAdapter menuAdapter;
    private OnMenuClickListener menuClickListener;
    private View selectedView;

    public AttributeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public AttributeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupLayout(context);
        setupAdapter(context);
    }

    private void setupLayout(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    private void setupAdapter(Context context) {
        // The guard stops a second adapter from being created if setup runs again.
        if (menuAdapter == null) {

            menuAdapter = new AttributeMenuAdapter(context);
            menuAdapter.setOnItemClickListener(this);

            setAdapter(menuAdapter);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {

        // On the first click the previously highlighted item is fetched from the adapter. Because
        // unhighlightItem dereferences its argument, the adapter must already hold a selected view
        // by then.
        if (selectedView == null) {
            selectedView = menuAdapter.getSelectedView();
        }
        // Unhighlighting before highlighting means a click on the already highlighted item leaves
        // it highlighted rather than cleared.
        unhighlightItem(selectedView);
        highlightItem(view);

        if (menuClickListener != null) {
            // The reported value is the type field of the menu at the clicked adapter position.
            AttributeMenuInfo menu = menuAdapter.getItem(position);
            menuClickListener.onMenuClick(menu.type);
        }
    }

    private void highlightItem(View itemView) {

        final TextView titleView = (TextView)itemView.findViewById(R.id.menu_title);
        final View activeLine = itemView.findViewById(R.id.active_line);

        final Resources resources = getContext().getResources();

        titleView.setTextColor(resources.getColor(R.color.red_e6));
        itemView.setBackgroundResource(R.color.white);
        activeLine.setVisibility(View.VISIBLE);

        // Kept in both places, here for the next unhighlight and in the adapter so the adapter can
        // return it.
        selectedView = itemView;
        menuAdapter.setSelectedView(selectedView);
    }

    private void unhighlightItem(View itemView) {

        final TextView titleView = (TextView)itemView.findViewById(R.id.menu_title);
        final View activeLine = itemView.findViewById(R.id.active_line);

        final Resources resources = getContext().getResources();

        titleView.setTextColor(resources.getColor(R.color.gray_24));
        itemView.setBackgroundResource(R.color.gray_ef);
        activeLine.setVisibility(View.GONE);
    }

    public interface OnMenuClickListener {
        void onMenuClick(String jumpType);
    }
}
