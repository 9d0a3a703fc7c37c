/*
 * Holds the add-image hint row of a RecyclerView and ties clicks on its hint view to the given
 * ItemClickListener, passing this holder along through RecyclerListeners.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class AddImageHintViewHolder extends RecyclerView.ViewHolder {
    public View addImageHintView;

    public AddImageHintViewHolder(View itemView, ItemClickListener addClickListener) {
        super(itemView);
        addImageHintView = itemView.findViewById(R.id.add_image_hint_view);
        bindListener(addClickListener);
    }

    /**
     * With a null listener nothing is bound, so taps on the hint view do nothing.
     */
    private void bindListener(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(addImageHintView, this, listener);
        }
    }

}
