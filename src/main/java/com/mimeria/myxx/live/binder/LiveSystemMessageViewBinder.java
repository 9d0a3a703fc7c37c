/*
 * Shows a LiveSystemMessage as a single line of text in a list row. onCreateViewHolder and
 * onBindViewHolder forward to the protected inflateViewHolder and bindMessage, so subclasses can
 * change inflation or binding separately. The rows register no click handling.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.live.model.LiveSystemMessage;

import me.drakeet.multitype.ItemViewBinder;

public class LiveSystemMessageViewBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes only LiveSystemMessage items reach this binder; any other type throws
        // ClassCastException.
        bindMessage((ViewHolder) holder, (LiveSystemMessage) item);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_live_system_message, parent, false);
        return new ViewHolder(view);
    }

    protected void bindMessage(@NonNull ViewHolder holder, @NonNull LiveSystemMessage message) {
        // Content is set on every bind, including null, so a recycled row never shows an older
        // message.
        holder.mTvContent.setText(message.content);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
