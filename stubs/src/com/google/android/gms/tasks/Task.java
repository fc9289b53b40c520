// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): the SDK is not
// available here. The stand-in's tasks are complete when they are made.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The result of an operation; listeners are told on the main thread.
 *
 * @param <TResult> the result type.
 */
public final class Task<TResult> {

    /**
     * The result, or null.
     */
    @Nullable
    private final TResult result;

    /**
     * @param result the result, or null.
     */
    Task(@Nullable final TResult result) {
        this.result = result;
    }

    /**
     * @return true: the stand-in's tasks always complete.
     */
    public boolean isComplete() {
        return true;
    }

    /**
     * @return true: the stand-in's tasks do not fail.
     */
    public boolean isSuccessful() {
        return true;
    }

    /**
     * @return the result, or null.
     */
    @Nullable
    public TResult getResult() {
        return result;
    }

    /**
     * @param listener told on the main thread that the task completed.
     * @return this task.
     */
    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
