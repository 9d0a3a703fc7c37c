package com.mimeria.myxx.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 当用户点击TextView时，ClickableSpan的点击事件比TextView的OnClickListener优先执行
 */
public class ClickableSpanPriorTextView extends TextView {

    public ClickableSpanPriorTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanPriorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only the finger-up event is rerouted. Down and move keep the default handling.
        if (action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }

        boolean consumed = false;
        final MovementMethod movementMethod = getMovementMethod();
        if (movementMethod != null) {
            CharSequence text = getText();
            if (text instanceof Spannable) {
                // A span hit by the touch consumes the event, so the click listener is skipped.
                consumed = movementMethod.onTouchEvent(this, (Spannable) text, event);
            }
        }
        if (!consumed) {
            performClick();
        }
        // Up is always reported as handled. super never sees it, so performClick here is the only
        // click path, and the pressed state and pending tap and long-press checks that super set on
        // down are cleared here.
        setPressed(false);
        cancelLongPress();
        return true;
    }
}
