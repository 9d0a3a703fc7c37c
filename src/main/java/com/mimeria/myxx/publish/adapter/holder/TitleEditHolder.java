/*
 * Edit row for a topic's title and description. Both text fields report their changes to one text
 * listener, which receives this holder.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class TitleEditHolder extends RecyclerView.ViewHolder {

    public CustomEditText title;
    public EditText description;

    public TitleEditHolder(View itemView, ItemTextListener textListener) {
        super(itemView);
        title = (CustomEditText) itemView.findViewById(R.id.title);
        description = (EditText) itemView.findViewById(R.id.description);
        itemView.getContext();
        bindListeners(textListener);
    }

    /**
     * The EditText inside the CustomEditText is watched, not the wrapper itself. A null listener
     * leaves both fields unwatched.
     */
    private void bindListeners(ItemTextListener textListener) {
        if (textListener != null) {
            RecyclerListeners.bindTextChanged(title.getEditText(), this, textListener);
            RecyclerListeners.bindTextChanged(description, this, textListener);
        }
    }

}
