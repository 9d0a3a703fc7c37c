/*
 * Splits an emoji list into pages of 20, each a centered EmojiGridView, and serves them to a
 * ViewPager. setEmojis rebuilds every page and routes grid clicks to the listener, with the
 * trailing delete cell mapped to onDelete. Each page view is created once in setEmojis;
 * instantiateItem and destroyItem only attach and detach it.
 */
package com.mimeria.myxx.emoji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.listener.OnEmojiClickListener;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.emoji.view.EmojiGridView;
import com.mimeria.myxx.view.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private List<View> pages = new ArrayList<>();

    private Context context;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setEmojis(List<Emoji> emojis, final OnEmojiClickListener listener) {
        // Null or empty input returns before clearing, so the old pages stay.
        if (emojis == null || emojis.isEmpty()) return;

        pages.clear();
        int size = emojis.size();
        // Example: 45 emojis give ceil(2.25) = 3 pages, covering 0-20, 20-40 and 40-45. The last
        // page holds 5 emojis and is then skipped.
        int pageCount = (int)Math.ceil(size / 20.0f);
        for (int page = 0; page < pageCount; page++) {
            int from = page * 20;
            int to = (page + 1) * 20;
            to = to > size ? size : to;
            // subList is a view backed by the caller's list, so that list must not change
            // structurally while the pages use it.
            final List<Emoji> pageEmojis = emojis.subList(from, to);
            // pages with fewer than 6 emojis are skipped
            if (pageEmojis.size() < 6) continue;

            EmojiGridView gridView = new EmojiGridView(context);
            gridView.setEmojiList(pageEmojis);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Any index past this page's emojis is the delete cell that the grid adapter
                    // appends.
                    if (i >= pageEmojis.size()) {
                        listener.onDelete();
                    } else {
                        listener.onEmojiSelected(pageEmojis.get(i));
                    }
                }
            });

            RelativeLayout layout = new RelativeLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.addView(gridView);

            pages.add(layout);
        }

        notifyDataSetChanged();


    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-create every page after
        // notifyDataSetChanged, so the rebuilt pages replace the old ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        // Every page uses the same indicator icon.
        return R.drawable.icon_indicator;
    }
}
