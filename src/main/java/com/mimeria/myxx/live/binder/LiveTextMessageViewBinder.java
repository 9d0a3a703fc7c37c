/*
 * Shows a LiveTextMessage as a chat row with the sender's photo and name and the message text with
 * emoji. onCreateViewHolder and onBindViewHolder forward to the protected inflateViewHolder and
 * bindMessage, which subclasses may override one at a time. Each bind sets or clears all three
 * views, so recycled rows carry nothing over.
 */
package com.mimeria.myxx.live.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.chat.EmojiParser;
import com.mimeria.myxx.live.model.LiveTextMessage;
import com.mimeria.myxx.util.FrescoUtil;

import me.drakeet.multitype.ItemViewBinder;

public class LiveTextMessageViewBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes only LiveTextMessage items reach this binder; any other type throws
        // ClassCastException.
        bindMessage((ViewHolder) holder, (LiveTextMessage) item);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_live_text_message, parent, false);
        return new ViewHolder(view);
    }

    protected void bindMessage(@NonNull ViewHolder holder, @NonNull LiveTextMessage message) {
        // Sender name and photo are set from userInfo, and cleared when it is absent.
        if (message.userInfo != null) {
            holder.mTvUserName.setText(message.userInfo.getName());
            FrescoUtil.loadImage(holder.mIvUserPhoto, message.userInfo.getPortraitUri());
        } else {
            holder.mTvUserName.setText(null);
            holder.mIvUserPhoto.setImageURI((Uri) null);
        }
        // EmojiParser receives the content together with the TextView's current text size in
        // pixels. The result is stored as a Spannable buffer.
        if (message.content != null) {
            holder.mTvContent.setText(EmojiParser.parse(message.content, holder.mTvContent.getTextSize()),
                    TextView.BufferType.SPANNABLE);
        } else {
            // A null content clears the text instead of leaving the previous message visible.
            holder.mTvContent.setText(null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_photo)
        SimpleDraweeView mIvUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
