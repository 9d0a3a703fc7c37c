/*
 * Dims a view while a RecyclerView scrolls and restores it once scrolling stops. On each state
 * change, the opposite animation is cancelled and a 350 ms alpha animation starts from the view's
 * current alpha. It heads toward 0.3 for any non-idle state and toward 1 for idle. Each animator
 * field stays null unless that animation is held, and is cleared on cancel or on end.
 */
package com.mimeria.myxx.mall.fragment.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;


public class FadeOnScrollListener extends RecyclerView.OnScrollListener {

    private View view;

    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;

    public FadeOnScrollListener(View view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A null view makes the listener inert.
        if (view == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            cancelFadeOut();
            fadeIn();
        } else {
            cancelFadeIn();
            fadeOut();
        }
    }

    private void fadeOut() {
        // Cancelling first means a fresh animator is always built, so the fade starts from the
        // alpha the view has right now.
        cancelFadeOut();
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0.3f).setDuration(350);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fadeOutAnimator = null;
                }
            });
        }
        fadeOutAnimator.start();
    }

    private void fadeIn() {
        if (fadeInAnimator == null) {
            // Starting from getAlpha() lets an interrupted fade reverse smoothly: if scrolling
            // stops after a fade-out has brought alpha to, say, 0.6, this animates from 0.6 to 1.
            fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1).setDuration(350);
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fadeInAnimator = null;
                }
            });
        }
        fadeInAnimator.start();
    }

    private void cancelFadeIn() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
    }

    private void cancelFadeOut() {
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }
}
