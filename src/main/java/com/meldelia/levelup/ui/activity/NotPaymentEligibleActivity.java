/*
 * Shows a payment-eligibility error passed in the launch intent, and keeps refreshing user and
 * payment-token data until the user becomes eligible. onCreate hands the intent's Error to the
 * fragment in the layout container and starts a user refresh through a worker fragment. Each
 * onResumeFragments restarts a payment-token loader. Its listener either finishes with RESULT_OK
 * when the user is eligible, or starts a token refresh whose PaymentTokenRefreshCallback sends a
 * not-found error with details to the same fragment.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.NotPaymentEligibleFragment;
import com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks;

/**
 * Activity responsible for displaying the user's payment eligibility error.
 *
 * <p>This activity finishes with a successful result once the payment token refresh completes.
 */
public class NotPaymentEligibleActivity extends BaseNavigationActivity {

    /**
     * Extra key derived from this class and "error"; putError writes it and onCreate reads it, so
     * both must use this constant.
     */
    private static final String ERROR_EXTRA_KEY =
            ExtraKeys.argumentKey(NotPaymentEligibleActivity.class, "error");

    /**
     * Loader id taken once from IdGenerator when the class is initialised, and used by every
     * restartLoader call.
     */
    private static final int ACTIVITY_LOADER_ID = IdGenerator.nextId();

    @Override
    protected final void setHomeAsUpEnabled(final boolean showHome) {
        // Ignores showHome and always passes false, so no up affordance is shown on this screen.
        super.setHomeAsUpEnabled(false);
    }

    /**
     * Convenience method to attach an {@link Error} to an {@link Intent} launching this activity.
     *
     * @param intent {@link Intent} to run {@link NotPaymentEligibleActivity}.
     * @param error  {@link Error} to send to the {@link NotPaymentEligibleFragment}.
     */
    public static void putError(final Intent intent, final Error error) {
        // Stored under ERROR_EXTRA_KEY and read back with getParcelableExtra in onCreate.
        intent.putExtra(ERROR_EXTRA_KEY, error);
    }

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.levelup_activity_not_payment_eligible);

        setTitle(R.string.levelup_title_not_payment_eligible);

        // Attach our Error to the NotPaymentEligibleFragment.
        final FragmentManager fm = getSupportFragmentManager();

        // Expects the layout to place a NotPaymentEligibleFragment in this container; the cast and
        // setError below depend on it.
        final Fragment f = fm.findFragmentById(R.id.levelup_not_payment_eligible_fragment_container);
        final NotPaymentEligibleFragment frag = (NotPaymentEligibleFragment) f;

        final Intent intent = getIntent();
        // If the intent was not filled by putError, this is null and is passed on to the fragment
        // as it is.
        final Error error = intent.getParcelableExtra(ERROR_EXTRA_KEY);

        frag.setError(error);

        final Context ctx = getApplicationContext();
        final ApiRequest request = new UserRequestBuilder(ctx, new RequestConfig()).build();
        final UserRefreshCallback cb = new UserRefreshCallback(request, UserRefreshCallback.class.getName());
        final Uri uri = UserColumns.getContentUri(ctx);
        // Refreshes the user record into the user content URI through a worker fragment tagged
        // with the callback's class name.
        LevelUpWorkerFragment.show(getSupportFragmentManager(), request, cb, uri, null, null);

    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // restartLoader, unlike initLoader, drops any previous loader, so each return to the
        // foreground checks eligibility again with a fresh listener.
        getSupportLoaderManager().restartLoader(ACTIVITY_LOADER_ID, null, new PaymentRefreshListener());
    }

    /**
     * This callback handles the results from a request to refresh payment token options, showing
     * a not-found error on the {@link NotPaymentEligibleFragment}.
     */
    public static final class PaymentTokenRefreshCallback
            extends AbstractPaymentTokenRefreshCallback {
        /**
         * Creator needed for {@link Parcelable}.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                newCreator(PaymentTokenRefreshCallback.class);

        public PaymentTokenRefreshCallback(final ApiRequest request, final String dialogTag) {
            super(request, dialogTag);
        }

        /**
         * Used by CREATOR, which newCreator builds for this class, to rebuild the callback from a
         * Parcel.
         */
        public PaymentTokenRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onError(final FragmentActivity activity,
                                         final ApiResponse response, final boolean connectionFailure) {

            // Only a not-found response that carries at least one error entry is shown in the
            // fragment; every other failure goes to the superclass handling.
            if (ErrorCode.ERROR_NOT_FOUND == response.errorCode && response.hasErrors()) {
                final FragmentManager fm = activity.getSupportFragmentManager();
                final Fragment f = fm.findFragmentById(R.id.levelup_not_payment_eligible_fragment_container);
                final NotPaymentEligibleFragment frag = (NotPaymentEligibleFragment) f;

                // Only the first error in the list is shown.
                frag.setError(response.errors.get(0));
            } else {
                super.onError(activity, response, connectionFailure);
            }
        }
    }

    /**
     * Listener for return from {@link PaymentTokenRefreshCallback} via {@link
     * PaymentTokenLoaderCallbacks}.
     */
    /* package */ final class PaymentRefreshListener extends PaymentTokenLoaderCallbacks {
        public PaymentRefreshListener() {
            super(NotPaymentEligibleActivity.this);
        }

        @Override
        public final boolean isActive() {
            // Reports inactive once the activity is finishing.
            return !isFinishing();
        }

        @Override
        public final void onPaymentEligible() {
            // Report success to the activity that launched this one.
            setResult(RESULT_OK);
            // Closes this screen after the result is set, so the caller receives RESULT_OK.
            finish();
        }

        @Override
        public final void onPaymentTokenRequest(final Boolean justUpdatedList,
                                       final ApiRequest request) {
            // The dialog tag is the callback's class name, so each token refresh uses the same
            // tag.
            final PaymentTokenRefreshCallback cb = new PaymentTokenRefreshCallback(request,
                    PaymentTokenRefreshCallback.class.getName());
            final NotPaymentEligibleActivity activity =
                    NotPaymentEligibleActivity.this;
            final Context ctx = activity.getApplicationContext();
            // The allowing-state-loss variant is used because loader callbacks can run after the
            // activity has saved its state.
            LevelUpWorkerFragment.showAllowingStateLoss(
                    activity.getSupportFragmentManager(), request, cb,
                    PaymentTokenProvider.getContentUri(ctx), null, null);
        }
    }
}
