/*
 * Base adapter over a caller-supplied list, with an inflater for the given context and three
 * optional row listeners that helpers and subclasses read directly. The list is used as given, not
 * copied. Each mutator edits it in place and then notifies the view. onCreateViewHolder and
 * onBindViewHolder are stubs for subclasses to override.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimeria.myxx.listener.ItemActionListener;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;

import java.util.List;

/**
 * Adapter的基类
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public Context context;
    /**
     * Shared with the caller. getItemCount treats null as empty, but the mutators need a non-null
     * list.
     */
    protected List<T> items;

    public ItemClickListener onItemClickListener;

    public ItemTextListener onItemTextListener;
    public ItemActionListener onItemActionListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemTextListener(ItemTextListener onItemTextListener) {
        this.onItemTextListener = onItemTextListener;
    }

    public void setOnItemActionListener(ItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 由子类实现
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // 由子类实现
    }

    /**
     * Clamps an out-of-range position to 0 instead of throwing. With 3 items, 5 or -1 maps to 0,
     * so getItem and removeItem act on the first item.
     */
    protected int toValidPosition(int position) {
        return position < 0 || position >= getItemCount() ? 0 : position;
    }

    /**
     * 添加一条数据
     */
    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 删除一条数据
     */
    public void removeItem(int position) {
        items.remove(toValidPosition(position));
        notifyDataSetChanged();
    }

    public void removeItemAnimated(int position) {
        items.remove(toValidPosition(position));
        notifyItemRemoved(position);
    }

    /**
     * 清除列表
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * 替换列表
     */
    public void replaceItems(List<T> items) {
        // Refills the existing list instead of storing the argument, so the caller's original list
        // object stays the backing list. Passing that same list in would clear it before copying.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 清除列表
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(toValidPosition(position));
    }
}
