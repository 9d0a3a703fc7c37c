/*
 * Shows a LiveTimeMessage as a row holding only its time text. onCreateViewHolder and
 * onBindViewHolder forward to the protected inflateViewHolder and bindMessage, so each step can be
 * overridden on its own. Unlike the other message rows, this row installs a click listener that
 * does nothing.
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
import com.mimeria.myxx.live.model.LiveTimeMessage;

import me.drakeet.multitype.ItemViewBinder;

public class LiveTimeMessageViewBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes only LiveTimeMessage items are bound here; any other type throws
        // ClassCastException.
        bindMessage((ViewHolder) holder, (LiveTimeMessage) item);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_live_time_message, parent, false);
        return new ViewHolder(view);
    }

    protected void bindMessage(@NonNull ViewHolder holder, @NonNull LiveTimeMessage message) {
        // timeInfo is set on every bind, including null, so a recycled row shows only this
        // message's time.
        holder.mTvTimeInfo.setText(message.timeInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_info)
        TextView mTvTimeInfo;

        /**
         * ButterKnife.bind fills mTvTimeInfo before any bind call reads it.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Consumes clicks on the time row without doing anything.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }
}
