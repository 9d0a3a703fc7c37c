/*
 * Small badge text view that shows an unread count in white on a red background and stays hidden
 * until it gets a positive count.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.mimeria.myxx.R;

public class RedDotView extends AppCompatTextView {

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    private void initStyle() {
        setVisibility(GONE);
        // Plain setTextSize(float) treats 9 as scaled pixels.
        setTextSize(9);
        setTextColor(getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.red_dot_background);
    }

    public void setUnReadCount(int unReadCount) {
        // Zero or negative counts hide the badge, and counts above 99 are capped, so 42 shows "42"
        // and 150 shows "99+".
        if (unReadCount <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (unReadCount > 99) {
                setText("99+");
            } else {
                setText(String.valueOf(unReadCount));
            }
        }
    }

    public boolean isDotVisible() {
        // INVISIBLE and GONE both count as not visible.
        return getVisibility() == VISIBLE;
    }

}
