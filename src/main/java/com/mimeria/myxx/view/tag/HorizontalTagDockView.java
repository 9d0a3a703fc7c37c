/*
 * Wraps the HorizontalTagScrollView from its inflated layout, passes tag additions and clearing to
 * it, and adds single selection and scroll-offset access. setTagSelected colors and marks one tag
 * by index, and getSelectedTagIndex finds it again by scanning each tag's selected state.
 */
package com.mimeria.myxx.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class HorizontalTagDockView extends LinearLayout {
    private HorizontalTagScrollView tagScrollView;

    public HorizontalTagDockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_horizontal_tag_dock_view, this);

        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        tagScrollView = (HorizontalTagScrollView) findViewById(R.id.tag_scroll_layout);
    }

    public void clearTags() {
        tagScrollView.clearTags();
    }

    public void addTag(View tagView) {
        tagScrollView.addTag(tagView);
    }

    /**
     * Yields 0 both when the first tag is selected and when none is.
     */
    public int getSelectedTagIndex() {
        int index = 0;

        for (int i = 0; i < tagScrollView.getTagCount(); i++) {
            View tagView = tagScrollView.getTagAt(i);

            if (tagView.isSelected()) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void setTagSelected(int index) {
        int selectedColor = getResources().getColor(R.color.red_dark);
        int unselectedColor = getResources().getColor(R.color.gray_39);

        // Each tag must be a TextView for this cast; an index outside the tag range leaves every
        // tag unselected in gray.
        for (int i = 0; i < tagScrollView.getTagCount(); i++) {
            TextView view = (TextView) tagScrollView.getTagAt(i);
            boolean isSelected = i == index;

            view.setTextColor(isSelected ? selectedColor : unselectedColor);
            view.setSelected(isSelected);
        }
    }

    public int getTagScrollX() {
        return tagScrollView.getScrollX();
    }

    /**
     * Only the horizontal offset changes; a value from getTagScrollX can be passed here to restore
     * a position.
     */
    public void setTagScrollX(int scrollX) {
        tagScrollView.scrollTo(scrollX, tagScrollView.getScrollY());
    }
}
