/*
 * Animates a view from one size and position to another over 150 ms with ease-in-out timing. A
 * 0-to-1 fraction drives each frame, and width, height, x and y are interpolated from it. When the
 * animation ends, the exact target values are written, so truncation during frames cannot leave
 * the view a pixel short.
 */
package com.mimeria.myxx.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import android.animation.AnimatorListenerAdapter;

public class AnimationUtil {
    /**
     * The view must already have layout params, because each frame edits the existing params in
     * place rather than creating new ones.
     */
    public static void animateViewBounds(final View view, final int startWidth, final int endWidth,
            final int startHeight, final int endHeight, final int startX, final int endX,
            final int startY, final int endY) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(view);
        animator.setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (float) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Linear interpolation on the eased fraction, truncated toward zero: startWidth
                // 100 and endWidth 200 at percent 0.25 gives 100 + 100 * 0.25 = 125.
                lp.width = (int) (startWidth + (endWidth - startWidth) * percent);
                lp.height = (int) (startHeight + (endHeight - startHeight) * percent);
                view.setLayoutParams(lp);
                int x = (int) (startX + (endX - startX) * percent);
                int y = (int) (startY + (endY - startY) * percent);
                view.setX(x);
                view.setY(y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both listeners are removed before the final write, so the finished animator
                // keeps no references to the view.
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = endWidth;
                lp.height = endHeight;
                view.setLayoutParams(lp);
                view.setX(endX);
                view.setY(endY);
            }
        });
        animator.start();
    }
}
