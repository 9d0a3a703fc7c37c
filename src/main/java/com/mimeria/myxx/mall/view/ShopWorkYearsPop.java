/*
 * A popup that lists work-year choices from the shop_work_years string array in a vertical
 * RecyclerView. Tapping a row passes that string to a WorkYearsListener and closes the popup. The
 * RecyclerView is bound by Butter Knife and given its layout manager in onViewCreated. The adapter
 * is built lazily the first time showDimmed runs and is reused on every later show.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.SimpleStrAdapter;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.BasePopupWindow;

import java.util.Arrays;

public class ShopWorkYearsPop extends BasePopupWindow implements ItemClickListener {
    @BindView(R.id.rv)
    RecyclerView mRvWorkYear;
    private WorkYearsListener listener;
    private SimpleStrAdapter adapter;

    public ShopWorkYearsPop(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.pop_recycleview, null);
    }

    public void setListener(WorkYearsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mRvWorkYear.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void showDimmed(Activity spawnActivity, View parent) {
        // The adapter is built before super.showDimmed, so the rows already exist when the popup
        // appears.
        initAdapter();
        super.showDimmed(spawnActivity, parent);
    }

    private void initAdapter() {
        // The resource array is read and the adapter attached only once. Later shows keep the same
        // adapter.
        if (adapter == null) {
            String[] years = context.getResources().getStringArray(R.array.shop_work_years);
            adapter = new SimpleStrAdapter(context, Arrays.asList(years));
            adapter.setOnItemClickListener(this);
            mRvWorkYear.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View itemView, int itemViewType, int position) {
        // The selection is reported only when a listener is set, but the popup still closes on
        // every tap.
        if (listener != null && adapter != null) {
            listener.onYearSelected(adapter.getItem(position));
        }
        // The isShowing check avoids dismissing a popup that is already hidden.
        if (isShowing()) {
            dismiss();
        }
    }

    public interface WorkYearsListener {
        void onYearSelected(String year);
    }
}
