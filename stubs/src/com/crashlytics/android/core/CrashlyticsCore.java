// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore): the SDK is not
// available here. Reports are kept in memory; nothing is sent over the network.
package com.crashlytics.android.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

/**
 * The core kit of Crashlytics: it keeps the user's identity and the reported exceptions.
 */
public class CrashlyticsCore extends Kit {

    /**
     * The log tag.
     */
    public static final String TAG = "CrashlyticsCore";

    /**
     * Whether reports are dropped.
     */
    private final boolean disabled;

    /**
     * The exceptions reported, in order.
     */
    private final List<Throwable> loggedExceptions = new ArrayList<>();

    /**
     * The user identifier, or null.
     */
    @Nullable
    private volatile String userIdentifier;

    /**
     * The user e-mail address, or null.
     */
    @Nullable
    private volatile String userEmail;

    /**
     * Makes an enabled kit.
     */
    public CrashlyticsCore() {
        this(false);
    }

    /**
     * @param disabled whether reports are dropped.
     */
    CrashlyticsCore(final boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * @param throwable the exception to report.
     */
    public synchronized void logException(@NonNull final Throwable throwable) {
        if (!disabled) {
            loggedExceptions.add(throwable);
        }
    }

    /**
     * @return the exceptions reported so far.
     */
    @NonNull
    public synchronized List<Throwable> getLoggedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(loggedExceptions));
    }

    /**
     * @param identifier the identifier, or null to clear it.
     */
    public void setUserIdentifier(@Nullable final String identifier) {
        userIdentifier = identifier;
    }

    /**
     * @return the user identifier, or null.
     */
    @Nullable
    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * @param email the e-mail address, or null to clear it.
     */
    public void setUserEmail(@Nullable final String email) {
        userEmail = email;
    }

    /**
     * @return the user e-mail address, or null.
     */
    @Nullable
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Builds a {@link CrashlyticsCore}.
     */
    public static class Builder {

        /**
         * Whether reports are dropped.
         */
        private boolean disabled;

        /**
         * @param isDisabled whether reports are dropped.
         * @return this builder.
         */
        @NonNull
        public Builder disabled(final boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        /**
         * @return the kit.
         */
        @NonNull
        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
