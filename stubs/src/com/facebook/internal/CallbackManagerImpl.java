// Stand-in for the Facebook SDK core (com.facebook.internal.CallbackManagerImpl): the SDK is not
// available here.
package com.facebook.internal;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link CallbackManager} that keeps one callback per request code.
 */
public final class CallbackManagerImpl implements CallbackManager {

    /**
     * The callbacks by request code.
     */
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /**
     * @param requestCode the request code.
     * @param callback the callback for results of that code.
     */
    public void registerCallback(final int requestCode, @NonNull final Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode,
            @Nullable final Intent data) {
        final Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /**
     * Handles the results of one request code.
     */
    public interface Callback {

        /**
         * @param resultCode the result code.
         * @param data the result data, or null.
         * @return whether the result was handled.
         */
        boolean onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * The request codes of the SDK's operations, as offsets from a base code.
     */
    public enum RequestCodeOffset {
        /** Login. */
        Login(0);

        /**
         * The first request code of the SDK.
         */
        private static final int BASE_REQUEST_CODE = 0xFB00;

        /**
         * The offset.
         */
        private final int offset;

        RequestCodeOffset(final int offset) {
            this.offset = offset;
        }

        /**
         * @return the request code.
         */
        public int toRequestCode() {
            return BASE_REQUEST_CODE + offset;
        }
    }
}
