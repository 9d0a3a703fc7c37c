/*
 * Binds a live-room image message row: sender name and avatar, the picture itself, and a
 * send-error marker. onCreateViewHolder inflates the row and onBindViewHolder casts the item and
 * fills the holder. Tapping the picture opens a preview of the media list shared through
 * ChatRoomManager. The click listener is replaced on every bind, so it always refers to the
 * message now shown in that row.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.fragment.ImagePreviewDialogFragment;
import com.mimeria.myxx.live.model.LiveImageMessage;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.FrescoUtil;

import me.drakeet.multitype.ItemViewBinder;

public class LiveImageMessageViewBinder extends ItemViewBinder {

    @NonNull
    protected ViewHolder createImageViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_live_image_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createImageViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindImageMessage((ViewHolder) viewHolder, (LiveImageMessage) o);
    }

    protected void bindImageMessage(@NonNull ViewHolder holder, @NonNull final LiveImageMessage message) {
        // Without user info the name and avatar views are not written and keep whatever they last
        // held.
        if (message.userInfo != null) {
            holder.mTvUserName.setText(message.userInfo.getName());
            FrescoUtil.loadImage(holder.mIvUserPhoto, message.userInfo.getPortraitUri());
        }
        if (message.imageUrl != null) {
            FrescoUtil.loadImage(holder.mIvImage, message.imageUrl);
        }
        // Both branches set visibility, so a recycled row never keeps an earlier error marker.
        if (message.isError) {
            holder.mIvSendError.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSendError.setVisibility(View.GONE);
        }
        holder.mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the last entry whose path matches this image, or at 0 when none match;
                // a file: URI is compared by its path alone.
                int selected = 0;
                for (int i = 0; i < ChatRoomManager.mediaMessages.size(); i++) {
                    MediaInfo info = ChatRoomManager.mediaMessages.get(i);
                    String localPath = message.imageUrl.toString().startsWith("file:")
                            ? message.imageUrl.getPath() : message.imageUrl.toString();
                    if (info.path.equals(localPath)) {
                        selected = i;
                    }
                }
                ImagePreviewDialogFragment fragment = ImagePreviewDialogFragment.newInstance(ChatRoomManager.mediaMessages, selected);
                FragmentActivity activity = (FragmentActivity) holder.itemView.getContext();
                FragmentManager fm = activity.getSupportFragmentManager();
                // Running pending transactions right after show commits the tag at once, so a
                // second quick tap finds the preview and opens no other.
                if (fm.findFragmentByTag("preview_image") == null) {
                    fragment.show(fm, "preview_image");
                    fm.executePendingTransactions();
                }
            }
        });
    }

    /**
     * The four fields are filled by ButterKnife.bind in the constructor, before any bind call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_photo)
        SimpleDraweeView mIvUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.iv_image)
        SimpleDraweeView mIvImage;
        @BindView(R.id.iv_send_error)
        ImageView mIvSendError;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
