package com.meldelia.levelup.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public final class CountdownProgressView$1 extends AnimatorListenerAdapter {
    final CountdownProgressView view;

    final ObjectAnimator animator;

    public CountdownProgressView$1(final CountdownProgressView view, final ObjectAnimator animator) {
        super();
        this.view = view;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Ends the stored animator when the observed animation ends.
        animator.end();
    }
}
