package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

/**
 * Listens for animation end events and hides the {@link ProcessingOrderFragment#networkMessageText}
 * when it's done.
 */
public final class ProcessingOrderFragmentAnimationListener implements Animation.AnimationListener {
    /**
     * The listener hides the fragment's networkMessageText when an animation ends, so that field
     * must be set before the animation runs.
     */
    final ProcessingOrderFragment fragment;

    /**
     * Constructor.
     *
     * @param pFragment The {@link ProcessingOrderFragment} whose text view is being animated.
     */
    public ProcessingOrderFragmentAnimationListener(@NonNull final ProcessingOrderFragment pFragment) {
        fragment = pFragment;
    }

    @Override
    public final void onAnimationEnd(final Animation pAnimation) {
        // GONE removes the view from layout, unlike INVISIBLE, which keeps its space.
        fragment.networkMessageText.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation pAnimation) {
        // no-op
    }

    @Override
    public final void onAnimationStart(final Animation pAnimation) {
        // no-op
    }
}
