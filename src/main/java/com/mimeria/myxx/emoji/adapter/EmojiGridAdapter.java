/*
 * Grid adapter for one page of emojis, with an extra trailing cell that shows a delete icon. Emoji
 * cells load their image from the emoji URI, and the trailing cell loads a drawable, both through
 * FrescoUtil. A one-view holder stored in the view tag lets cells be reused.
 */
package com.mimeria.myxx.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.util.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private List<Emoji> emojis = new ArrayList<>();

    private LayoutInflater inflater;

    public EmojiGridAdapter(Context context, List<Emoji> emojis) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, not a copy, so updateEmojis clears and refills that same
        // list.
        this.emojis = emojis;
    }

    public void updateEmojis(List<Emoji> emojis) {
        // Null or empty input is ignored, and the current emojis stay shown.
        if (emojis != null && !emojis.isEmpty()) {
            this.emojis.clear();
            this.emojis.addAll(emojis);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // one extra cell at the end for the delete button
        return (!emojis.isEmpty()) ? emojis.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the emoji count is the delete cell, of type 1. For example, with
        // 20 emojis, positions 0-19 are type 0 and position 20 is type 1.
        return (getCount() > 0 && position == emojis.size()) ? 1 : super.getItemViewType(position);
    }

    @Override
    public Object getItem(int i) {
        return getEmoji(i);
    }

    public Emoji getEmoji(int position) {
        // Returns null for the delete cell position.
        return (position < emojis.size()) ? emojis.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmojiViewHolder holder;

        // A view without a holder tag is rebuilt from scratch.
        if (view != null && view.getTag() != null) {
            holder = (EmojiViewHolder) view.getTag();
        } else {
            holder = new EmojiViewHolder();
            view = inflater.inflate(R.layout.emoji_item_layout, null);

            holder.icon = (SimpleDraweeView) view.findViewById(R.id.emoji_view);
            view.setTag(holder);
        }

        if (getItemViewType(i) == 1) {
            FrescoUtil.setResourceImage(holder.icon, R.drawable.emoji_delete_icon);
        } else {
            Emoji emoji = getEmoji(i);
            FrescoUtil.loadImage(holder.icon, emoji.getUri());
        }

        return view;
    }

    private class EmojiViewHolder {
        SimpleDraweeView icon;
    }
}
