/*
 * Handles an incoming permissions-request intent. onCreate checks its action, the authority of its
 * data URI, a positive app_id query parameter and the mobile app identifier extra. It then posts
 * the app id, the identifier and every permission query value as JSON to the permissions_requests
 * endpoint through a worker fragment. PermissionsRequestCallback shows the returned
 * PermissionsRequest in a PermissionsRequestFragment wired to permissionsListener. Accepting
 * returns RESULT_OK with the request's token, while rejecting or any failed check returns
 * RESULT_CANCELED.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

import java.util.Collection;

/**
 * This activity lets the user grant the permissions requested through a permissions request URI
 * and returns the resulting access token.
 */
public final class UserPermissionsRequestActivity extends AbstractSecureLevelUpActivity {
    /**
     * Key for the calling app's identifier extra; onCreate cancels the screen when it is absent.
     */
    private static final String EXTRA_MOBILE_APP_IDENTIFIER =
        ExtraKeys.argumentKey(UserPermissionsRequestActivity.class, "mobileAppIdentifier"); // NON-NLS

    /**
     * Create an Intent for {@link UserPermissionsRequestActivity}.
     *
     * @param context context of the caller.
     * @param uri     the URI that contains the app ID and the list of permissions to request.
     * @param mobileAppIdentifier the calling package ID of the mobile app.
     * @return intent for {@link UserPermissionsRequestActivity}.
     */
    public static Intent createIntent(final Context context, final Uri uri,
                                      final String mobileAppIdentifier) {
        // Builds the intent that onCreate accepts: the permissions action, the URI as data and the
        // identifier as an extra.
        final Intent requestActivityIntent = ActivityIntents.createIntentFromResource(
            context, R.string.levelup_activity_user_permissions_request);

        requestActivityIntent.setAction("com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS");
        requestActivityIntent.setData(uri);
        requestActivityIntent.putExtra(EXTRA_MOBILE_APP_IDENTIFIER, mobileAppIdentifier);

        return requestActivityIntent;
    }

    /**
     * Receives the user's decision from PermissionsRequestFragment;
     * PermissionsRequestCallback.handleRequest attaches it.
     */
    private final PermissionsRequestFragment.RequestListener permissionsListener =
        new PermissionsRequestFragment.RequestListener() {

        @Override
        public void onAccepted(final PermissionsRequest request) {

            // Copying the launching intent returns its action, data and extras to the caller
            // together with the token.
            final Intent resultIntent = new Intent(getIntent());
            resultIntent.putExtra("com.meldelia.levelup.core.EXTRA_STRING_ACCESS_TOKEN",
                request.getToken());

            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onRejected() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
        // no-op
    }

    /**
     * Every exit plays the slide-down animation, including the cancelled exits from onCreate.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.levelup_window_slide_down);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.levelup_title_permissions_request);
        setContentView(R.layout.levelup_activity_permissions_request);

        // Runs only on first creation, so a recreated activity does not send the request again.
        if (null == savedInstanceState) {
            try {

                Intent requestIntent = getIntent();
                String incomingAction = requestIntent.getAction();

                // If this intent is not one we can process, throw.
                if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS".equals(incomingAction)) {
                    throw new FormattedException("Unsupported intent action"); // NON-NLS
                }

                Uri data = requestIntent.getData();
                String host = getString(R.string.levelup_app_url_host_authorization);

                // A null URI, or one whose authority differs from the configured authorization
                // host, is rejected.
                if (null == data || !host.equals(data.getAuthority())) {
                    throw new FormattedException("Could not understand intent data URI"); // NON-NLS
                }

                final int appId;
                final String paramMobileAppId = "app_id"; // NON-NLS
                try {
                    // A missing parameter passes null to parseInt, which also throws
                    // NumberFormatException, so both app_id=abc and no app_id end in a cancelled
                    // result.
                    appId = Integer.parseInt(data.getQueryParameter(paramMobileAppId));
                } catch (final NumberFormatException e) {
                    final String messageFormat = "Could not parse uri parameter %s"; // NON-NLS
                    final FormattedException exception =
                        new FormattedException(messageFormat, paramMobileAppId);
                    // The parse failure is kept as the cause of the thrown exception.
                    exception.initCause(e);
                    throw exception;
                }

                // Parsed values of zero or below, such as app_id=0 or app_id=-3, are also
                // rejected.
                if (appId <= 0) {
                    throw new FormattedException("URI parameter %s must be a positive non-"
                                                 + "zero integer.", paramMobileAppId); // NON-NLS
                }

                // Collects every repeated permission parameter in order; with none,
                // permission_keynames is sent as an empty array.
                Collection<String> permissions = data.getQueryParameters("permission");

                String mobileAppIdentifer = requestIntent.getStringExtra(
                    EXTRA_MOBILE_APP_IDENTIFIER);

                // EXTRA_MOBILE_APP_IDENTIFIER is mandatory - if it's missing, throw.
                if (null == mobileAppIdentifer) {
                    throw new FormattedException("Missing argument. Needs %s", // NON-NLS
                                                 EXTRA_MOBILE_APP_IDENTIFIER);
                }

                // The builder is used only for its context and request config; the request itself
                // is put together by hand below.
                com.meldelia.levelup.core.net.request.builder.AbstractRequestBuilder requestBuilder =
                    new com.meldelia.levelup.core.net.request.builder.PermissionsRequestBuilder(
                        getApplicationContext(), new RequestConfig());

                // The body has the shape {typeKey: {app_id, mobile_app_identifier,
                // permission_keynames: [...]}}, where typeKey is the PermissionsRequestJsonFactory
                // type key. For example, app_id=7 with permission=a and permission=b gives app_id
                // 7 and keynames ["a","b"].
                final JsonObject content = new JsonObject();
                final JsonObject requestObject = new JsonObject();

                requestObject.addProperty("app_id", appId); // NON-NLS
                requestObject.addProperty("mobile_app_identifier", mobileAppIdentifer); // NON-NLS

                final JsonArray keynames = new JsonArray();

                for (String permissionKeyname : permissions) {
                    keynames.add(new com.google.gson.JsonPrimitive(permissionKeyname));
                }

                requestObject.add("permission_keynames", keynames); // NON-NLS

                PermissionsRequestJsonFactory jsonFactory = new PermissionsRequestJsonFactory();
                String keyname = jsonFactory.getTypeKey();

                content.add(keyname, requestObject);

                final com.meldelia.levelup.core.net.JsonRequestBody entity =
                    new com.meldelia.levelup.core.net.JsonRequestBody(content);

                // POSTs the body to the permissions_requests path with version v15.
                ApiRequest request = new com.meldelia.levelup.core.net.JsonApiRequest(
                    requestBuilder.context, com.meldelia.levelup.core.net.HttpMethod.POST,
                    "v15", "permissions_requests", null, entity, requestBuilder.requestConfig);
                // The worker's tag is the abstract base callback's class name, not this
                // subclass's.
                String callbackFragmentId = AbstractPermissionsRequestCallback.class.getName();

                PermissionsRequestCallback requestCallbackHandler =
                    new PermissionsRequestCallback(request, callbackFragmentId);

                LevelUpWorkerFragment.show(
                    getSupportFragmentManager(), request, requestCallbackHandler);
            } catch (final FormattedException e) {
                // Every validation failure ends the same way: RESULT_CANCELED and finish, and the
                // exception message is not shown.
                setResult(RESULT_CANCELED);

                finish();
            }
        }
    }

    /**
     * The {@link AbstractPermissionsRequestCallback} implementation that shows the loaded
     * {@link PermissionsRequest} in a {@link PermissionsRequestFragment}.
     */
    public static final class PermissionsRequestCallback extends AbstractPermissionsRequestCallback {

        /**
         * {@link Parcelable.Creator} implementation for {@link PermissionsRequestCallback}.
         */
        public static final Parcelable.Creator<PermissionsRequestCallback> CREATOR =
            newCreator(PermissionsRequestCallback.class);

        public PermissionsRequestCallback(final ApiRequest request,
                                          final String refreshFragmentTag) {
            super(request, refreshFragmentTag);
        }

        public PermissionsRequestCallback(final Parcel in) {
            super(in);
        }

        /**
         * The cast means this callback works only inside UserPermissionsRequestActivity. It builds
         * a fragment for the loaded request, sets the activity's listener on it directly and puts
         * it into the content container under its class name.
         */
        @Override
        public final void handleRequest(final FragmentActivity activity,
                            final PermissionsRequest permissionsRequest) {
            final UserPermissionsRequestActivity requestActivity =
                (UserPermissionsRequestActivity)activity;

            final PermissionsRequestFragment requestFragment = new PermissionsRequestFragment();
            requestFragment.putRequestArguments(new Bundle(), permissionsRequest);

            requestFragment.mListener = requestActivity.permissionsListener;

            requestActivity.getSupportFragmentManager().beginTransaction().replace(
                R.id.levelup_activity_content, requestFragment,
                PermissionsRequestFragment.class.getName()).commit();
        }
    }
}
