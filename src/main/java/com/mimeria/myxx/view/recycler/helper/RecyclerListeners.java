/*
 * Attaches click and text-change listeners to views inside a RecyclerView item and forwards the
 * holder's positions to item-level callbacks. A null listener attaches nothing.
 */
package com.mimeria.myxx.view.recycler.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.listener.SimpleTextWatcher;

public class RecyclerListeners {
    public static void bindClick(final View view, final RecyclerView.ViewHolder holder, final ItemClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both positions are read when the click happens, so they reflect moves made
                    // after binding. The adapter position can be RecyclerView.NO_POSITION (-1)
                    // while an update is pending.
                    listener.onItemClick(view, holder.getLayoutPosition(), holder.getAdapterPosition());
                }
            });
        }
    }

    public static void bindTextChanged(final EditText editText, final RecyclerView.ViewHolder holder, final ItemTextListener listener) {
        if (listener != null) {
            // addTextChangedListener adds to the existing watchers, so calling this twice on the
            // same EditText delivers each change twice.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listener.onItemTextChanged(editText, s, holder.getLayoutPosition(), holder.getAdapterPosition());
                }
            });
        }
    }
}
