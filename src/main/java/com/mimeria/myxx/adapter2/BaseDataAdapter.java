/*
 * Base for ItemViewBinder item binders, adding a protected item click listener field that
 * subclasses can set and call.
 */
package com.mimeria.myxx.adapter2;

import android.support.v7.widget.RecyclerView;

import com.mimeria.myxx.listener.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseDataAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    /**
     * listener
     */
    protected ItemClickListener itemClickListener;

}
