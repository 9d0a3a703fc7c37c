/*
 * Builds one indicator tab from a layout holding a title text, a count badge and a "living" image,
 * and keeps the tab's position fixed from construction. Callers update each part on its own:
 * setRedDotCount drives the badge, setLiving the image, and setSelected or setFakeBoldText the
 * title's weight.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class IndicatorTabView extends LinearLayout {

    protected TextView tabText;
    private RelativeLayout newDotLayout;
    private TextView newCountText;
    private ImageView livingImage;

    /**
     * Set once in the constructor, so a tab keeps the position it was created with.
     */
    private final int index;

    public IndicatorTabView(Context context, int position) {
        super(context, null);
        this.index = position;
        setGravity(Gravity.CENTER);
        // initViews runs inside the constructor, so an override in a subclass executes before that
        // subclass's own fields are initialised.
        initViews(context);
    }

    protected void initViews(Context context) {
        inflate(context, R.layout.indicator_tab_view_layout, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        newDotLayout = (RelativeLayout) findViewById(R.id.rl_new_dot);
        newCountText = (TextView) findViewById(R.id.tv_new_count);
        livingImage = (ImageView) findViewById(R.id.iv_living);
    }

    /**
     * Only exactly zero hides the badge; any other value, negative included, shows it with that
     * number as text, e.g. 3 shows "3".
     */
    public void setRedDotCount(int count) {
        if (count == 0) {
            newDotLayout.setVisibility(View.GONE);
        } else {
            newDotLayout.setVisibility(View.VISIBLE);
            newCountText.setText(String.valueOf(count));
        }
    }

    public void setLiving(boolean living) {
        if (living) {
            livingImage.setVisibility(View.VISIBLE);
            livingImage.setImageResource(R.drawable.living_new);
        } else {
            livingImage.setVisibility(View.GONE);
            // Resource id 0 clears the drawable, so the hidden view no longer holds the image.
            livingImage.setImageResource(0);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setText(CharSequence text) {
        tabText.setText(text);
    }

    public void setText(@StringRes int text) {
        tabText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call keeps the selected state that drawable selectors read, and the
        // typeface then follows it: bold when selected, regular otherwise.
        super.setSelected(selected);
        if (selected) {
            tabText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabText.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Fakes boldness on the text paint rather than swapping the typeface, so it is independent of
     * the weight set by setSelected.
     */
    public void setFakeBoldText(boolean isBold) {
        tabText.getPaint().setFakeBoldText(isBold);
    }

}
