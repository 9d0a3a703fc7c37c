/*
 * Emoji panel that pairs a ViewPager of emoji pages with an icon page indicator. init inflates the
 * panel layout into this view, attaches an EmojiPagerAdapter and binds the indicator to the pager.
 * showEmojis then rebuilds the pages and refreshes the indicator.
 */
package com.mimeria.myxx.emoji.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.adapter.EmojiPagerAdapter;
import com.mimeria.myxx.emoji.listener.OnEmojiClickListener;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.view.viewpagerindicator.IconPageIndicator;

import java.util.List;

public class EmojiPanelView extends LinearLayout {
    private Context context;

    private IconPageIndicator indicator;

    private EmojiPagerAdapter pagerAdapter;

    public EmojiPanelView(Context context) {
        this(context, null);
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflates into this LinearLayout itself, so emoji_pager and emoji_indicator are found as
        // its children.
        inflate(this.context, R.layout.layout_emoji_panel, this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.emoji_pager);
        pagerAdapter = new EmojiPagerAdapter(this.context);
        viewPager.setAdapter(pagerAdapter);

        indicator = (IconPageIndicator) findViewById(R.id.emoji_indicator);
        indicator.setViewPager(viewPager);
    }

    public void showEmojis(List<Emoji> emojies, OnEmojiClickListener listener) {
        pagerAdapter.setEmojis(emojies, listener);
        // The count is read after setEmojis, so it reflects the rebuilt pages, or the old ones
        // when the list was null or empty. With zero or one page the indicator is hidden.
        if (pagerAdapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        indicator.notifyDataSetChanged();
    }

}
