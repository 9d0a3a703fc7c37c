/*
 * Base holder for a media editing row with left, right and remove buttons and a description field;
 * ImageMediaViewHolder and VideoMediaViewHolder extend it with their own preview. Clicks on the
 * three buttons share one ItemClickListener, and edits to the description go to an
 * ItemTextListener.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.text.builder.IconTextBuilder;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView leftButton;
    public ImageView rightButton;
    public View removeButton;
    public EditText description;


    public MediaViewHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView);
        leftButton = (ImageView) itemView.findViewById(R.id.left_button);
        rightButton = (ImageView) itemView.findViewById(R.id.right_button);
        removeButton = itemView.findViewById(R.id.remove_button);
        description = (EditText) itemView.findViewById(R.id.description);
        // The hint text comes from a string resource and is passed through IconTextBuilder with
        // its default icon.
        description.setHint(IconTextBuilder.buildWithDefaultIcon(itemView.getContext().getString(R.string.media_description_hint)));
        bindListeners(listener, textListener);
    }

    private void bindListeners(ItemClickListener listener, ItemTextListener textListener) {
        if (listener != null) {
            RecyclerListeners.bindClick(leftButton, this, listener);
            RecyclerListeners.bindClick(rightButton, this, listener);
            RecyclerListeners.bindClick(removeButton, this, listener);
            // The text listener is nested in the click check, so it is bound only when a click
            // listener is present too; with a null click listener the row gets no listeners at
            // all.
            if (textListener != null) {
                RecyclerListeners.bindTextChanged(description, this, textListener);
            }
        }
    }


}
