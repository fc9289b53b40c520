/*
 * Relays a permissions request from another app. onCreate checks the intent action and the data
 * URI, and checks that the caller used startActivityForResult. It then starts
 * UserPermissionsRequestActivity with that URI and the caller's application name. Whatever result
 * comes back is handed unchanged to the caller, and this activity finishes. The requestStarted
 * flag survives recreation through the saved state, so a recreated instance waits for the pending
 * result instead of starting a second request. Any failed check ends the activity with
 * RESULT_CANCELED.
 */
package com.meldelia.levelup.ui.activity.exported;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.deeplinkauth.PackageUtils;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.activity.FormattedException;
import com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity;
import com.meldelia.levelup.ui.campaign.IdGenerator;

/**
 * An exported Activity which forwards a permissions request from another app to
 * {@link UserPermissionsRequestActivity} and returns its result to the caller.
 */
public final class PermissionsRequestPublicActivity
        extends BaseNavigationActivity {

    /**
     * Drawn from IdGenerator when the class loads; onActivityResult does not compare against it,
     * so any result it receives ends this activity.
     */
    private static final int permissionsRequestCode = IdGenerator.nextId();
    private static final String calledThroughKey =
            ExtraKeys
                    .argumentKey(PermissionsRequestPublicActivity.class,
                            "calledThrough");
    private boolean requestStarted = false;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        LevelUpIntents.dropUnreadableExtras(intent);
        try {
            if (savedInstanceState != null) {
                // Restores the flag written in onSaveInstanceState; a missing key reads as false,
                // so the checks and the request run again.
                requestStarted = savedInstanceState.getBoolean(calledThroughKey);
                // The request is already running; wait for its result.
                if (requestStarted) {
                    return;
                }
            }

            if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS"
                    .equals(intent.getAction())) {
                throw new FormattedException("Unsupported intent action.");
            }

            final Uri redirectUri = intent.getData();
            // getCallingActivity returns null when the activity was started without a result
            // request, so a plain startActivity call is rejected here.
            final ComponentName callingActivity = getCallingActivity();
            if (null == redirectUri || null == callingActivity) {
                throw new FormattedException(
                        "Could not get information about calling activity. This must be started with startActivityForResult(). %s %s",
                        redirectUri, callingActivity);
            }

            final String applicationName = PackageUtils
                    .getApplicationName(getApplicationContext(), callingActivity.getPackageName());

            final Intent requestIntent = UserPermissionsRequestActivity
                    .createIntent(getApplicationContext(), redirectUri, applicationName);

            // Set before starting the request so that a state save while the permissions screen is
            // open records that a result is pending.
            requestStarted = true;

            startActivityForResult(requestIntent, permissionsRequestCode);
        } catch (@NonNull final FormattedException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode,
            final int resultCode,
            @Nullable final Intent data) {
        // Forwards the result code and data as received, so the caller sees exactly what the
        // permissions screen returned, including cancellation.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(calledThroughKey, requestStarted);
    }
}
