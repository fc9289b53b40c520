package com.meldelia.levelup.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CountdownProgressView$2 extends AnimatorListenerAdapter {
    final CountdownProgressView view;

    public CountdownProgressView$2(final CountdownProgressView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // The listener is cleared after the call, so it fires at most once per assignment.
        if (view.listener != null) {
            view.listener.onCountdownFinished(view);
            view.listener = null;
        }
    }
}
