/*
 * Rotates category item titles on two text lines. Every 3000 ms the top line slides up out of view
 * while the bottom line slides in, and tapping either line routes to its item's url through
 * UriRouter. setItems loads the list and builds the animators. Message 0 on the Handler runs
 * switchNext, which schedules the next message itself, and attaching to or detaching from the
 * window starts and stops that loop. Switching happens only while animatorSet is non-null, which
 * is after setItems received two or more items.
 */
package com.mimeria.myxx.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;

import java.util.List;

/**
 * 只包含标题的公告牌组件，在两个标题之间来回切换
 *
 */
public class TextBillboardView extends FrameLayout {

    private ImageView iconView;
    private TextView topText;
    private TextView bottomText;

    private List<CategoryListModel.CategoryItemModel> items;

    /**
     * Delay in milliseconds between one switch and the next.
     */
    private final long switchIntervalMillis = 3000;

    private ObjectAnimator topAnimator;
    private ObjectAnimator bottomAnimator;
    private AnimatorSet animatorSet;

    private final int startIndex = 0;
    // 当前正在展示的 index
    private int currentIndex;
    /**
     * setItems uses this to decide whether to schedule a switch now or leave that to
     * onAttachedToWindow.
     */
    private boolean attached;

    public TextBillboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_text_billboard_view, this);
        initViews();

        setBackgroundResource(R.color.white);
    }

    public TextBillboardView(Context context) {
        this(context, null);
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.icon);
        topText = (TextView) findViewById(R.id.top_text);
        bottomText = (TextView) findViewById(R.id.bottom_text);
    }

    public void setItems(@DrawableRes int iconRes, List<CategoryListModel.CategoryItemModel> items) {
        iconView.setImageResource(iconRes);
        this.items = items;
        currentIndex = startIndex;
        // With animatorSet cleared, a pending message does nothing and schedules nothing more. A
        // new list of one item therefore stops an earlier rotation.
        animatorSet = null;

        // A null or empty list changes the icon and stops rotation. The previous titles and click
        // listeners stay in place.
        if (this.items == null || this.items.size() == 0) return;

        final CategoryListModel.CategoryItemModel first = this.items.get(0);
        topText.setText(first.title);

        topText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = TextBillboardView.this.getContext();
                UriRouter.getInstance().route(context, Uri.parse(first.url));
            }
        });

        if (this.items.size() > 1) {
            prepareAnimators();
            if (attached) {
                // Pending messages are removed first so that repeated setItems calls do not stack
                // messages and make the switching faster.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, switchIntervalMillis);
            }
        }
    }

    private void prepareAnimators() {
        // The slide distance is 50dp in pixels: the top line moves from 0 to -50dp and the bottom
        // from +50dp to 0, together over 350 ms.
        int startY = DensityUtil.dipToPx(50);
        topAnimator = ObjectAnimator.ofFloat(topText, "translationY", 0, -startY);
        bottomAnimator = ObjectAnimator.ofFloat(bottomText, "translationY", startY, 0);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(topAnimator, bottomAnimator);
    }

    private void switchNext() {
        if (animatorSet != null) {
            final Context context = TextBillboardView.this.getContext();
            // Trace with 3 items: the first call puts item 0 on top and item 1 below, and
            // currentIndex becomes 1. The next calls give 1 and 2, then 2 and 0 through the
            // modulo. The top line takes the title that has just slid in below, and restarting
            // topAnimator moves it back to translation 0.
            final CategoryListModel.CategoryItemModel topItem = this.items.get(currentIndex);
            topText.setText(topItem.title);
            topText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriRouter.getInstance().route(context, Uri.parse(topItem.url));
                }
            });

            currentIndex = (currentIndex + 1) % this.items.size();
            final CategoryListModel.CategoryItemModel bottomItem = this.items.get(currentIndex);
            bottomText.setText(bottomItem.title);
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriRouter.getInstance().route(context, Uri.parse(bottomItem.url));
                }
            });

            animatorSet.start();
            // Schedules the next switch itself. The loop ends when detach removes the message or
            // when animatorSet is null.
            handler.sendEmptyMessageDelayed(0, switchIntervalMillis);
        }
    }

    /**
     * A Handler created with the no-argument constructor runs on the looper of the thread that
     * creates this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    switchNext();
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Starts the loop on attach. Without a prior setItems, or with a single item, the first
        // switchNext finds animatorSet null and stops there.
        handler.sendEmptyMessageDelayed(0, switchIntervalMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the pending switch so the view does not update while detached.
        handler.removeMessages(0);
    }
}
