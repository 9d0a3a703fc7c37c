/*
 * Base for the cart row holders: it supplies an empty click handler that subclasses override once
 * they register themselves on their views, and it builds the thin divider placed between product
 * rows.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

/**
 * 购物车列表ViewHolder的基类
 */
public class BaseCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseCartViewHolder(View itemView) {
        super(itemView);
    }

    //派生类可以重写该方法
    @Override
    public void onClick(View v) {
    }

    /**
     * 创建分割线view
     *
     * @param context context
     * @return 分割线view
     */
    protected View createDivider(Context context) {
        // The divider is one pixel tall, spans the parent width and starts 50dp in from the left;
        // LinearLayout params suit the product LinearLayouts it is added to.
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(DensityUtil.dipToPx(50), 0, 0, 0);
        divider.setBackgroundResource(R.color.gray_ef);
        divider.setLayoutParams(params);
        return divider;
    }
}
