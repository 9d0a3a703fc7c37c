/*
 * Scrolls a row of tag views horizontally, holding them in a LinearLayout taken from its inflated
 * layout; tag indices are that layout's child positions.
 */
package com.mimeria.myxx.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;

public class HorizontalTagScrollView extends HorizontalScrollView {
    private LinearLayout contentLayout;

    public HorizontalTagScrollView(Context context) {
        this(context, null);
    }

    public HorizontalTagScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout supplies the single direct child a HorizontalScrollView allows, and
        // must include the content_layout LinearLayout.
        inflate(context, R.layout.layout_horizontal_tag_scroll_view, this);

        setHorizontalScrollBarEnabled(false);

        initContentLayout();
    }

    private void initContentLayout() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    public void clearTags() {
        contentLayout.removeAllViews();
    }

    public void addTag(View tagView) {
        contentLayout.addView(tagView);
    }

    public int getTagCount() {
        return contentLayout.getChildCount();
    }

    /**
     * Out-of-range indices yield null from getChildAt.
     */
    public View getTagAt(int index) {
        return contentLayout.getChildAt(index);
    }
}
