// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Tasks): the SDK is not
// available here.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Makes tasks.
 */
public final class Tasks {

    private Tasks() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param result the result, or null.
     * @param <TResult> the result type.
     * @return a task completed with that result.
     */
    @NonNull
    public static <TResult> Task<TResult> forResult(@Nullable final TResult result) {
        return new Task<>(result);
    }
}
