package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * A fragment that can be shown or hidden.
 */
public abstract class AbstractContentFragment extends Fragment {
    /**
     * @return the fragment's view.
     * @throws IllegalStateException if the view is not created yet or already destroyed.
     */
    @NonNull
    public final View requireView() {
        final View view = getView();
        if (null == view) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }

    /**
     * Keeps {@link LayoutUtil#requireView(View, int)} reachable by its simple name in subclasses,
     * which {@link #requireView()} would hide.
     *
     * @param root the view to search.
     * @param viewId the id to find.
     * @param <T> the view's type.
     * @return the view.
     */
    @NonNull
    protected static <T extends View> T requireView(@NonNull final View root, final int viewId) {
        return LayoutUtil.requireView(root, viewId);
    }

    /**
     * Show or hide the content.
     * 
     * @param shown A boolean value used to control whether or not the content is displayed. This
     *        value corresponds to whether or not the content is visible.
     */
    public void setContentShown(final boolean shown) {
        // Both containers must exist in the fragment's view, and getView must be non-null, so this
        // call is only valid after onCreateView.
        final View contentContainer = LayoutUtil.findView(
                getView(), R.id.levelup_fragment_content);
        final View progressContainer = LayoutUtil.findView(
                getView(), android.R.id.progress);

        // The fade only runs when the target container is not already visible. Repeated calls just
        // clear animations instead of fading again.
        final boolean shouldTransition =
                shown ? contentContainer.getVisibility() != View.VISIBLE
                        : progressContainer.getVisibility() != View.VISIBLE;

        final int contentVisibility;
        final int progressVisibility;
        final int progressAnimation;
        final int contentAnimation;

        if (shown) {
            contentVisibility = View.VISIBLE;
            progressVisibility = View.GONE;
            progressAnimation = android.R.anim.fade_out;
            contentAnimation = android.R.anim.fade_in;
        } else {
            contentVisibility = View.GONE;
            progressVisibility = View.VISIBLE;
            progressAnimation = android.R.anim.fade_in;
            contentAnimation = android.R.anim.fade_out;
        }

        if (shouldTransition) {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), progressAnimation));

            contentContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), contentAnimation));
        } else {
            progressContainer.clearAnimation();
            contentContainer.clearAnimation();
        }

        progressContainer.setVisibility(progressVisibility);
        contentContainer.setVisibility(contentVisibility);
    }
}
