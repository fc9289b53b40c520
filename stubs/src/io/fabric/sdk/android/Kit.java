// Stand-in for Fabric (io.fabric.sdk.android.Kit): the SDK is not available here. A kit is a part
// of the SDK that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A kit started by {@link Fabric#with(Context, Kit...)}.
 */
public abstract class Kit {

    /**
     * The context given when the kit was started, or null before.
     */
    @Nullable
    private Context context;

    /**
     * Starts the kit.
     *
     * @param context the application context.
     */
    void start(@NonNull final Context context) {
        this.context = context;
        onStart();
    }

    /**
     * Called when the kit is started.
     */
    protected void onStart() {
        // Nothing by default.
    }

    /**
     * @return the context given at start, or null before.
     */
    @Nullable
    public Context getContext() {
        return context;
    }
}
