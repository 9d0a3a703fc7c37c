/*
 * Holds a plain text row; the single TextView is found once here and set by the adapter.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.text);
    }
}
