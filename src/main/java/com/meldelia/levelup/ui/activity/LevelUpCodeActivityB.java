/*
 * Runs the payment-code screen: a secured window with a ViewPager of code pages, a tip selector
 * and a scan hint whose colours blend while swiping. Each resume broadcasts an app-initialise
 * action, fetches app constants and restarts an access-token count loader; a zero count opens the
 * logged-out landing screen, otherwise an account loader runs. Once that loader reports the user
 * payment-eligible, the screen fetches user, permissions and payment methods, then loads the
 * payment method. A loaded method gives a two-page adapter, where page 0 is pay-and-earn and page
 * 1 earn-only; none gives one page. Selecting a page posts a payment preference, and a failure
 * snaps the pager back; paymentMethod, interactionEnabled and the progress dialog are shared
 * state.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentPreferenceJsonFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodFetchRequest;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequest;
import com.meldelia.levelup.core.net.request.factory.PermissionsFetchRequest;
import com.meldelia.levelup.core.net.request.factory.UserFetchRequest;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.data.order.LocationProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;
import com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.Refreshable;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * LevelUp code activity which shows the payment code pages in a {@link ViewPager}.
 */
public class LevelUpCodeActivityB extends AbstractSecureLevelUpActivity {

    /**
     * Key for storing whether the toggle code overlay has been shown.
     */
    public static final String TOGGLE_CODE_OVERLAY_SHOWN = LevelUpCodeActivityB.class.getName() + ".toggle_code_overlay_shown";

    /**
     * Loader id for the account loader, taken from IdGenerator.nextId when the class loads and
     * used with restartLoader once the access-token count is non-zero.
     */
    public static final int ACCOUNT_LOADER_ID = IdGenerator.nextId();

    /**
     * Loader id for the access-token count query; onResumeFragments restarts it and onPause
     * destroys it, so it only runs while the screen is resumed.
     */
    public static final int ACCESS_TOKEN_LOADER_ID = IdGenerator.nextId();

    /**
     * Loader id for PaymentMethodLoader; the loader is restarted only after the payment-method
     * fetch reports it has refreshed.
     */
    public static final int PAYMENT_METHOD_LOADER_ID = IdGenerator.nextId();

    /**
     * Bundle key under which onSaveInstanceState stores paymentMethod and onCreate reads it back
     * after recreation.
     */
    public static final String PAYMENT_METHOD_KEY =
            ExtraKeys.argumentKey(LevelUpCodeActivityB.class, "payment_method");

    /**
     * View whose background colour the swipe listener blends between the two page colours.
     */
    protected View backgroundView;

    /**
     * The current payment method, saved in the instance state under {@link #PAYMENT_METHOD_KEY}.
     */
    protected AbstractPaymentMethod paymentMethod;

    /**
     * The progress dialog while one is showing, or null; showProgress creates it at most once and
     * hideProgress clears it, so the null check is what keeps a single dialog.
     */
    @Nullable
    @VisibleForTesting
    protected ProgressDialogFragment progressDialog;

    /**
     * The TextView describing how to scan the code.
     */
    protected TextView scanCodeText;

    /**
     * The {@link ViewPager} for this {@link Activity} with the code pages.
     */
    protected ViewPager viewPager;

    /**
     * Listener which updates the payment preference when the selected page changes.
     */
    protected final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * Whether user interaction with this screen and child code screens is enabled.
     */
    protected boolean interactionEnabled = true;

    /**
     * Sets the window, layout and pager geometry, then either starts a location-permission request
     * on first launch or restores the saved payment method.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // payment code is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setTitle(getString(com.meldelia.levelup.ui.R.string.levelup_title_code));

        setContentView(com.meldelia.levelup.ui.R.layout.levelup_activity_code_b);

        backgroundView = LayoutUtil.findActivityView(this, com.meldelia.levelup.ui.R.id.code_screen_background);
        scanCodeText = (TextView) LayoutUtil.findActivityView(this, com.meldelia.levelup.ui.R.id.scan_code_text);
        viewPager = (ViewPager) LayoutUtil.findActivityView(this, com.meldelia.levelup.ui.R.id.view_pager);

        // Converts 16 dp to pixels for the current density; on a density of 2.0 this gives 32 px
        // of margin and 64 px of side padding.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        // With clipToPadding off, the neighbouring pages draw inside the side padding, so their
        // edges peek in at both sides.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(pageMargin);
        // We presume the margin above is just horizontal, 2x it in order to center the pages.
        viewPager.setPadding(pageMargin * 2, 0, pageMargin * 2, 0);

        // On orientation changes we continue from where we were.
        if (savedInstanceState == null) {
            // Request location permissions immediately.
            final SystemPermissionFragment permissionFragment = new SystemPermissionFragment();
            // populateArguments fills this bundle with the location permission list and the
            // rationale text for the permission fragment.
            final Bundle args = new Bundle();

            //add permission request
            permissionFragment.populateArguments(args,
                    LocationProvider.LOCATION_PERMISSIONS.toArray(new String[0]),
                    getText(R.string.levelup_system_permission_rationale_geo_location));
            // The fragment has no view and is tagged with its class name; it is added only when
            // savedInstanceState is null, so a rotation does not ask again.
            getSupportFragmentManager().beginTransaction().add(permissionFragment,
                    SystemPermissionFragment.class.getName()).commit();
        } else {
            // Restores the method saved by onSaveInstanceState; it stays null if none was saved,
            // and PaymentMethodLoaderCallbacks later overwrites it on a successful load.
            paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the seekbar tip selector back to its default tip each time the screen resumes;
        // nothing happens when that fragment is absent.
        final AbstractTipSelectorFragment fragment = getTipSelectorFragment();
        if (null != fragment) {
            fragment.selectDefaultTip();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // The Crashlytics setup fragment is added only when the boolean resource is true, and a
        // new one is added on every resume.
        if (getResources().getBoolean(com.meldelia.levelup.ui.R.bool.levelup_is_crashlytics_enabled)) {
            getSupportFragmentManager().beginTransaction().add(new CrashlyticsUserInfoSetupFragment(),
                    CrashlyticsUserInfoSetupFragment.class.getName()).commit();
        }

        // setPackage limits the APP_INITIALIZE broadcast to receivers in this app's own package.
        final Intent lifecycleIntent = new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        lifecycleIntent.setPackage(getPackageName());
        sendBroadcast(lifecycleIntent);

        // Builds the constants request from the API key and the account id cast to int, so an id
        // above Integer.MAX_VALUE would wrap.
        final ApiRequest request =
                new ConstantsRequestBuilder(this, new RequestConfig())
                        .build(RequestUtils.getApiKey(this), (int) AccountUtils.getAccountId(this));
        final AppConstantsRefreshCallback callback = new AppConstantsRefreshCallback(request,
                AppConstantsRefreshCallback.class.getName());
        // The worker fragment runs the request, and the result is stored at the app-constants
        // content URI for other screens to read.
        LevelUpWorkerFragment.show(getSupportFragmentManager(), request, callback,
                AppConstantsColumns.getContentUri(
                        getApplicationContext()), null, null);

        // restartLoader, rather than initLoader, makes each resume query the access-token count
        // again and so starts the whole login and payment chain anew.
        getSupportLoaderManager()
                .restartLoader(ACCESS_TOKEN_LOADER_ID, null, new AccessTokenLoaderCallbacks());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying the loader here keeps its callbacks from starting activities or loaders while
        // the screen is paused.
        getSupportLoaderManager().destroyLoader(ACCESS_TOKEN_LOADER_ID);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves paymentMethod, which may be null, so a recreated activity can read it in onCreate.
        outState.putParcelable(PAYMENT_METHOD_KEY, paymentMethod);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // A cancelled result from either the not-payment-eligible screen or the logged-out landing
        // screen closes this screen too; every other result code goes to the superclass.
        if (RequestCode.NOT_PAYMENT_ELIGIBLE.matches(requestCode)) {
            finishIfCanceled(resultCode);
        } else if (RequestCode.LOGGED_OUT_LANDING.matches(requestCode)) {
            finishIfCanceled(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving the app through Home resets the tip selector to its default, just as onResume
        // does.
        super.onUserLeaveHint();

        final AbstractTipSelectorFragment fragment = getTipSelectorFragment();
        if (null != fragment) {
            fragment.selectDefaultTip();
        }
    }

    /**
     * Declared final so that subclasses cannot pass a different value through; the argument is
     * ignored.
     */
    @Override
    protected final void setHomeAsUpEnabled(final boolean toggle) {
        // Always passes false to the superclass.
        super.setHomeAsUpEnabled(false);
    }

    /**
     * Stores the lock state for pages built later and pushes it into each page the adapter returns
     * now.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final void onLockStateChanged(final boolean locked) {
        // CodePagerAdapter and SingleCodePagerAdapter read this field when they build a page, so
        // pages created after this call start with the same lock.
        interactionEnabled = !locked;

        final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter();

        if (null != adapter) {
            // getItem may build a fresh fragment here, and that fragment then receives
            // setAppLocked straight away.
            for (int i = 0; i < adapter.getCount(); i++) {
                //noinspection ConstantConditions
                ((AbstractLevelUpCodeFragment) adapter.getItem(i)).setAppLocked(locked);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The tip selector gets the back press first; the superclass sees it only when no selector
        // is found or the selector returns false.
        final AbstractTipSelectorFragment fragment = getTipSelectorFragment();
        if (null != fragment && fragment.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * On any touch or key event, calls refresh on every page the adapter returns; each page must
     * implement Refreshable or the cast throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter();

        if (null != adapter) {
            // Loops up to getCount, which is 2 for CodePagerAdapter and 1 for
            // SingleCodePagerAdapter.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((Refreshable) adapter.getItem(i)).refresh();
            }
        }
    }

    /**
     * Finish this {@link Activity} if {@code resultCode} is {@link RESULT_CANCELED}.
     *
     * @param resultCode the result code.
     */
    private void finishIfCanceled(final int resultCode) {
        // RESULT_OK or any custom code leaves this activity open; only RESULT_CANCELED finishes
        // it.
        if (RESULT_CANCELED == resultCode) {
            this.finish();
        }
    }

    /**
     * Shows one progress dialog; a second call while one is showing does nothing, so overlapping
     * requests share the same dialog.
     */
    protected final void showProgress() {
        if (null == progressDialog) {
            progressDialog = ProgressDialogFragment.newInstance((Integer) null);
            // commitAllowingStateLoss lets this run from network callbacks that arrive after the
            // state has been saved, where commit would throw IllegalStateException.
            getSupportFragmentManager().beginTransaction().add(progressDialog,
                    ProgressDialogFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Dismisses and forgets the dialog so that the next showProgress builds a fresh one; it does
     * nothing when no dialog is showing.
     */
    protected final void hideProgress() {
        if (null != progressDialog) {
            progressDialog.dismissAllowingStateLoss();
            // Clearing the field is what lets showProgress show a dialog again later.
            progressDialog = null;
        }
    }

    /**
     * Finds the tip selector by the TipSelectorFragmentImpl class-name tag, so only a selector
     * added under that tag is returned; the result is null when none is attached.
     */
    @Nullable
    private AbstractTipSelectorFragment getTipSelectorFragment() {
        return (AbstractTipSelectorFragment) getSupportFragmentManager()
                .findFragmentByTag(TipSelectorFragmentImpl.class.getName());
    }

    /**
     * Opens the not-payment-eligible screen with an optional error, which is null when called from
     * onPaymentIneligible; a cancelled result from that screen finishes this one through
     * onActivityResult.
     */
    protected final void startNotPaymentEligibleActivity(final com.meldelia.levelup.core.model.Error error) {
        final Intent intent = ActivityIntents.createIntentFromResource(this,
                com.meldelia.levelup.ui.R.string.levelup_activity_not_payment_eligible);
        NotPaymentEligibleActivity.putError(intent, error);
        startActivityForResult(intent, RequestCode.NOT_PAYMENT_ELIGIBLE.code);
    }

    /**
     * Earn-only state for page 1: loyalty icon and text, and the tip selector hidden with a fade,
     * since no payment is taken on that page.
     */
    @VisibleForTesting
    protected final void showEarnOnly() {
        scanCodeText.setText(R.string.levelup_scan_to_earn_rewards);

        scanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                com.meldelia.levelup.ui.R.drawable.levelup_ic_scan_code_loyalty, 0, 0);

        // hide receives whatever getTipSelectorFragment returns, so this relies on the tagged
        // selector being attached.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .hide(getTipSelectorFragment()).commitAllowingStateLoss();
    }

    /**
     * State used when no payment method is loaded: the same earn text with the no-payment icon and
     * colour, and the tip selector hidden.
     */
    @VisibleForTesting
    protected final void showNoPayment() {
        scanCodeText.setText(R.string.levelup_scan_to_earn_rewards);

        scanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                com.meldelia.levelup.ui.R.drawable.levelup_ic_scan_code_loyalty_no_payment, 0, 0);

        // This fixed colour stays in place because no swipe listener is added on the single-page
        // path, so nothing blends it afterwards.
        final int color = android.support.v4.content.ContextCompat.getColor(this,
                com.meldelia.levelup.ui.R.color.levelup_activity_code_b_scan_code_text_no_payment);

        scanCodeText.setTextColor(color);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .hide(getTipSelectorFragment()).commitAllowingStateLoss();
    }

    /**
     * Pay-and-earn state for page 0: pay icon and text, with the tip selector faded back in.
     */
    @VisibleForTesting
    protected final void showPayAndEarn() {
        scanCodeText.setText(R.string.levelup_scan_to_earn_rewards_and_pay);

        scanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                com.meldelia.levelup.ui.R.drawable.levelup_ic_scan_code_pay, 0, 0);

        // The fade-in undoes the hide done by showEarnOnly or showNoPayment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .show(getTipSelectorFragment()).commitAllowingStateLoss();
    }

    /**
     * First step of the resume chain: counts stored access tokens and routes to the logged-out
     * landing screen or the account loader.
     */
    private class AccessTokenLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks {
        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
            // Projects only BaseColumns._COUNT, so the cursor holds one row with the number of
            // stored access tokens rather than the tokens themselves.
            return new android.support.v4.content.CursorLoader(getApplicationContext(),
                    AccessTokenProvider.getContentUri(
                            getApplicationContext()), new String[] { BaseColumns._COUNT }, null, null, null);
        }

        @Override
        public void onLoadFinished(final android.support.v4.content.Loader loader, @Nullable final Object result) {
            final Cursor data = (Cursor) result;
            // A load that finishes while the activity is closing is dropped, so no landing screen
            // or further loader is started.
            if (isFinishing()) {
                return;
            }

            if (null != data) {
                // Moves to the single count row before reading it; a null cursor skips routing
                // altogether.
                data.moveToFirst();
                // A count of 0 means no access token is stored; 1 or more goes on to the account
                // loader.
                final boolean loggedOut =
                        0 == data.getInt(data.getColumnIndexOrThrow(BaseColumns._COUNT));
                if (loggedOut) {
                    startActivityForResult(ActivityIntents
                                    .createIntentFromResource(LevelUpCodeActivityB.this,
                                            com.meldelia.levelup.ui.R.string.levelup_activity_logged_out_landing),
                            RequestCode.LOGGED_OUT_LANDING.code);
                } else {
                    // The account loader decides payment eligibility through AccountCallbacks.
                    getSupportLoaderManager()
                            .restartLoader(ACCOUNT_LOADER_ID, null, new AccountCallbacks());
                }
            }
        }

        @Override
        public void onLoaderReset(final android.support.v4.content.Loader loader) {
            /* no-op */
        }
    }

    /**
     * Receives the outcome of the account and payment-token loading from
     * PaymentTokenLoaderCallbacks and starts the matching requests or screens.
     */
    class AccountCallbacks extends PaymentTokenLoaderCallbacks {

        AccountCallbacks() {
            super(LevelUpCodeActivityB.this);
        }

        /**
         * Reports inactive once the activity is finishing, so the base class can stop delivering
         * results.
         */
        @Override
        public final boolean isActive() {
            return !isFinishing();
        }

        @Override
        public final void onPaymentEligible() {

            // The user profile is fetched only when getNavigationMode returns 3; the permissions
            // and payment-method fetches below run either way.
            final boolean loggedIn = 3 == LevelUpCodeActivityB.this.getNavigationMode();
            if (loggedIn) {
                final ApiRequest request =
                        new UserFetchRequest(getApplicationContext(), new RequestConfig()).newRequest();
                final UserRefreshCallback callback =
                        new UserRefreshCallback(request, UserRefreshCallback.class.getName());
                LevelUpWorkerFragment.show(getSupportFragmentManager(), request, callback,
                        UserColumns.getContentUri(
                                getApplicationContext()), null, null);
            }

            // The permissions result is handled by PermissionsRequestLaunchCallback, which is
            // given no content URI here.
            final ApiRequest permissionsRequest =
                    new PermissionsFetchRequest(getApplicationContext(), new RequestConfig()).newRequest();
            LevelUpWorkerFragment.show(getSupportFragmentManager(), permissionsRequest,
                    new PermissionsRequestLaunchCallback());

            // The dialog stays up until onRefreshed below calls hideProgress.
            showProgress();

            // Payment methods are fetched first; the loader that reads them locally starts only
            // once onRefreshed fires.
            final ApiRequest paymentMethodRequest = new PaymentMethodFetchRequest(
                    LevelUpCodeActivityB.this, new RequestConfig()).build();
            LevelUpWorkerFragment.show(getSupportFragmentManager(), paymentMethodRequest,
                    new PaymentMethodRefreshCallback(paymentMethodRequest,
                            new PaymentMethodRefreshCallback.OnRefreshedListener() {
                                @Override
                                public void onRefreshed() {
                                    hideProgress();
                                    // Restarting after each refresh makes
                                    // PaymentMethodLoaderCallbacks rebuild the pager from the
                                    // newest stored method.
                                    getSupportLoaderManager()
                                            .restartLoader(PAYMENT_METHOD_LOADER_ID, null,
                                                    new PaymentMethodLoaderCallbacks());
                                }
                            }));
        }

        /**
         * Passes no error, so the not-payment-eligible screen opens without error details.
         */
        @Override
        public final void onPaymentIneligible() {
            startNotPaymentEligibleActivity(null);
        }

        /**
         * A null skipRefresh is treated as false inside PaymentTokenRefreshCallback, so errors are
         * shown in that case.
         */
        @Override
        public final void onPaymentTokenRequest(@Nullable final Boolean skipRefresh, final ApiRequest request) {
            final PaymentTokenRefreshCallback callback =
                    new PaymentTokenRefreshCallback(request, PaymentTokenRefreshCallback.class
                            .getName(), skipRefresh);

            // The fetched payment token is written to this content URI by the worker fragment.
            final Uri uri = PaymentTokenProvider.getContentUri(getApplicationContext());

            LevelUpWorkerFragment.show(getSupportFragmentManager(), request, callback, uri, null,
                    null);
        }

    }

    /**
     * Manages refreshing of the payment token associated with this class.
     */
    static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /**
         * The creator used to construct this class from a {@link Parcel}.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR = newCreator(
                PaymentTokenRefreshCallback.class);

        /**
         * If true, skips the refresh completely.
         */
        private final boolean skipRefresh;

        /**
         * @param request See {@link AbstractRefreshCallback}.
         * @param name See {@link AbstractRefreshCallback}.
         * @param skipRefresh If true, skips the refresh completely.
         */
        PaymentTokenRefreshCallback(final ApiRequest request, final String name,
                @Nullable final Boolean skipRefresh) {
            // skipRefresh is resolved once here so that the field is always a plain boolean,
            // whatever was passed.
            super(request, name);

            // null and false both give false; only Boolean.TRUE gives true.
            if (null == skipRefresh) {
                this.skipRefresh = false;
            } else {
                this.skipRefresh = skipRefresh;
            }
        }

        /**
         * Constructor used to reinflate from a saved state.
         *
         * @param in the parcel from which to read.
         */
        public PaymentTokenRefreshCallback(final Parcel in) {
            super(in);
            // Read right after the base fields, matching writeToParcel, which writes the base
            // fields and then this byte; the two orders must stay the same.
            skipRefresh = 1 == in.readByte();
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            // Stored as a single byte, 1 for true and 0 for false, since the field has no boolean
            // write in this form.
            dest.writeByte(skipRefresh ? (byte) 1 : (byte) 0);
        }

        @Override
        public final boolean shouldShowError(@Nullable final android.support.v4.app.FragmentActivity context,
                @Nullable final ApiResponse response, final boolean wasAlreadyRetried) {
            // Errors are shown only when skipRefresh is false.
            return !skipRefresh;
        }

        @Override
        public final void onError(@Nullable final android.support.v4.app.FragmentActivity contextParam, final ApiResponse response,
                final boolean wasRetried) {
            // Only a not-found response that carries at least one error opens the
            // not-payment-eligible screen, with the first error; every other failure goes to the
            // base handling.
            if (ErrorCode.ERROR_NOT_FOUND == response.errorCode) {
                if (response.hasErrors()) {
                    ((LevelUpCodeActivityB) contextParam).startNotPaymentEligibleActivity(response.errors.get(0));
                    return;
                }
            }

            // Reached for any other error code, or for not-found without error entries.
            super.onError(contextParam, response, wasRetried);
        }
    }

    /**
     * Registered only after paymentMethod is loaded and non-null, which onPageSelected needs
     * because it reads that field.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(final int i, final float v, final int positionOffsetPixels) {
            //no-op.
        }

        @Override
        public void onPageSelected(final int i) {
            // The dialog is hidden by PaymentPreferenceRefreshCallback on success or on error.
            showProgress();

            // Builds the preference from the page and the loaded method: selecting page 1 passes
            // true as the first argument and page 0 passes false; the second argument is true only
            // for a PRELOAD type, and the third is the method's preload amount.
            final ApiRequest request = new PaymentPreferenceRequest(LevelUpCodeActivityB.this,
                    new RequestConfig()).newRequest(new PaymentPreference(i == 1,
                    paymentMethod.getPaymentPreferenceType()
                            == PaymentPreferenceType.PRELOAD,
                    paymentMethod.getPreloadValueAmount()));

            // The request runs in the worker fragment, so its result comes back through the
            // parcelable callback even after the activity has been recreated.
            LevelUpWorkerFragment.show(
                    getSupportFragmentManager(), request, new PaymentPreferenceRefreshCallback(request));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //no-op.
        }
    }

    /**
     * Handles the payment-preference update sent on a page change, hides the progress dialog, and
     * reverts the page when the update fails.
     */
    static final class PaymentPreferenceRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * The creator used to construct this class from a {@link Parcel}.
         */
        public static final Parcelable.Creator<PaymentPreferenceRefreshCallback> CREATOR =
                newCreator(PaymentPreferenceRefreshCallback.class);

        PaymentPreferenceRefreshCallback(final ApiRequest request) {
            super(request, PaymentPreferenceRefreshCallback.class.getName());
        }

        public PaymentPreferenceRefreshCallback(final Parcel in) {
            super(in);
        }

        /**
         * Any successful parse just hides the dialog; the page the user chose stays selected.
         */
        @Override
        public final void onSuccess(final android.support.v4.app.FragmentActivity context, final Parcelable object) {
            ((LevelUpCodeActivityB) context).hideProgress();
        }

        @Override
        public final boolean shouldShowError(@Nullable final android.support.v4.app.FragmentActivity context,
                final ApiResponse response, final boolean wasAlreadyRetried) {
            // Errors are never surfaced to the user; onError reverts the page instead.
            return false;
        }

        @Override
        public final void onError(@Nullable final android.support.v4.app.FragmentActivity context,
                final ApiResponse response, final boolean wasRetried) {

            // The base error handling runs before the page is reverted.
            super.onError(context, response, wasRetried);

            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) context;

            activity.hideProgress();

            // Removing the listener first keeps the programmatic page change below from sending
            // another preference request, which could fail and flip the page again.
            activity.viewPager.removeOnPageChangeListener(activity.pageChangeListener);

            // Flips between the two pages, so a failed switch to page 1 returns to page 0 and the
            // reverse.
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() == 0 ? 1 : 0);

            // The listener is added back so that later swipes by the user send requests again.
            activity.viewPager.addOnPageChangeListener(activity.pageChangeListener);
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // A non-null body is parsed into a PaymentPreference; a null body is turned into
            // RequestFailedException, which makes the request count as failed.
            if (response.body != null) {
                return (PaymentPreference) new PaymentPreferenceJsonFactory().from(response.body);
            } else {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
        }
    }

    /**
     * Rebuilds the pager from the locally loaded payment method: two pages with swipe colours and
     * preference updates when one exists, or one page when none does.
     */
    final class PaymentMethodLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks {

        @Override
        public android.support.v4.content.Loader<AbstractPaymentMethod> onCreateLoader(final int i, final Bundle bundle) {
            // The loader returns the stored payment method, or null when none is stored.
            return new PaymentMethodLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(final android.support.v4.content.Loader objectLoader, final Object o) {
            final AbstractPaymentMethod paymentMethod = (AbstractPaymentMethod) o;

            // The non-null branch sets up the two-page pager; the else branch gives the single
            // no-payment page.
            if (null != paymentMethod) {
                LevelUpCodeActivityB.this.paymentMethod = paymentMethod;

                // The listeners of an earlier load go first, so each swipe is handled once.
                viewPager.clearOnPageChangeListeners();
                // Blends the background and text colors while swiping between pages.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // One evaluator is kept per listener and reused for every scroll frame.
                    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        final int backgroundColor;
                        final int textColor;
                        // An offset of exactly 0 means the pager is resting on a page, so that
                        // page's own colours are used without blending.
                        if (positionOffset == 0) {
                            backgroundColor = android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this, position == 0
                                    ? R.color.levelup_activity_code_b_background
                                    : R.color.levelup_activity_code_b_background_2);

                            textColor = android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this, position == 0
                                    ? R.color.levelup_activity_code_b_scan_code_text
                                    : R.color.levelup_activity_code_b_scan_code_text_2);
                        } else {
                            // Blends page 0's colour into page 1's by the scroll offset; at 0.25
                            // the result is a quarter of the way from the first colour to the
                            // second. With two pages the scroll position is 0 during any swipe, so
                            // blending always runs in this direction.
                            backgroundColor = (int) argbEvaluator.evaluate(positionOffset,
                                    android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this,
                                            R.color.levelup_activity_code_b_background),
                                    android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this,
                                            R.color.levelup_activity_code_b_background_2));
                            textColor = (int) argbEvaluator.evaluate(positionOffset,
                                    android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this,
                                            R.color.levelup_activity_code_b_scan_code_text),
                                    android.support.v4.content.ContextCompat.getColor(LevelUpCodeActivityB.this,
                                            R.color.levelup_activity_code_b_scan_code_text_2));
                        }

                        // Both colours are applied on every scroll frame, so they follow the
                        // finger.
                        backgroundView.setBackgroundColor(backgroundColor);
                        scanCodeText.setTextColor(textColor);
                    }

                    @Override
                    public void onPageScrollStateChanged(final int position) {
                        /*no-op*/
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Page 0 shows pay-and-earn and page 1 earn-only; no other positions exist
                        // on this adapter.
                        if (position == 0) {
                            showPayAndEarn();
                        } else if (position == 1) {
                            showEarnOnly();
                        }
                    }
                });

                // A new adapter on every load replaces any pages from an earlier load.
                viewPager
                        .setAdapter(new CodePagerAdapter(getSupportFragmentManager()));
                // Starts on page 1 when the method forces two-touch in store, otherwise on page 0.
                viewPager.setCurrentItem(paymentMethod.isForceTwoTouchInStore() ? 1 : 0);
                // Added after setCurrentItem, so placing the starting page does not send a
                // preference request.
                viewPager.addOnPageChangeListener(pageChangeListener);

                // Sets the label and tip selector for the starting page directly, so they are
                // right before any swipe.
                if (viewPager.getCurrentItem() == 1) {
                    showEarnOnly();
                } else {
                    showPayAndEarn();
                }

                // The tutorial overlay is shown once per install: the stored flag is false only
                // until the first successful load.
                if (!PreferenceStore
                        .getBoolean(LevelUpCodeActivityB.this, TOGGLE_CODE_OVERLAY_SHOWN, false)) {
                    final FullScreenTutorialDialogFragment fullScreenTutorialDialogFragment
                            = new FullScreenTutorialDialogFragment();
                    getSupportFragmentManager().beginTransaction().add(
                            fullScreenTutorialDialogFragment,
                            FullScreenTutorialDialogFragment.class.getName()).commitAllowingStateLoss();
                    // The flag is written as soon as the dialog is added, so the overlay is not
                    // shown again even if the user never taps it.
                    PreferenceStore
                            .putBoolean(LevelUpCodeActivityB.this,
                                    TOGGLE_CODE_OVERLAY_SHOWN, true);
                }
            } else {
                // With no method, the single-page adapter is used; the tip selectors' instanceof
                // checks then skip setting a tip.
                viewPager.setAdapter(new SingleCodePagerAdapter(getSupportFragmentManager()));
                showNoPayment();
            }
        }

        @Override
        public void onLoaderReset(final android.support.v4.content.Loader objectLoader) {
            //no-op.
        }
    }

    /**
     * Concrete page fragment used by both adapters; it adds nothing to
     * AbstractLevelUpCodeFragment.
     */
    @Keep
    public static final class LevelUpCodeFragmentImpl extends AbstractLevelUpCodeFragment {
    }

    /**
     * Two-page adapter: page 0 and page 1 are both LevelUpCodeFragmentImpl instances, kept so that
     * repeated getItem calls can return the same fragment.
     */
    @Keep
    final class CodePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * Maps each position to a weak reference to the fragment last built for it.
         */
        @VisibleForTesting
        SparseArray<WeakReference<android.support.v4.app.Fragment>> fragments = new SparseArray<>();

        CodePagerAdapter(final android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are held weakly and rebuilt once they have been collected. A rebuilt fragment
         * picks up the current interactionEnabled value, so it matches what onLockStateChanged
         * last set.
         */
        @Override
        public final android.support.v4.app.Fragment getItem(final int position) {
            // Fragments are held weakly and recreated once they have been collected.
            if (fragments.get(position) == null
                    || fragments.get(position).get() == null) {
                final LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
                fragments.put(position, new WeakReference<android.support.v4.app.Fragment>(fragment));
                fragment.setAppLocked(!interactionEnabled);
            }
            // While the fragment is still reachable, each call returns the same instance, so
            // onLockStateChanged, onUserInteraction and the tip selectors reach the same page
            // fragment.
            return fragments.get(position).get();
        }

        @Override
        public final int getCount() {
            // Fixed at two pages, which the swipe colours, the revert in
            // PaymentPreferenceRefreshCallback and the page-1 preference flag all assume.
            return 2;
        }
    }

    /**
     * Single-page adapter used when no payment method is loaded; unlike CodePagerAdapter it keeps
     * no references.
     */
    @Keep
    final class SingleCodePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        SingleCodePagerAdapter(final android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final android.support.v4.app.Fragment getItem(final int position) {
            // Each call builds a new fragment, so every caller of getItem gets a separate
            // instance.
            final LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
            fragment.setAppLocked(!interactionEnabled);
            return fragment;
        }

        @Override
        public final int getCount() {
            // One page only, so the swipe listeners and preference requests never fire on this
            // adapter.
            return 1;
        }
    }

    /**
     * Seekbar tip selector; this class's name is the tag that getTipSelectorFragment looks up.
     */
    @Keep
    public static final class TipSelectorFragmentImpl extends AbstractSeekbarTipSelectorFragment {
        @Override
        public Tip<PercentageTip> createTip(@IntRange(from = 0) final int progress) {
            // The seekbar progress becomes the tip value directly; progress 15 gives
            // PercentageTip(15).
            return new PercentageTip(progress);
        }

        @Override
        public void selectTipAmount(final int progress) {
            super.selectTipAmount(progress);

            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // The tip goes to page 0, the pay page, and only when the two-page adapter is set; on
            // the single page it is not sent to the code.
            if (activity.viewPager.getAdapter() instanceof CodePagerAdapter) {
                final CodePagerAdapter adapter =
                        (CodePagerAdapter) activity.viewPager.getAdapter();

                ((AbstractLevelUpCodeFragment) adapter.getItem(0)).setTip(createTip(progress));
            }
        }
    }

    /**
     * Keypad tip selector that enters cent amounts and slides the code page out of the keypad's
     * way.
     */
    @Keep
    public static final class DollarTipSelectorFragmentImpl extends AbstractKeypadTipSelectorFragment {
        @Override
        public void onKeypadVisibilityChanged(final int visibility) {
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) activity.viewPager.getAdapter();

            // Page 0 is the page that moves; a null fragment or a fragment with no view yet stops
            // the animation.
            final android.support.v4.app.Fragment fragment = adapter.getItem(0);
            if (null == fragment) {
                return;
            }

            final View fragmentView = fragment.getView();
            if (null == fragmentView) {
                return;
            }

            // View.VISIBLE (the keypad shown) slides the code page up by its own height. Any
            // other value slides it back to 0. For example, with a 600 px view, VISIBLE animates to -600.
            ObjectAnimator
                    .ofFloat(
                            fragmentView,
                            "translationY",
                            visibility == View.VISIBLE ? -fragmentView.getHeight() : 0)
                    .setDuration(
                            getResources().getInteger(R.integer.levelup_short_animation_time))
                    .start();
        }

        @Override
        public void selectTipAmount(@IntRange(from = 0) final int progress) {
            super.selectTipAmount(progress);

            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // The keypad value is used as cents, so an entry of 250 sets USCentTip(250) on page 0.
            if (activity.viewPager.getAdapter() instanceof CodePagerAdapter) {
                final CodePagerAdapter adapter =
                        (CodePagerAdapter) activity.viewPager.getAdapter();

                ((AbstractLevelUpCodeFragment) adapter.getItem(0)).setTip(new USCentTip(progress));
            }
        }
    }

    /**
     * Custom tip selector that builds tips with the base class's createTip and forwards them to
     * the pay page.
     */
    @Keep
    public static final class CustomTipSelectorFragmentImpl extends CustomTipSelectorFragment {
        @Override
        public void selectTipAmount(@IntRange(from = 0) final int progress) {
            super.selectTipAmount(progress);

            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // As in the other selectors, the tip is only applied while the two-page adapter is in
            // place.
            if (activity.viewPager.getAdapter() instanceof CodePagerAdapter) {
                final CodePagerAdapter adapter =
                        (CodePagerAdapter) activity.viewPager.getAdapter();

                ((AbstractLevelUpCodeFragment) adapter.getItem(0))
                        .setTip(createTip(progress));
            }
        }
    }

    /**
     * Full-screen tutorial overlay shown once over the code pages; tapping anywhere on it
     * dismisses it.
     */
    public static class FullScreenTutorialDialogFragment extends DialogFragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(com.meldelia.levelup.ui.R.layout.levelup_code_screen_overlay_tutorial, container, false);
            // The inflated overlay fills the dialog, so a tap anywhere on it closes the tutorial.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    FullScreenTutorialDialogFragment.this.dismiss();
                }
            });
            return view;
        }

        @NonNull
        @Override
        public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // An empty full-size layout gives the dialog content until DialogFragment places the
            // view from onCreateView into it.
            final ViewGroup root = new RelativeLayout(getActivity());
            final ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(layoutParams);

            // FEATURE_NO_TITLE has to be requested before setContentView, which is why it comes
            // first.
            final Dialog dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);

            final Window window = dialog.getWindow();

            // The overlay colour is the window background, showing behind the inflated tutorial
            // view.
            window.setBackgroundDrawable(new ColorDrawable(android.support.v4.content.ContextCompat.getColor(requireActivity(), R.color.levelup_activity_code_b_tutorial_overlay_background)));

            // The window is stretched to the full screen, since dialogs otherwise wrap their
            // content.
            window
                    .setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            return dialog;
        }
    }
}
