package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.ExtraKeys;

/** Base class for a {@link Fragment} that times out after a given period of time. */
public abstract class AbstractIdleTimeoutFragment extends Fragment
        implements Refreshable {
    /** Key for idle timeout. */
    private static final String idleTimeoutKey =
            ExtraKeys.argumentKey(AbstractIdleTimeoutFragment.class,
                    "mIdleTimeoutMilliseconds");

    /** The idle timeout, in milliseconds. */
    protected long idleTimeoutMilliseconds;

    /** The handler for idle timeouts. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Timeout runnable. */
    private final Runnable idleTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // A timeout that fires while not resumed is ignored. onPause also removes any pending
            // one.
            if (isResumed()) {
                onIdleTimeout();
            }
        }
    };

    /**
     * Set the idle timeout after which the fragment times out without user input.
     *
     * @param args The argument bundle.
     * @param idleTimeoutMillis The timeout time, in milliseconds.
     */
    public final void setIdleTimeout(final Bundle args,
            final long idleTimeoutMillis) {
        // The timeout is put into the bundle after it becomes the arguments; onAttach checks it
        // and onCreate reads it.
        super.setArguments(args);
        args.putLong(idleTimeoutKey, idleTimeoutMillis);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();

        if (null == args) {
            throw new IllegalArgumentException("arguments are missing");
        }

        // A missing, zero or negative timeout fails at attach, so a delay of zero or less is never
        // posted.
        if (args.getLong(idleTimeoutKey, 0) <= 0) {
            throw new IllegalArgumentException(
                    "idleTimeoutSeconds must be greater than 0");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach has already checked that the arguments exist and the timeout is positive.
        idleTimeoutMilliseconds =
                (getArguments()).getLong(idleTimeoutKey, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetIdleTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the pending timeout; onResume starts the full period again.
        handler.removeCallbacks(idleTimeoutRunnable);
    }

    @Override
    public final void refresh() {
        // Each refresh counts as activity and restarts the timeout.
        resetIdleTimer();
    }

    /**
     * Restart the idle timeout from now.
     */
    public void resetIdleTimer() {
        // Only one timeout is ever pending. With a 30000 ms timeout, it fires 30000 ms after the
        // most recent reset.
        handler.removeCallbacks(idleTimeoutRunnable);
        handler.postDelayed(idleTimeoutRunnable, idleTimeoutMilliseconds);
    }

    /** Called when the idle timeout elapses while the fragment is resumed. */
    protected abstract void onIdleTimeout();
}
