/*
 * Edit row for a product, adding an image, a title and a price to the buttons and description from
 * MediaEditHolder.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ProductImageDescriptionHolder extends MediaEditHolder {

    public SimpleDraweeView productImage;
    public TextView productTitle;
    public TextView productPrice;

    public ProductImageDescriptionHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView, listener, textListener);
        productImage = (SimpleDraweeView) itemView.findViewById(R.id.product_image);
        productTitle = (TextView) itemView.findViewById(R.id.product_title);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        bindClickListener(listener);
    }

    /**
     * Binds the whole row view to the click listener, on top of the buttons the base constructor
     * has already bound. With a null listener, nothing is bound here.
     */
    private void bindClickListener(ItemClickListener listener) {
        if (listener != null) RecyclerListeners.bindClick(itemView, this, listener);
    }

}
