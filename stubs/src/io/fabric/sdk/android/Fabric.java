// Stand-in for Fabric (io.fabric.sdk.android.Fabric): the SDK is not available here. It starts the
// given kits locally; nothing is sent over the network.
package io.fabric.sdk.android;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the kits of the application.
 */
public final class Fabric {

    /**
     * The logger that writes to the Android log.
     */
    private static final Logger LOGGER = new Logger() {
        @Override
        public void d(@NonNull final String tag, @NonNull final String text) {
            Log.d(tag, text);
        }
    };

    /**
     * The kits started, empty until {@link #with(Context, Kit...)}.
     */
    private static volatile List<Kit> kits;

    private Fabric() {
        throw new UnsupportedOperationException();
    }

    /**
     * Starts the kits, once; later calls are ignored.
     *
     * @param context a context.
     * @param kits the kits to start.
     */
    public static synchronized void with(@NonNull final Context context,
            @NonNull final Kit... kits) {
        if (Fabric.kits != null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        final List<Kit> started = new ArrayList<>();
        for (final Kit kit : kits) {
            kit.start(applicationContext != null ? applicationContext : context);
            started.add(kit);
        }
        Fabric.kits = Collections.unmodifiableList(started);
    }

    /**
     * @return whether {@link #with(Context, Kit...)} was called.
     */
    public static boolean isInitialized() {
        return kits != null;
    }

    /**
     * @param kitClass the class of a kit.
     * @param <T> the kit type.
     * @return the started kit of that class, or null.
     */
    public static <T extends Kit> T getKit(@NonNull final Class<T> kitClass) {
        final List<Kit> started = kits;
        if (started != null) {
            for (final Kit kit : started) {
                if (kitClass.isInstance(kit)) {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }

    /**
     * @return the logger of the kits.
     */
    @NonNull
    public static Logger getLogger() {
        return LOGGER;
    }
}
