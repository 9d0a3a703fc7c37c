package com.mimeria.myxx.adapter.binder.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A MultiType binder whose subclasses bind any item to any holder in bindViewHolder, casting both
 * to their own types.
 */
public abstract class BaseItemBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
        bindViewHolder(holder, item);
    }

    protected abstract void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object model);
}
