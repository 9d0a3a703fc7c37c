/*
 * Builds a ten-step countdown on one IdentifierImageView. Each step zooms the image in from three
 * times its size, holds it, then shrinks it to nothing, and the steps play one after another. Each
 * step sets the view's image id when it starts, counting down from 10 to 1. The whole run
 * therefore takes 10 × 1000 ms.
 */
package com.mimeria.myxx.live.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.mimeria.myxx.live.view.IdentifierImageView;

import java.util.ArrayList;
import java.util.List;

public class BurstAnimatorFactory {
    public static Animator createBurstAnimator(final IdentifierImageView view) {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ObjectAnimator scaleInAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 3f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 3f, 1f));
            scaleInAnimator.setDuration(300);
            scaleInAnimator.setInterpolator(new DecelerateInterpolator());

            // Alpha stays at 1 throughout, so this animator is only a 500 ms pause between zoom in
            // and zoom out.
            ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
            holdAnimator.setDuration(500);
            holdAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
            scaleOutAnimator.setDuration(200);
            scaleOutAnimator.setInterpolator(new AccelerateInterpolator());

            final AnimatorSet set = new AnimatorSet();
            // Anchoring both relations on holdAnimator orders one step as scaleIn for 300 ms, then
            // hold for 500 ms, then scaleOut for 200 ms: 1000 ms in all.
            set.play(holdAnimator).after(scaleInAnimator);
            set.play(holdAnimator).before(scaleOutAnimator);

            final int currentIndex = i;
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // currentIndex is copied into a final local for the listener. i = 0 shows id
                    // 10 and i = 9 shows id 1.
                    view.setImageId(10 - currentIndex);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animators.add(set);
        }

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        return set;
    }
}
