/*
 * Shows a permissions request, lets the user accept or reject it, and returns RESULT_OK or
 * RESULT_CANCELED to the caller. The request arrives either as a parcelable extra, which is shown
 * at once if it is pending, or as an ID string. With an ID, a worker fragment loads the request
 * and PermissionsRequestCallback passes the loaded request back to showPermissionsRequest. The
 * request fragment reports the user's choice through resultListener, which is set when the
 * fragment is shown and set again in onResumeFragments after re-creation. A missing extra or a
 * request that is not pending cancels the activity straight away.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PermissionsRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

/**
 * Displays a {@link PermissionsRequest} and reports whether it was accepted.
 */
public final class PermissionsRequestActivity extends AbstractSecureLevelUpActivity {

    /**
     * Intent extra keys made through ExtraKeys.argumentKey with this class and a short name.
     */
    private static final String requestExtra =
            ExtraKeys.argumentKey(PermissionsRequestActivity.class, "permissionsRequest");

    /**
     * The ID is sent as a string and parsed in onCreate.
     */
    private static final String requestIdExtra =
            ExtraKeys.argumentKey(PermissionsRequestActivity.class, "permissionsRequestId");

    /**
     * Listens for approve/deny events from the {@link PermissionsRequestFragment}.
     */
    private final PermissionsRequestFragment.RequestListener resultListener =
            new PermissionsRequestFragment.RequestListener() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onAccepted(final PermissionsRequest permissionsRequest) {
                    // Both outcomes set a result before finishing, so the caller always gets
                    // either OK or CANCELED from the user's choice.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onRejected() {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            };

    /**
     * Shows the loaded request in the {@link PermissionsRequestActivity}.
     */
    public static class PermissionsRequestCallback extends AbstractPermissionsRequestCallback {
        /**
         * {@link Parcelable.Creator} for the
         * {@link PermissionsRequestCallback}.
         */
        public static final Parcelable.Creator<PermissionsRequestCallback> CREATOR =
                newCreator(PermissionsRequestCallback.class);

        /**
         * @param fromParcel the parcel to read from.
         */
        public PermissionsRequestCallback(final Parcel fromParcel) {
            // Used by CREATOR to rebuild the callback from a Parcel.
            super(fromParcel);
        }

        /**
         * Initialize with the source request.
         *
         * @param sourceRequest the request that triggered this callback.
         * @param callbackClassName the class name of the callback
         */
        protected PermissionsRequestCallback(final ApiRequest sourceRequest,
                final String callbackClassName) {
            super(sourceRequest, callbackClassName);
        }

        @Override
        public final void handleRequest(final android.support.v4.app.FragmentActivity clientFragment,
                final PermissionsRequest result) {
            // The host must be a PermissionsRequestActivity, otherwise this cast throws
            // ClassCastException.
            final PermissionsRequestActivity activity = (PermissionsRequestActivity) clientFragment;
            activity.showPermissionsRequest(result);
        }
    }

    /**
     * Add the required information for this activity.
     *
     * @param intent the intent to add the extras to.
     * @param permissionsRequest the request to display.
     */
    public static void putRequestExtra(final Intent intent,
            final PermissionsRequest permissionsRequest) {
        // Puts the request under requestExtra, which onCreate reads first, ahead of the ID extra.
        intent.putExtra(requestExtra, permissionsRequest);
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish, so every exit, including accept, reject and invalid input,
        // plays the hold and slide-down animation pair.
        overridePendingTransition(R.anim.hold, R.anim.levelup_window_slide_down);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.levelup_title_permissions_request);

        setContentView(R.layout.levelup_activity_permissions_request);

        final Intent intent = getIntent();

        final String requestIdString = intent.getStringExtra(requestIdExtra);

        final int requestId;

        // An absent ID becomes 0, which the branch below treats as having no ID; the string "42"
        // becomes 42.
        if (null != requestIdString) {
            requestId = Integer.valueOf(requestIdString);
        } else {
            requestId = 0;
        }

        final PermissionsRequest permissionsRequest =
                (PermissionsRequest) intent.getParcelableExtra(requestExtra);

        try {
            if (null != permissionsRequest) { // Immediately ready.
                // Only pending requests can be shown; any other state leaves through the catch
                // below with RESULT_CANCELED.
                if (PermissionsRequest.State.PENDING != permissionsRequest.getState()) {
                    throw new FormattedException("Request '%s' is not pending.",
                            permissionsRequest);
                }

                // Only show it on first creation.
                if (null == savedInstanceState) {
                    showPermissionsRequest(permissionsRequest);
                }
            } else if (0 != requestId) { // Load the permissions request.
                // Builds the request for this ID; the worker fragment runs it, and the callback's
                // handleRequest then shows the result through showPermissionsRequest.
                final ApiRequest initialRequest = new PermissionsRequestFactory(
                        getApplicationContext(),
                        new RequestConfig()
                                ).newRequest(requestId);

                LevelUpWorkerFragment.show(
                        getSupportFragmentManager(),
                        initialRequest,
                        new PermissionsRequestCallback(
                                initialRequest,
                                PermissionsRequestCallback.class.getName()));
            } else {
                // Neither extra was usable, so the catch below cancels the activity.
                throw new FormattedException(
                        "Missing arguments. " + "Intent extras %s or %s must be set",
                        requestExtra, requestIdExtra);
            }
        } catch (final FormattedException ignored) {
            // The request was invalid.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onResumeFragments() {
        // Reattach the listener to a fragment that the FragmentManager may have re-created.
        final String requestFragmentTag = PermissionsRequestFragment.class
                .getName();
        final FragmentManager manager = getSupportFragmentManager();

        final PermissionsRequestFragment requestFragment =
                (PermissionsRequestFragment) manager.findFragmentByTag(requestFragmentTag);

        if (null != requestFragment) {
            // Set before super.onResumeFragments, so the fragment already has a listener when its
            // own resume runs.
            requestFragment.mListener = resultListener;
        }

        super.onResumeFragments();
    }

    /**
     * Lock state changes are ignored on this screen.
     */
    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
    }

    /**
     * Ignores the requested value and always disables Up.
     */
    @Override
    protected final void setHomeAsUpEnabled(final boolean enabled) {
        // Up button disabled.
        super.setHomeAsUpEnabled(false);
    }

    /**
     * Display a permissions request.
     *
     * @param permissionsRequest the request to display.
     */
    private void showPermissionsRequest(final PermissionsRequest permissionsRequest) {
        // The same tag lets onResumeFragments find this fragment again.
        final String requestFragmentTag = PermissionsRequestFragment.class.getName();
        final PermissionsRequestFragment fragment = new PermissionsRequestFragment();

        fragment.putRequestArguments(new Bundle(), permissionsRequest);
        // The listener is set on the instance rather than in its arguments, so it is lost when the
        // fragment is re-created; onResumeFragments restores it.
        fragment.mListener = resultListener;

        // replace rather than add, so a second call swaps the shown request instead of stacking
        // another one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.levelup_activity_content, fragment, requestFragmentTag)
                .commit();
    }
}
