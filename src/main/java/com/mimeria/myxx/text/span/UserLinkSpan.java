/*
 * Clickable span tied to a user id; it colors its text and opens that user's homepage on click.
 * The one-argument constructor reads blue_76 from app resources, and the other takes an already
 * resolved color int.
 */
package com.mimeria.myxx.text.span;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;

public class UserLinkSpan extends ClickableSpan {

    private int userId;
    private int color;

    public UserLinkSpan(int userId) {
        this.userId = userId;
        color = AppContext.getInstance().getResources().getColor(R.color.blue_76);
    }

    public UserLinkSpan(int userId, @ColorInt int linkColor) {
        this.userId = userId;
        this.color = linkColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super skips ClickableSpan's default underline, so only the color changes.
        ds.setColor(color);
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.openUserHomepageById(widget.getContext(), userId);
    }
}
