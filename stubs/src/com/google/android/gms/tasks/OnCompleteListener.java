// Stand-in for Google Play services tasks (com.google.android.gms.tasks.OnCompleteListener): the
// SDK is not available here.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/**
 * Told when a task completes.
 *
 * @param <TResult> the result type.
 */
public interface OnCompleteListener<TResult> {

    /**
     * @param task the completed task.
     */
    void onComplete(@NonNull Task<TResult> task);
}
