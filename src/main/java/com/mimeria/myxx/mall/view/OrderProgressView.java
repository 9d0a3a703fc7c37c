/*
 * Draws an order's progress as a sequence of step markers joined by lines. setProgress rebuilds
 * the sequence from a list of steps: steps before the current one are drawn as finished and joined
 * by solid lines, the current step is emphasised, and later steps are drawn as unfinished with
 * dotted lines.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.OrderProgressModel;

import java.util.List;

public class OrderProgressView extends LinearLayout {
    private LinearLayout contentLayout;
    /**
     * Set while walking the list so that steps after the current one are styled as unfinished;
     * reset at the start of each setProgress call.
     */
    private boolean reachedCurrent = false;

    public OrderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_order_progress_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.red_dark);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    public void setProgress(List<OrderProgressModel> progress) {
        // Clearing first lets setProgress be called repeatedly without old steps piling up.
        contentLayout.removeAllViews();
        reachedCurrent = false;
        OrderProgressItemView progressItem;
        View dividingLine;
        for (OrderProgressModel item : progress) {
            // Example with four steps, the third current: finished, solid line, finished, solid
            // line, current, dotted line, unfinished, dotted line; the last dotted line is then
            // removed, leaving seven children. If no step is current, every step is drawn as
            // finished.
            if (item.isCurrent) {
                reachedCurrent = true;
                progressItem = createCurrentStep(item.title);
                dividingLine = createDottedLine();
            } else if (!reachedCurrent) {
                progressItem = createFinishedStep(item.title);
                dividingLine = createSolidLine();
            } else {
                progressItem = createUnfinishedStep(item.title);
                dividingLine = createDottedLine();
            }

            contentLayout.addView(progressItem);
            contentLayout.addView(dividingLine);
        }
        // drop the divider after the last step
        if (contentLayout.getChildCount() > 0) {
            // An empty list adds no children, and the guard keeps this from removing from an empty
            // layout.
            contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
        }
    }

    private OrderProgressItemView createFinishedStep(String title) {
        OrderProgressItemView progressItem = new OrderProgressItemView(getContext());
        progressItem.setDotView(R.drawable.order_progress_finished_dot);
        progressItem.setTitleStyle(title, 11, 0xFFFFD5DA, false);
        return progressItem;
    }

    private OrderProgressItemView createCurrentStep(String title) {
        OrderProgressItemView progressItem = new OrderProgressItemView(getContext());
        progressItem.setDotView(R.drawable.order_progress_current_dot);
        // Only the current step uses size 12, opaque white and true as the last flag; the other
        // steps use 11, false and their own colour.
        progressItem.setTitleStyle(title, 12, 0xFFFFFFFF, true);
        return progressItem;
    }

    private OrderProgressItemView createUnfinishedStep(String title) {
        OrderProgressItemView progressItem = new OrderProgressItemView(getContext());
        progressItem.setDotView(R.drawable.order_progress_unfinished_dot);
        progressItem.setTitleStyle(title, 11, 0xFFF37E8B, false);
        return progressItem;
    }

    private View createSolidLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.white);
        // Zero width with weight 1 and a 1px height lets the layout size each line by weight; the
        // 5dp top margin moves it down.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, 1);
        params.weight = 1;
        params.topMargin = DensityUtil.dp(5);
        line.setLayoutParams(params);
        return line;
    }

    /**
     * Same geometry as the solid line; only the background differs, a dotted drawable.
     */
    private View createDottedLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.drawable.order_progress_dotted_line);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, 1);
        params.weight = 1;
        params.topMargin = DensityUtil.dp(5);
        line.setLayoutParams(params);
        return line;
    }
}
