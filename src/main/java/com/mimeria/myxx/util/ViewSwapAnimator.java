/*
 * Swaps two views in one RelativeLayout: one fills the container, the other is a small inset at
 * the top right. setup adds both views with these layout params. swap grows the inset to the
 * container's width and moves it to the container's center. When the animation ends, it exchanges
 * the two roles, swaps the layout params, clears the transforms, notifies the swap listener and
 * fades the new inset in. The scale animation is built on the first swap from the laid-out sizes
 * and reused on every later swap.
 */
package com.mimeria.myxx.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimeria.common.DensityUtil;
import android.animation.AnimatorListenerAdapter;

public class ViewSwapAnimator {
    private RelativeLayout container;
    private View frontView;
    private View backView;
    private OnSwapListener swapListener;

    /**
     * Shared by whichever view is currently front or back. Each view switches between these two
     * objects on every swap.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private RelativeLayout.LayoutParams smallLayoutParams;
    /**
     * Null until the first swap builds it. Before each start it is re-targeted at the current
     * inset.
     */
    private AnimatorSet animatorSet;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private Animator.AnimatorListener animatorListener;

    /**
     * True from the start of the animation to its end. Callers read it through isAnimating.
     */
    private boolean animating;
    /**
     * Inset size and offsets in pixels, converted from dp once when the instance is created.
     */
    private final int smallWidth = DensityUtil.dp(105);
    private final int smallHeight = DensityUtil.dp(150);
    private final int topMargin = DensityUtil.dp(60);
    private final int rightMargin = DensityUtil.dp(6);
    /**
     * Records whether startScaleAnimation has run, so that the animator it built is reused.
     */
    private boolean layoutAdded = false;

    public boolean isAnimating() {
        return animating;
    }

    public ViewSwapAnimator() {
        initLayoutParams();
        initAnimators();
    }

    private void initLayoutParams() {
        fullLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        smallLayoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallLayoutParams.setMargins(0, topMargin, rightMargin, 0);
    }

    private void initAnimators() {
        float fadeInStartAlpha = 0;
        float fadeInEndAlpha = 1;
        // Created with no target. swap's end handler sets the target through fadeInView just
        // before each start.
        fadeInAnimator = ObjectAnimator.ofFloat(null, "alpha", fadeInStartAlpha, fadeInEndAlpha);
        fadeInAnimator.setDuration(300);

        float fadeOutStartAlpha = 1;
        float fadeOutEndAlpha = 0;
        fadeOutAnimator = ObjectAnimator.ofFloat(null, "alpha", fadeOutStartAlpha, fadeOutEndAlpha);
        fadeOutAnimator.setDuration(300);
    }

    /** 将两个视图添加到容器中，视图不能有parent */
    public void setup(RelativeLayout container, View firstView, View secondView, OnSwapListener swapListener) {
        container.addView(firstView, fullLayoutParams);
        // The second view is added last, so it draws above the full-size view.
        container.addView(secondView, smallLayoutParams);
        this.container = container;
        this.frontView = firstView;
        this.backView = secondView;
        this.swapListener = swapListener;
    }


    public void swap() {
        // Does nothing before setup has been called.
        if (container == null || frontView == null || backView == null) {
            return;
        }
        final View originFrontView = this.frontView;
        final View originBackView = this.backView;

        // Sizes are measured only on the first swap, so the container and the inset must already
        // be laid out. Later swaps reuse those numbers, so if the container is resized afterwards,
        // the animation still aims at the old center.
        if (!layoutAdded) {
            startScaleAnimation(container, originBackView);
            layoutAdded = true;
        }

        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // Front and back are exchanged only when the animation ends, which is why the
                // original views were captured in final locals above.
                ViewSwapAnimator.this.frontView = originBackView;
                ViewSwapAnimator.this.backView = originFrontView;

                // Layout params are swapped before the transforms are cleared, so the view that
                // grew stays full size rather than shrinking back to the inset.
                ViewSwapAnimator.this.frontView.setLayoutParams(fullLayoutParams);
                ViewSwapAnimator.this.backView.setLayoutParams(smallLayoutParams);
                resetView(ViewSwapAnimator.this.frontView);
                resetView(ViewSwapAnimator.this.backView);
                if (swapListener != null) {
                    swapListener.onSwap(ViewSwapAnimator.this.frontView, ViewSwapAnimator.this.backView);
                }

                // The new inset starts at alpha 0 and fades to 1 over 300 ms.
                ViewSwapAnimator.this.fadeInView(ViewSwapAnimator.this.backView, null);
            }
        };

        // The same set runs on whichever view is currently the inset. Old listeners are removed so
        // that only this swap's end handler runs.
        animatorSet.setTarget(originBackView);
        animatorSet.removeAllListeners();
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    /** 创建把小视图缩放并移动到大视图中心的动画 */
    private void startScaleAnimation(View firstView, View secondView) {
        int firstWidth = firstView.getWidth();
        int firstHeight = firstView.getHeight();
        int firstCenterX = firstWidth / 2;
        int firstCenterY = firstHeight / 2;

        int secondWidth = secondView.getWidth();
        int secondHeight = secondView.getHeight();
        int secondCenterX = secondView.getLeft() + secondWidth / 2;
        int secondCenterY = secondView.getTop() + secondHeight / 2;

        // The width ratio scales both axes. A 1080 px container and a 315 px inset give about
        // 3.43, so the height also grows by 3.43 rather than to the container's height.
        float scaleRatio = firstWidth * 1F / secondWidth;
        float scaleXStartValue = 1;
        float scaleXEndValue = scaleRatio;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(null, "scaleX", scaleXStartValue, scaleXEndValue);
        float scaleYStartValue = 1;
        float scaleYEndValue = scaleRatio;
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(null, "scaleY", scaleYStartValue, scaleYEndValue);

        float translateXStartValue = 0;
        // Views pivot on their center by default, so scaling keeps the center in place and only
        // the translation moves it. The container's center is half its size, and the inset's
        // center comes from getLeft/getTop. With a 1080 px container, a 315 px inset and an 18 px
        // right margin: left is 747, center is 904, translateX is -364.
        float translateXEndValue = firstCenterX - secondCenterX;
        ObjectAnimator translateX = ObjectAnimator.ofFloat(null, "translationX", translateXStartValue, translateXEndValue);
        float translateYStartValue = 0;
        float translateYEndValue = firstCenterY - secondCenterY;
        ObjectAnimator translateY = ObjectAnimator.ofFloat(null, "translationY", translateYStartValue, translateYEndValue);

        animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(translateX).with(translateY);
        animatorSet.setDuration(300);
    }

    /** 重置所有缩放、移动 */
    private void resetView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    /** 淡入动画 */
    private void fadeInView(View view, final OnFinishListener listener) {
        fadeInAnimator.setTarget(view);
        // If a listener is given, it removes every listener from the shared animator when the
        // animation ends, so each listener fires only once.
        if (listener != null) {
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeAllListeners();
                    listener.onFinish();
                }
            });
        }
        fadeInAnimator.start();
    }

    public interface OnFinishListener {
        void onFinish();
    }


    /**
     * Called from onAnimationEnd with the new front and back views.
     */
    public interface OnSwapListener {
        /** 交换时调用一次 */
        void onSwap(View frontView, View backView);
    }
}
