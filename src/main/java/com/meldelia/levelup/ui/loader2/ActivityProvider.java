package com.meldelia.levelup.ui.loader2;

import android.support.v4.app.FragmentActivity;

/**
 * An interface used by loader callbacks in this package to provide an instance of their calling
 * activity.
 */
public interface ActivityProvider {

    /**
     * @return the enclosing activity.
     */
    FragmentActivity requireActivity();

}
