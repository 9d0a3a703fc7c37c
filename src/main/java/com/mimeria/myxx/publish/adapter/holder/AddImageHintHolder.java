/*
 * Holds the add-image hint row and sends clicks on the hint, and on an optional quick-upload hint
 * view, to one click listener along with this holder.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class AddImageHintHolder extends RecyclerView.ViewHolder {

    public View addImageHintView;

    public AddImageHintHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        addImageHintView = itemView.findViewById(R.id.add_image_hint_view);
        bindClickListener(listener);
    }

    private void bindClickListener(ItemClickListener listener) {
        if (listener != null) RecyclerListeners.bindClick(addImageHintView, this, listener);
        // The quick-upload hint in the same row imports a draft from a link.
        View quickUploadHintView = itemView.findViewById(R.id.quick_upload_hint_view);
        // The quick-upload view is looked up by id and skipped when the layout has no such view,
        // so this holder also works with layouts that omit it. With a null listener, neither view
        // is bound.
        if (listener != null && quickUploadHintView != null) RecyclerListeners.bindClick(quickUploadHintView, this, listener);
    }

}
