package com.zenbetix.photocollagemaker.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

public class AnimationUtil {
    /**
     * A circular reveal centred on (cx, cy). show = true makes the view visible and opens the
     * circle from 0 to the view's diagonal; false closes it the reverse way. end, when not null,
     * runs once the animation finishes.
     */
    public static void revealAnimation(View view, int cx, int cy, Runnable end, boolean show) {
        if (view == null) return;
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0f : radius, show ? radius : 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
    }
}
