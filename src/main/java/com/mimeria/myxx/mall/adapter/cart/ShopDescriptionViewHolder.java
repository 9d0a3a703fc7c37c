/*
 * Holds the editable shop description row: it sets the hint from a string resource and forwards
 * text edits to an optional ItemTextListener.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ShopDescriptionViewHolder extends RecyclerView.ViewHolder {
    public CustomEditText description;

    public ShopDescriptionViewHolder(View itemView, ItemTextListener descriptionTextListener) {
        super(itemView);
        description = (CustomEditText) itemView.findViewById(R.id.description);
        Context context = itemView.getContext();
        description.setHint(context.getString(R.string.edit_shop_presentation_description_hint));
        bindListener(descriptionTextListener);
    }

    private void bindListener(ItemTextListener listener) {
        if (listener != null) {
            // CustomEditText wraps an inner EditText, and the text listener is attached to that
            // inner field from getEditText; with a null listener edits are not reported.
            RecyclerListeners.bindTextChanged(description.getEditText(), this, listener);
        }
    }
}
