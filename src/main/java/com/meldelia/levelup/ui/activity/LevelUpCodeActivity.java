/*
 * Shows the payment code screen and keeps its data current: each resume sends an app-initialize
 * broadcast, refreshes the app constants and counts the stored access-token rows. A zero count
 * opens the logged-out landing screen; otherwise the payment-token loader runs, and its handler
 * starts worker fragments for the token, the user (in one navigation mode) and permission
 * requests. The nested tip selectors push each chosen tip into the code fragment, which they and
 * the activity find by the tag LevelUpCodeFragmentImpl's class name, so that fragment must be
 * attached under that tag. Results from the not-eligible and logged-out screens finish this
 * activity when cancelled.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.builder.ConstantsRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.PermissionsRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.data.order.LocationProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LoadingIndicator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.Refreshable;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractGenericTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;
import com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks;

public class LevelUpCodeActivity extends AbstractSecureLevelUpActivity {

    /**
     * The fragment subclasses here are public static classes with a default constructor because
     * the fragment manager recreates fragments by reflection after a configuration or process
     * change.
     */
    public static final class CustomTipSelectorFragmentImpl extends CustomTipSelectorFragment {
        @Override
        public final void selectTipAmount(final int pTip) {
            // The super call runs first; the amount then goes through createTip, so the tip type
            // follows the parent selector, and the result is handed to the code fragment. The
            // lookup expects that fragment to be attached, since a missing one leaves a null
            // reference on which setTip is called.
            super.selectTipAmount(pTip);
            ((AbstractLevelUpCodeFragment) requireFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName()))
                    .setTip(createTip(pTip));
        }
    }

    @Deprecated
    public static final class DollarTipSelectorFragmentImpl extends AbstractKeypadTipSelectorFragment {

        @Override
        public final void onKeypadVisibilityChanged(final int pDirection) {
            // Nothing animates when the code fragment is absent or its view does not exist,
            // because a fragment can be attached while it has no view.
            final Fragment codeView =
                    requireFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());
            if (null == codeView) {
                return;
            }

            final View view = codeView.getView();
            if (null == view) {
                return;
            }

            // Direction 0 slides the code up out of view; any other direction slides it back.
            ObjectAnimator.ofFloat(view, "translationY",
                    new float[] { pDirection == 0 ? -view
                            .getHeight() : 0F }).setDuration(getResources()
                    .getInteger(R.integer.levelup_short_animation_time)).start();
        }

        @Override
        public final void selectTipAmount(final int pTip) {
            // Unlike the other selectors, this one skips createTip and always wraps the raw value
            // in a USCentTip.
            super.selectTipAmount(pTip);
            ((AbstractLevelUpCodeFragment) requireFragmentManager()
                    .findFragmentByTag(LevelUpCodeFragmentImpl.class.getName()))
                    .setTip(new USCentTip(pTip));
        }
    }

    /**
     * Gives the abstract code fragment a concrete, recreatable class whose name is the tag that
     * all code-fragment lookups in this file use.
     */
    public static final class LevelUpCodeFragmentImpl extends AbstractLevelUpCodeFragment {

    }

    /**
     * Callback for the payment-token worker request. It is Parcelable so it survives recreation,
     * and its only own state, retryOnNotFound, is written after the parent's fields and read back
     * in that same order.
     */
    public static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /**
         * Creator used to rebuild this callback from a Parcel.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR = newCreator(PaymentTokenRefreshCallback.class);
        private final boolean retryOnNotFound;

        public PaymentTokenRefreshCallback(final ApiRequest pRequest, final String pLoaderRefTag,
                final Boolean pRetryOnNotFound) {
            super(pRequest, pLoaderRefTag);
            // A null Boolean from the loader is treated as false, so unboxing never throws here.
            if (null == pRetryOnNotFound) {
                retryOnNotFound = false;
            } else {
                retryOnNotFound = pRetryOnNotFound;
            }
        }

        public PaymentTokenRefreshCallback(final Parcel pParcel) {
            super(pParcel);
            // This must run after super has consumed its fields, matching writeToParcel; any byte
            // other than 1 reads as false.
            retryOnNotFound = (1 == pParcel.readByte());
        }

        /**
         * Overridden with an empty body, so nothing extra happens when the token request starts.
         */
        @Override
        public final void onRequestStarted(final FragmentActivity pActivity) {
        }

        @Override
        public final void writeToParcel(final Parcel pDest, final int pFlags) {
            super.writeToParcel(pDest, pFlags);
            pDest.writeByte((byte) (retryOnNotFound ? 1 : 0));

        }

        @Override
        public final boolean shouldShowError(final FragmentActivity pActivity, final ApiResponse pApiResponse,
                final boolean pIsSystemCallback) {
            // With retry on, errors are not shown to the user; with retry off, for example after a
            // null flag was passed to the constructor, they are.
            return !retryOnNotFound;
        }

        @Override
        public final void onError(final FragmentActivity pActivity, final ApiResponse pResponse,
                final boolean pIsSystemCallback) {
            // Only a not-found code that also carries errors opens the not-payment-eligible
            // screen, passing its first error; the cast assumes the callback is delivered to a
            // LevelUpCodeActivity. Every other failure, including not-found with no errors, goes
            // to the parent's handling.
            if (ErrorCode.ERROR_NOT_FOUND == pResponse.errorCode && pResponse.hasErrors()) {
                final LevelUpCodeActivity activity = (LevelUpCodeActivity) pActivity;
                final Intent intent =
                        ActivityIntents.createIntentFromResource(activity, R.string.levelup_activity_not_payment_eligible);
                NotPaymentEligibleActivity.putError(intent, pResponse.errors.get(0));
                // Started for a result so onActivityResult can finish this screen when the user
                // cancels the started one.
                activity.startActivityForResult(intent, RequestCode.NOT_PAYMENT_ELIGIBLE.code);
            } else {
                super.onError(pActivity, pResponse, pIsSystemCallback);
            }
        }
    }

    /**
     * Fragment for selecting a percentage as a tip.
     */
    @Deprecated
    public static final class TipSelectorFragmentImpl extends AbstractSeekbarTipSelectorFragment {
        @Override
        public final Tip<PercentageTip> createTip(final int pProgress) {
            return new PercentageTip(pProgress);
        }

        @Override
        public final void selectTipAmount(final int pTip) {
            super.selectTipAmount(pTip);
            ((AbstractLevelUpCodeFragment) requireFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName()))
                    .setTip(createTip(pTip));
        }
    }

    /**
     * Loader ID for the card-count loader.
     */
    private static final int PAYMENT_CARD_COUNT_LOADER_ID = IdGenerator.nextId();
    /**
     * Loader ID for the payment token refresh loader.
     */
    private static final int PAYMENT_TOKEN_LOADER_ID = IdGenerator.nextId();

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Keep the payment code out of screenshots.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.levelup_activity_code);
        setTitle(getString(R.string.levelup_title_code));

        // Check the location permissions, with a rationale for asking.
        if (null == pSavedInstanceState) {
            // Only on first creation: after recreation the fragment manager restores the
            // permission fragment that was already added, so adding it again would create a second
            // one. It is added without a container and so has no view of its own.
            final SystemPermissionFragment checkOsPermissionsFragment = new SystemPermissionFragment();
            final Bundle args = new Bundle();
            // The location permission list is copied into an array and passed together with the
            // rationale text.
            checkOsPermissionsFragment.populateArguments(args, LocationProvider.LOCATION_PERMISSIONS.toArray(new String[0]),
                    getText(R.string.levelup_system_permission_rationale_geo_location));

            getSupportFragmentManager().beginTransaction().add(checkOsPermissionsFragment,
                    SystemPermissionFragment.class.getName()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tip is reset to the selector's default on every resume, so a tip chosen earlier does
        // not carry over when the screen returns.
        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();

        if (null != tipSelectorFragment) {
            tipSelectorFragment.selectDefaultTip();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        final Resources res = getResources();

        // The Crashlytics setup fragment is added only when this boolean resource enables it.
        if (res.getBoolean(R.bool.levelup_is_crashlytics_enabled)) {
            /* Set up the Crashlytics user info. */
            getSupportFragmentManager().beginTransaction().add(new CrashlyticsUserInfoSetupFragment(),
                    CrashlyticsUserInfoSetupFragment.class.getName()).commit();
        }

        // Tell the app that it has been initialized.
        final Intent i = new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        // Setting the package limits delivery of the broadcast to components of this app.
        i.setPackage(getPackageName());
        sendBroadcast(i);

        // Refresh the app constants.
        final ApiRequest request =
                new ConstantsRequestBuilder(this, new RequestConfig())
                        .build(RequestUtils.getApiKey(this), (int) AccountUtils.getAccountId(this));

        // The callback is tagged with its class name, and the worker is given the app-constants
        // content URI along with the request.
        final AppConstantsRefreshCallback callback =
                new AppConstantsRefreshCallback(request, AppConstantsRefreshCallback.class.getName());

        LevelUpWorkerFragment.show(getSupportFragmentManager(), request, callback,
                AppConstantsColumns.getContentUri(getApplicationContext()), null, null);

        // Count the stored rows; the callbacks either send the user to the logged-out landing
        // or go on to refresh the payment token.
        getSupportLoaderManager().restartLoader(
                PAYMENT_CARD_COUNT_LOADER_ID, null, new PaymentCardCountLoaderCallbacks());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying the count loader on pause stops its results from arriving while paused;
        // onResumeFragments restarts it, so the count is taken again each time the screen returns.
        getSupportLoaderManager().destroyLoader(PAYMENT_CARD_COUNT_LOADER_ID);
    }

    @Override
    public void onActivityResult(final int pRequestCode, final int pResultCode,
            final Intent pData) {

        // Both screens this activity starts for a result finish it when cancelled and are not
        // passed to super; any other request code is.
        if (RequestCode.NOT_PAYMENT_ELIGIBLE.matches(pRequestCode)) {
            finishOnZeroResult(pResultCode);
            return;
        }

        if (RequestCode.LOGGED_OUT_LANDING.matches(pRequestCode)) {
            finishOnZeroResult(pResultCode);
            return;
        }

        super.onActivityResult(pRequestCode, pResultCode, pData);
    }

    @Override
    public void onBackPressed() {

        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();

        // The selector gets the back press first, and the activity closes normally only when the
        // selector reports the press as unhandled.
        if ((null != tipSelectorFragment) && tipSelectorFragment.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Every touch, key or trackball event refreshes the code fragment; the cast requires that
        // fragment to implement Refreshable.
        final Refreshable levelUpCodeFragment =
                (Refreshable) getSupportFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());

        if (null != levelUpCodeFragment) {
            levelUpCodeFragment.refresh();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving by a user action such as pressing Home also resets the tip to its default.
        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();

        if (null != tipSelectorFragment) {
            tipSelectorFragment.selectDefaultTip();
        }
    }

    /**
     * The payment code is drawn only while the app is unlocked.
     */
    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
        final AbstractLevelUpCodeFragment codeFragment = (AbstractLevelUpCodeFragment) getSupportFragmentManager()
                .findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());
        if (null != codeFragment) {
            // With no code fragment attached, the lock change is dropped.
            codeFragment.setAppLocked(isLocked);
        }
    }

    /**
     * Do not allow "Up" navigation on this activity.
     * 
     * @param pUseHomeAsUp true to enable the home-as-up affordance.
     */
    @Override
    protected final void setHomeAsUpEnabled(final boolean pUseHomeAsUp) {
        // The argument is ignored and false is always passed up, so no caller can turn on Up
        // navigation here.
        super.setHomeAsUpEnabled(false);
    }

    protected final void setLoadingShown(final boolean pLoading) {
        // The code fragment itself shows the loading state and must implement LoadingIndicator for
        // this cast.
        final LoadingIndicator loadingIndicator = (LoadingIndicator) getSupportFragmentManager()
                .findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());
        if (null != loadingIndicator) {
            loadingIndicator.setLoading(pLoading);
        }
    }

    /**
     * @return the current tip-selector fragment, or null if one is not active.
     */
    private AbstractGenericTipSelectorFragment getTipSelectorFragment() {
        // The layout adds the selector under its class name as tag.
        AbstractGenericTipSelectorFragment tipSelectorFragment = (AbstractGenericTipSelectorFragment) getSupportFragmentManager()
                .findFragmentByTag(CustomTipSelectorFragmentImpl.class.getName());

        return tipSelectorFragment;
    }

    /**
     * Finish this activity if the given result code is {@link Activity#RESULT_CANCELED}.
     * 
     * @param pResultCode the result code from {@link #onActivityResult(int, int, Intent)}.
     */
    private void finishOnZeroResult(final int pResultCode) {
        // RESULT_OK or any other result code keeps this activity open.
        if (pResultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Non-static so the callbacks can start activities and loaders on this activity.
     */
    final class PaymentCardCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public final void onLoaderReset(final Loader<Cursor> pLoader) {
            /* no-op */
        }

        @Override
        public final Loader<Cursor> onCreateLoader(final int pId, final Bundle pArgs) {
            // Asks the access-token provider for only the _COUNT column with no selection, so the
            // cursor is read as the number of stored access tokens.
            return new CursorLoader(getApplicationContext(),
                    AccessTokenProvider.getContentUri(getApplicationContext()), new String[] { BaseColumns._COUNT },
                    null, null, null);
        }

        @Override
        public final void onLoadFinished(final Loader<Cursor> pLoader, final Cursor pData) {
            // A result that arrives while the activity is finishing is ignored, so no new screen
            // or loader is started for it.
            if (isFinishing()) {
                return;
            }

            // A null cursor starts nothing. Otherwise the first row's count decides: 0 opens the
            // logged-out landing screen, while any other value, for example 1, restarts the
            // payment-token loader.
            if (null != pData) {
                pData.moveToFirst();
                if (0 == pData
                        .getInt(pData.getColumnIndexOrThrow(BaseColumns._COUNT))) {
                    final Intent intent =
                            ActivityIntents.createIntentFromResource(LevelUpCodeActivity.this,
                                    R.string.levelup_activity_logged_out_landing);

                    startActivityForResult(intent, RequestCode.LOGGED_OUT_LANDING.code);
                } else {
                    // restartLoader replaces any earlier token loader with a fresh handler, so
                    // each count result starts a new token refresh.
                    getSupportLoaderManager().restartLoader(PAYMENT_TOKEN_LOADER_ID, null,
                            new PaymentTokenRefreshHandler());
                }
            }
        }

    }

    /**
     * Inner class so its overrides can check and drive this activity, which it passes to the
     * parent constructor.
     */
    final class PaymentTokenRefreshHandler extends PaymentTokenLoaderCallbacks {
        public PaymentTokenRefreshHandler() {
            super(LevelUpCodeActivity.this);
        }

        @Override
        public final boolean isActive() {
            // Tells the parent loader callbacks that this screen is still usable; the result turns
            // false as soon as the activity starts finishing.
            return !isFinishing();
        }

        @Override
        public final void onPaymentIneligible() {
            final Intent i =
                    ActivityIntents.createIntentFromResource(LevelUpCodeActivity.this,
                            R.string.levelup_activity_not_payment_eligible);
            // This path has no API error to show, so null is passed as the error.
            NotPaymentEligibleActivity.putError(i, null);
            LevelUpCodeActivity.this.startActivityForResult(i, RequestCode.NOT_PAYMENT_ELIGIBLE.code);
        }

        @Override
        public final void onPaymentTokenRequest(final Boolean pRetryOnNotFound, final ApiRequest pRequest) {
            final PaymentTokenRefreshCallback callback =
                    new PaymentTokenRefreshCallback(pRequest, PaymentTokenRefreshCallback.class
                            .getName(), pRetryOnNotFound);

            final Uri contentUri =
                    PaymentTokenProvider.getContentUri(LevelUpCodeActivity.this
                            .getApplicationContext());

            // The token request goes to a worker fragment together with the payment-token content
            // URI, and the callback's retry flag decides whether a not-found error is shown.
            LevelUpWorkerFragment.show(LevelUpCodeActivity.this.getSupportFragmentManager(),
                    pRequest, callback, contentUri, null, null);

            // The user refresh runs only when getNavigationMode returns 3; the token and
            // permission requests run in every mode.
            if (3 == getNavigationMode()) {
                // Refresh the user in this navigation mode.
                final ApiRequest userLocationsRequest =
                        new UserRequestBuilder(LevelUpCodeActivity.this
                                .getApplicationContext(), new RequestConfig()).build();
                final UserRefreshCallback locationCallback =
                        new UserRefreshCallback(userLocationsRequest, UserRefreshCallback.class
                                .getName());

                LevelUpWorkerFragment.show(LevelUpCodeActivity.this
                        .getSupportFragmentManager(), userLocationsRequest,
                        locationCallback, UserColumns.getContentUri(LevelUpCodeActivity.this
                                .getApplicationContext()), null, null);
            }

            // Fetch the permissions requests.
            final PermissionsRequestBuilder userLocationsRequestBuilder =
                    new PermissionsRequestBuilder(getApplicationContext(),
                            new RequestConfig());
            // Unlike the other workers started here, this one is given no content URI.
            LevelUpWorkerFragment.show(getSupportFragmentManager(),
                    userLocationsRequestBuilder.buildPermissionsRequest(), new PermissionsRequestLaunchCallback());
        }
    }
}
