/*
 * Closes the processing-order screen on click. It finds the processing fragment by its class-name
 * tag, removes it with slide animations and tells the presenter view the screen was closed.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meldelia.levelup.ui.R;

public final class ProcessingOrderRetryClickListener implements View.OnClickListener {

    @NonNull
    private final ProcessingOrderFragment processingFragment;

    @Override
    public final void onClick(final View pV) {
        final FragmentManager fm = processingFragment.requireFragmentManager();
        // The lookup relies on the fragment having been added with its class name as its tag. If
        // none is found, nothing is removed and the presenter is not notified.
        final ProcessingOrderFragment f = (ProcessingOrderFragment)
                fm.findFragmentByTag(ProcessingOrderFragment.class.getName());

        if (f != null) {
            final FragmentTransaction ft = fm.beginTransaction();

            ft.setCustomAnimations(R.anim.levelup_window_slide_up,
                    R.anim.levelup_window_slide_down);
            ft.remove(f);
            ft.commit();
            // Notifies through this listener's own fragment, whose orderAheadFlow must be set,
            // even though the removed instance came from the tag lookup.
            processingFragment.orderAheadFlow.presenterView.onProcessingOrderClosed();
        }
    }

    /**
     * Constructor.
     */
    public ProcessingOrderRetryClickListener(
            @NonNull final ProcessingOrderFragment pProcessingFragment) {

        processingFragment = pProcessingFragment;
    }
}
