package com.meldelia.levelup.ui.campaign;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meldelia.levelup.ui.view.MissingLayoutResourceException;

/**
 * Defines utility methods that simplify layout work.
 *
 */
public final class LayoutUtil {

    /**
     * Find a View by ID within the given root view.
     *
     * @param <T> the type of the view.
     * @param root the root view to traverse.
     * @param viewId the id of the view.
     * @return the view in the root, or {@code null}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(final View root, final int viewId) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, not here. Returns null when the id is absent.
        return (T) root.findViewById(viewId);
    }

    /**
     * Find a View by ID within the given activity, throwing a
     * {@link MissingLayoutResourceException} if no view with the given id can be found.
     *
     * @param <T> the type of the view.
     * @param activity the activity whose content view will be traversed.
     * @param viewId the id of the view.
     * @return the view in the activity, never {@code null}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findActivityView(final Activity activity, final int viewId) {
        final View view = activity.findViewById(viewId);

        // Throws instead of returning null, so callers can rely on a non-null view.
        if (null == view) {
            throw new MissingLayoutResourceException(activity, viewId);
        }

        // Unchecked cast; a mismatched T surfaces as ClassCastException at the caller.
        return (T) view;
    }

    /**
     * Same as {@link #findView(View, int)}, but throws a {@link MissingLayoutResourceException} if
     * no view with the given id can be found in the root.
     *
     * @param <T> the type of the view.
     * @param root the view to traverse.
     * @param viewId the id of the view.
     * @return the view in the root, never {@code null}.
     */
    public static <T extends View> T requireView(final View root, final int viewId) {
        final T view = findView(root, viewId);

        // Same contract as findActivityView, but searches below root and takes the context from
        // root.
        if (null == view) {
            throw new MissingLayoutResourceException((Context) root.getContext(), viewId);
        }

        return view;
    }
}
