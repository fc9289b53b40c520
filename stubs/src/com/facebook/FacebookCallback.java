// Stand-in for the Facebook SDK core (com.facebook.FacebookCallback): the SDK is not available
// here.
package com.facebook;

/**
 * Told the outcome of an SDK operation such as a login.
 *
 * @param <RESULT> the result type.
 */
public interface FacebookCallback<RESULT> {

    /**
     * @param result the result of the operation.
     */
    void onSuccess(RESULT result);

    /**
     * Called when the operation was cancelled, e.g. the user did not sign in.
     */
    default void onCancel() {
        // Nothing by default.
    }

    /**
     * @param error the error of the operation.
     */
    void onError(FacebookException error);
}
