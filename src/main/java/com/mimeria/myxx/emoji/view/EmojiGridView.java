/*
 * Seven-column emoji grid that measures itself tall enough to show every row, for use inside a
 * pager page.
 */
package com.mimeria.myxx.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.adapter.EmojiGridAdapter;
import com.mimeria.myxx.emoji.model.Emoji;

import java.util.List;

public class EmojiGridView extends GridView {

    private Context context;
    private EmojiGridAdapter adapter;

    public EmojiGridView(Context context) {
        this(context, null);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setStretchMode(STRETCH_COLUMN_WIDTH);
        setNumColumns(7);
        setSelector(R.color.transparent);
        setVerticalSpacing(DensityUtil.dpToPx(15));
    }

    public void setEmojiList(List<Emoji> emojis) {
        // The first call creates and attaches the adapter. Later calls refill it through
        // updateEmojis, which ignores null or empty lists.
        if (adapter == null) {
            adapter = new EmojiGridAdapter(context, emojis);
            setAdapter(adapter);
        } else {
            adapter.updateEmojis(emojis);
        }
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits
     * store the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with an unbounded height so the grid shows all rows
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
