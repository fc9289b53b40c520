// Stand-in for Fabric (io.fabric.sdk.android.Logger): the SDK is not available here.
package io.fabric.sdk.android;

import android.support.annotation.NonNull;

/**
 * The log of the Fabric kits.
 */
public interface Logger {

    /**
     * Logs a debug message.
     *
     * @param tag the tag.
     * @param text the message.
     */
    void d(@NonNull String tag, @NonNull String text);
}
