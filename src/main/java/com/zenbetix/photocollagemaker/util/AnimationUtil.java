/*
 * Reveals or hides a view as a growing or shrinking circle. It swaps in a temporary outline
 * provider whose oval follows an animator, and restores the view's own outline settings when the
 * animation ends.
 */
package com.zenbetix.photocollagemaker.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class AnimationUtil {
    /**
     * A circular reveal centred on (cx, cy). show = true makes the view visible and opens the
     * circle from 0 to the view's diagonal; false closes it the reverse way. end, when not null,
     * runs once the animation finishes. The circle is the view's outline clip, driven by an
     * ordinary animator on the main loop, so it ends (and end runs) wherever frames are drawn.
     */
    public static void revealAnimation(View view, int cx, int cy, Runnable end, boolean show) {
        if (view == null) return;
        // The diagonal reaches every corner from any centre inside the view; 300 by 400 gives 500.
        // Sizes are read now, so a view that has not been laid out gets radius 0.
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        float from = show ? 0f : radius, to = show ? radius : 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // The provider and clip flag are saved first so that onAnimationEnd can restore them;
        // otherwise the view would stay clipped to the last circle.
        ViewOutlineProvider outlineProvider = view.getOutlineProvider();
        boolean clipToOutline = view.getClipToOutline();
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The radius is recomputed from the animated fraction each time the outline is
                // requested; the invalidateOutline call on every update triggers that request.
                float r = from + (to - from) * animator.getAnimatedFraction();
                outline.setOval((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            }
        });
        view.setClipToOutline(true);
        animator.addUpdateListener(animation -> view.invalidateOutline());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(clipToOutline);
                if (end != null) {
                    end.run();
                }
            }
        });
        // Only showing changes visibility; when hiding, the view stays visible once the clip is
        // restored, so hiding it is left to end or the caller.
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
    }
}
