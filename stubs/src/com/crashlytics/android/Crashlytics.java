// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the SDK is not available here.
// Reports are kept in memory by the CrashlyticsCore stand-in; nothing is sent over the network.
package com.crashlytics.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The Crashlytics kit: it groups the Answers, Beta and core kits.
 */
public class Crashlytics extends Kit {

    /**
     * The Answers kit.
     */
    @NonNull
    public final Answers answers;

    /**
     * The Beta kit.
     */
    @NonNull
    public final Beta beta;

    /**
     * The core kit, which keeps the reports.
     */
    @NonNull
    public final CrashlyticsCore core;

    /**
     * @param answers the Answers kit.
     * @param beta the Beta kit.
     * @param core the core kit.
     */
    public Crashlytics(@NonNull final Answers answers, @NonNull final Beta beta,
            @NonNull final CrashlyticsCore core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
    }

    /**
     * @return the started kit.
     * @throws IllegalStateException if Fabric was not started with this kit.
     */
    @NonNull
    public static Crashlytics getInstance() {
        final Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            throw new IllegalStateException(
                    "Crashlytics must be started with Fabric.with(Context, Kit...) first");
        }
        return crashlytics;
    }

    /**
     * @param throwable the non-fatal exception to report.
     */
    public static void logException(@NonNull final Throwable throwable) {
        getInstance().core.logException(throwable);
    }

    /**
     * @param identifier the identifier of the user, or null to clear it.
     */
    public static void setUserIdentifier(@Nullable final String identifier) {
        getInstance().core.setUserIdentifier(identifier);
    }

    /**
     * @param email the e-mail address of the user, or null to clear it.
     */
    public static void setUserEmail(@Nullable final String email) {
        getInstance().core.setUserEmail(email);
    }

    /**
     * The kits that make up a {@link Crashlytics}; the caller fills the unset ones with defaults.
     */
    public static class Builder {

        /**
         * The Answers kit, or null for a default.
         */
        @Nullable
        public Answers answers;

        /**
         * The Beta kit, or null for a default.
         */
        @Nullable
        public Beta beta;

        /**
         * The core kit, or null for a default.
         */
        @Nullable
        public CrashlyticsCore core;

        /**
         * A builder of the core kit, used when set and no core is set.
         */
        @Nullable
        public CrashlyticsCore.Builder coreBuilder;
    }
}
