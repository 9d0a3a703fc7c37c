/*
 * Shared base for editable media rows. It finds the left, right and remove buttons and the
 * description field, sets the description hint and wires them to the listeners passed in.
 * Subclasses find their own media view after calling this constructor, so all of this is already
 * in place by then.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class MediaEditHolder extends RecyclerView.ViewHolder {

    public ImageView leftButton;
    public ImageView rightButton;
    public View removeButton;
    public EditText description;

    public MediaEditHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView);
        leftButton = (ImageView) itemView.findViewById(R.id.left_button);
        rightButton = (ImageView) itemView.findViewById(R.id.right_button);
        removeButton = itemView.findViewById(R.id.remove_button);
        description = (EditText) itemView.findViewById(R.id.description);
        // Because the hint is set in code after the layout is loaded, it replaces any hint given
        // in the layout.
        description.setHint(itemView.getContext().getString(R.string.media_description_hint));
        bindListeners(listener, textListener);
    }

    /**
     * Text changes are wired only when a click listener is also present, so a text listener passed
     * with a null click listener is ignored. All three buttons are bound to the same click
     * listener.
     */
    private void bindListeners(ItemClickListener listener, ItemTextListener textListener) {
        if (listener != null) {
            RecyclerListeners.bindClick(leftButton, this, listener);
            RecyclerListeners.bindClick(rightButton, this, listener);
            RecyclerListeners.bindClick(removeButton, this, listener);
            if (textListener != null) {
                RecyclerListeners.bindTextChanged(description, this, textListener);
            }
        }
    }

}
