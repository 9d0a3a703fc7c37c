/*
 * A clickable button row that removes an item from an album after confirmation. confirmDelete
 * shows a dialog, and only its positive button leads to deleteItem. deleteItem takes the album id
 * from the hosting context, sends the request, and reports the list position back through
 * OnDeleteListener on success.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.home.model.ListItem;
import com.mimeria.myxx.home.model.TypedItem;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineDeleteButton extends LinearLayout {

    public TimelineDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_timeline_delete, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Makes the row consume touches and show a pressed state even without a click listener of
        // its own.
        setClickable(true);
    }

    /**
     * position is passed unchanged to OnDeleteListener.onDelete, so the caller can remove the
     * matching row.
     */
    public void confirmDelete(final ListItem item, final int position, final OnDeleteListener listener) {
        GeneralDialog confirmDialog = new GeneralDialog(getContext());
        confirmDialog.setTitleRes(R.string.delete_album_content_hint)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.remove, R.color.red_dark))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any other button causes no request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteItem(item, position, listener);
                        }
                    }
                });
        ToastUtil.showDialog(confirmDialog);
    }

    private void deleteItem(final ListItem item, final int position, final OnDeleteListener listener) {
        Context context = getContext();
        int albumId = 0;
        // albumId comes from the hosting context only when it implements TypedItem. Otherwise it
        // stays 0, no request is sent and listener is never called.
        if (context instanceof TypedItem) {
            albumId  = ((TypedItem) context).getAlbumId();
        }
        if (albumId != 0) {
            // The request carries albumId, the item's id and the item's type code.
            ApiClient.addCollectionContent(albumId, item.getId(), item.getTypeCode()).enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    int status = ApiResponseUtil.checkResponse(response);
                    // listener may be null. It fires only on status 200; a network failure shows a toast.
                    if (status == 200 && listener != null) {
                        listener.onDelete(position);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                    // On failure the listener is not called, so the item stays in the list.
                    ToastUtil.showToastRes(getContext(), R.string.network_error);
                }
            });
        }
    }

    /**
     * Callback for a successful removal; it receives the position that was given to confirmDelete.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
