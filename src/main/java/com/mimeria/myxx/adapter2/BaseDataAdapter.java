package com.mimeria.myxx.adapter2;

import android.support.v7.widget.RecyclerView;

import com.mimeria.myxx.listener.ItemClickListener;

import d.a.a.e_2;

public abstract class BaseDataAdapter<T, VH extends RecyclerView.ViewHolder> extends e_2<T, VH> {

    /**
     * listener
     */
    protected ItemClickListener dataSource;

}
