package com.meldelia.levelup.ui.application;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.util.CoreProguardCheck;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.core.util.ManifestUtils;
import com.meldelia.levelup.core.util.UserAgentConfig;
import com.meldelia.levelup.deeplinkauth.config.DeeplinkAuthProguardCheck;
import com.meldelia.levelup.ui.R;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.Locale;

/**
 * The LevelUp application. It sets up notifications, analytics and Crashlytics and checks that
 * the app is configured.
 */
public class LevelUpApplication
        extends MultiDexApplication
        implements AnalyticsProvider,
                RequestQueueProvider {

    /**
     * Volley {@link RequestQueue}.
     */
    private volatile RequestQueue requestQueue;

    /**
     * Lock used to prevent multiple {@link RequestQueue}s from being created in error.
     */
    private final Object requestQueueLock = new Object[0];

    /**
     * The {@link GoogleAnalytics} to use.
     */
    private volatile GoogleAnalytics googleAnalytics;

    /**
     * The {@link Tracker} to use.
     */
    private volatile Tracker analyticsTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Channels exist only from API 26; ID and name come from string resources so notifications
        // posted to that ID have a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationChannel channel =
                    new NotificationChannel(
                            getString(R.string.levelup_notification_channel_default_id),
                            getString(R.string.levelup_notification_channel_default_name),
                            NotificationManager.IMPORTANCE_DEFAULT);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Dry run is switched off so hits are actually sent, and automatic activity reports are
        // enabled for this application.
        googleAnalytics = GoogleAnalytics.getInstance((Context) this);
        googleAnalytics.setDryRun(false);
        googleAnalytics.enableAutoActivityReports(this);
        analyticsTracker = GoogleAnalyticsHelper.initTracker(this, googleAnalytics);

        final boolean isCrashlyticsEnabled = getResources()
                .getBoolean(R.bool.levelup_is_crashlytics_enabled);

        // Builds the Crashlytics kit by hand: the core is set once, Answers and Beta are filled in
        // when absent, and the three are wrapped into the single kit given to Fabric.with.
        if (isCrashlyticsEnabled) {
            final CrashlyticsCore.Builder coreBuilder = new CrashlyticsCore.Builder();
            coreBuilder.disabled(false);
            final CrashlyticsCore crashlyticsCore = coreBuilder.build();
            final Kit[] kits = new Kit[1];
            final com.crashlytics.android.Crashlytics.Builder crashlyticsBuilder =
                    new com.crashlytics.android.Crashlytics.Builder();

            // These guards keep the builder's rule that a core set directly and one built from the
            // deprecated coreBuilder are never combined.
            if (crashlyticsBuilder.core != null) {
                throw new IllegalStateException("CrashlyticsCore Kit already set.");
            }
            crashlyticsBuilder.core = crashlyticsCore;

            if (crashlyticsBuilder.coreBuilder != null) {
                if (crashlyticsBuilder.core != null) {
                    throw new IllegalStateException(
                            "Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
                }
                crashlyticsBuilder.core = crashlyticsBuilder.coreBuilder.build();
            }

            if (crashlyticsBuilder.answers == null) {
                crashlyticsBuilder.answers = new com.crashlytics.android.answers.Answers();
            }
            if (crashlyticsBuilder.beta == null) {
                crashlyticsBuilder.beta = new com.crashlytics.android.beta.Beta();
            }
            if (crashlyticsBuilder.core == null) {
                crashlyticsBuilder.core = new CrashlyticsCore();
            }

            kits[0] = new com.crashlytics.android.Crashlytics(crashlyticsBuilder.answers,
                    crashlyticsBuilder.beta, crashlyticsBuilder.core);
            Fabric.with(this, kits);
        }

        final boolean isFacebookLoginEnabled =
                getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled);

        if (isFacebookLoginEnabled) {
            com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        }

        // Prepare the application user agent for service requests.
        final Context application = getApplicationContext();

        // Marks the user agent as set up before its appName is filled in below.
        UserAgentConfig.configured = true;

        final PackageManager manager = application.getPackageManager();
        final ApplicationInfo info = application.getApplicationInfo();
        final CharSequence title = manager.getApplicationLabel(info);

        // The app label with spaces removed, falling back to the package name when the label is
        // empty; for example, the label "Level Up" gives "LevelUp".
        UserAgentConfig.appName =
                (TextUtils.isEmpty(title) ? application.getPackageName() : title.toString())
                        .replace(" ", "");

        // Check that the application has actually been setup.
        if (getPackageName().startsWith("com.example.levelup.whitelabel.app")) {
            // This is a prefix test, so any application ID starting with the template ID,
            // including longer ones, stops the app here.
            throw new AssertionError("Please change the application ID to be of the format " +
                    "com.YOURCOMPANY.android.app");
        }

        // The checks below run in order, and the first failure throws with the name of the
        // offending resource.
        assertResourceConfigured(getApplicationContext(), R.string.levelup_api_key);

        assertResourceConfigured(getApplicationContext(),
                R.string.levelup_content_provider_authority);

        final String providerAuthority = getString(
                R.string.levelup_content_provider_authority);
        // The configured authority must equal the package name plus .levelupprovider; for example,
        // package a.b.app needs a.b.app.levelupprovider.
        final String packageProviderAuthority = getPackageName() + ".levelupprovider";
        if (!providerAuthority.equals(packageProviderAuthority)) {
            final String message =
                    String.format(Locale.US,
                            "%s should be %s",
                            getResources()
                                    .getResourceName(
                                            R.string.levelup_content_provider_authority),
                            packageProviderAuthority);

            throw new AssertionError(message);
        }

        // The analytics tracking ID is required only for package names ending in .app.
        if (isProductionPackage()) {
            assertResourceConfigured(getApplicationContext(), R.string.ga_trackingId);
        }

        assertResourceConfigured(getApplicationContext(),
                R.string.levelup_app_url_scheme);

        assertResourceConfigured(getApplicationContext(), R.string.levelup_gcm_sender_id);

        // Builds the push message permission name from the package, e.g. a.b.app gives
        // a.b.app.permission.C2D_MESSAGE, and the manifest must declare it.
        final String c2dPerm = getPackageName() + ".permission.C2D_MESSAGE";

        if (!ManifestUtils.isPermissionDeclared(getApplicationContext(), c2dPerm)) {
            final String message = String.format(Locale.US, "AndroidManifest entries for the " +
                    "permission %s are missing", c2dPerm);

            throw new AssertionError(message);
        }

        // Only a non-empty value can be checked here, not whether the key is valid.
        assertResourceConfigured(getApplicationContext(), R.string.levelup_google_maps_api_key);

        // For package names ending in .app, both libraries must report that they were ProGuarded,
        // or startup fails naming the library.
        if (isProductionPackage()) {
            if (!CoreProguardCheck.isProguarded) {
                throw new AssertionError(FormatUtils.format(
                        "Release builds must apply ProGuard but %s was not ProGuarded.",
                        "levelUpCoreLib"));
            }

            if (!DeeplinkAuthProguardCheck.isProguarded) {
                throw new AssertionError(FormatUtils.format(
                        "Release builds must apply ProGuard but %s was not ProGuarded.",
                        "levelUpDeeplinkAuthLib"));
            }
        }

        final boolean forcedOrientation =
                getResources().getBoolean(
                        R.bool.levelup_is_nosensor_orientation_on_all_screens_enabled);
        // When enabled, each activity created afterward is set to an orientation that ignores the
        // rotation sensor, through a lifecycle callback registered on this application.
        if (forcedOrientation) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                @Override
                public final void onActivityCreated(@NonNull final Activity activity,
                        @Nullable final Bundle savedInstanceState) {

                    //noinspection ResourceType
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            });
        }

    }

    /**
     * Returns the instance made in onCreate; both analytics getters depend on onCreate having run
     * first.
     */
    @NonNull
    @Override
    public final GoogleAnalytics getGoogleAnalytics() {
        return googleAnalytics;
    }

    @Override
    public final Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    /**
     * Uses double-checked locking: the volatile field is read without the lock on the fast path,
     * and the lock is taken only while no queue exists, so concurrent first calls create exactly
     * one queue.
     */
    @Override
    public final RequestQueue getRequestQueue() {
        RequestQueue volleyQueue = requestQueue;
        if (volleyQueue == null) {
            synchronized (requestQueueLock) {
                // Check again to be sure another thread didn't just construct the queue.
                volleyQueue = requestQueue;
                if (volleyQueue == null) {
                    volleyQueue = Volley.newRequestQueue(this);
                    requestQueue = volleyQueue;
                }
            }
        }
        return volleyQueue;
    }

    /**
     * Checks that the given configurable resource ID is actually configured.
     *
     * @param context application context
     * @param resourceId the given configurable resource ID
     * @throws AssertionError if the given resource is empty or has the placeholder value
     */
    private static void assertResourceConfigured(@NonNull final Context context,
            @StringRes final int resourceId) {

        final String value = context.getString(resourceId);
        final String name = context.getResources().getResourceName(resourceId);

        if (TextUtils.isEmpty(value) || "TODO".equals(value)) {
            throw new AssertionError(
                    String.format(Locale.US,
                            "%s is missing.  Please configure this resource.",
                            name));
        }
    }

    /**
     * @return {@code true} if the package name marks a production build.
     */
    private boolean isProductionPackage() {
        // A package such as a.b.app counts as production, while a.b.app.debug does not, because
        // this is a suffix test.
        return getPackageName().endsWith(".app");
    }
}
