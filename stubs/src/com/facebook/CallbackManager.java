// Stand-in for the Facebook SDK core (com.facebook.CallbackManager): the SDK is not available here.
package com.facebook;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Routes activity results to the SDK callbacks registered for their request code.
 */
public interface CallbackManager {

    /**
     * @param requestCode the request code.
     * @param resultCode the result code.
     * @param data the result data, or null.
     * @return whether a callback handled the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Makes callback managers.
     */
    class Factory {

        /**
         * @return a new callback manager.
         */
        @NonNull
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
