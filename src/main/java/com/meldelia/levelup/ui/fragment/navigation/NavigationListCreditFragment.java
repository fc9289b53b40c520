/*
 * Shows the user's potential credit in the navigation drawer and refreshes it only while the
 * drawer is open. When the host is a BaseNavigationActivity, the fragment registers itself as a
 * drawer listener. Opening the drawer, or resuming with it already open, runs startLoyaltyRefresh.
 * An AppConstantsCallback loader first supplies the display merchant ID. That ID then restarts a
 * LoyaltyLoader for the stored loyalty and starts a network request through LevelUpWorkerFragment,
 * whose callback parses the response and writes it into the loyalty provider. Closing the drawer
 * destroys both loaders, and the content stays hidden until the first non-null loyalty result.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A navigation list fragment that shows the user their current credit value.
 */
public final class NavigationListCreditFragment
        extends AbstractContentFragment
        implements DrawerLayout.DrawerListener {

    /**
     * Loader ID for the app constants lookup that starts a credit refresh.
     */
    private static final int refreshLoaderId = IdGenerator.nextId();

    /**
     * Loader ID for loading the loyalty data.
     */
    static final int loyaltyLoaderId = IdGenerator.nextId();

    /**
     * Loader callbacks for the credit list.
     */
    final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * The merchant ID to load loyalty for.
         */
        private final int merchantId;

        /**
         * Instantiate an instance of the loyalty loader callbacks.
         *
         * @param id ID of the merchant to load loyalty for.
         */
        LoyaltyLoaderCallbacks(final int id) {
            super();
            // The merchant ID is fixed per callbacks instance, so a different merchant needs new
            // callbacks and a restarted loader.
            merchantId = id;
        }

        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            return new LoyaltyLoader(requireContext(), merchantId);
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            // do nothing
        }

        @Override
        public void onLoadFinished(final Loader loader, final Object data) {
            final Loyalty loyaltyData = (Loyalty) data;

            // A null result leaves the content hidden, so the fragment keeps showing its loading
            // state.
            if (null != loyaltyData) {
                final MonetaryValue potential = loyaltyData.getPotentialCredit();
                final String formattedCredit;

                // A missing potential credit shows empty text but still reveals the content.
                if (null == potential) {
                    formattedCredit = "";
                } else {
                    formattedCredit = potential.getFormattedAmountWithCurrencySymbol(requireContext());
                }

                final TextView textView =
                        (TextView) LayoutUtil.requireView(getView(), R.id.levelup_fragment_content);
                textView.setText(formattedCredit);

                setContentShown(true);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_navigation_credit, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity parentActivity = getActivity();
        // Registration happens only when the host is a BaseNavigationActivity; any other host gets
        // no drawer events and so no refresh.
        if (parentActivity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) parentActivity).addDrawerListener(this);
        }

        setContentShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        final DrawerLayout layout =
                ((DrawerLayout) requireActivity().findViewById(R.id.levelup_drawer_layout));

        // onDrawerOpened does not fire for a drawer that is already open when the fragment
        // resumes, so the refresh is started here instead. Only the left drawer is checked.
        if ((null != layout) && layout.isDrawerOpen(Gravity.LEFT)) {
            startLoyaltyRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        FragmentActivity parentActivity = getActivity();
        // Mirrors the registration in onViewCreated, so the activity drops its reference to this
        // fragment's destroyed view.
        if (parentActivity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) parentActivity).removeDrawerListener(this);
        }

        super.onDestroyView();
    }

    /**
     * Kicks off a loyalty refresh.
     */
    private void startLoyaltyRefresh() {
        AppConstantsCallback appConstantsCallbacks =
                new AppConstantsCallback(requireContext()) {
                    @Override
                    public final void onDisplayMerchantId(final int displayMerchantId) {
                        // restartLoader, unlike initLoader, discards any earlier loyalty loader,
                        // so each refresh uses the merchant ID just delivered.
                        getLoaderManager().restartLoader(loyaltyLoaderId, null,
                                new LoyaltyLoaderCallbacks(displayMerchantId));

                        final ApiRequest request =
                                new LoyaltyRequestFactory(requireContext(), new RequestConfig())
                                        .buildLoyaltyRequest(displayMerchantId);
                        // The callback class name serves as the tag, so every refresh uses the
                        // same tag.
                        final String fragmentTag =
                                NoNetworkErrorLoyaltyRefreshCallback.class.getName();

                        final NoNetworkErrorLoyaltyRefreshCallback refreshCallback =
                                new NoNetworkErrorLoyaltyRefreshCallback(request, fragmentTag);

                        // The state-loss variant is used because this runs from a loader callback,
                        // which may arrive after the activity has saved its state.
                        LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(),
                                request, refreshCallback);
                    }
                };
        // Restarting, not initializing, makes every drawer opening look up the merchant ID and
        // refresh again, even if an earlier lookup finished.
        getLoaderManager().restartLoader(refreshLoaderId, null, appConstantsCallbacks);
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        // Stop both refresh loaders.
        getLoaderManager().destroyLoader(refreshLoaderId);
        // Only the two loaders are destroyed; the worker request started in onDisplayMerchantId is
        // not touched here.
        getLoaderManager().destroyLoader(loyaltyLoaderId);
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        // Kick off a loyalty refresh.
        startLoyaltyRefresh();
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        // Nothing.
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
        // Nothing.
    }

    /**
     * Callback which performs loyalty refresh operations and never shows an error.
     */
    static final class NoNetworkErrorLoyaltyRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * {@link android.os.Parcelable.Creator} for the {@link NoNetworkErrorLoyaltyRefreshCallback}.
         */
        public static final Parcelable.Creator<NoNetworkErrorLoyaltyRefreshCallback> CREATOR =
                newCreator(NoNetworkErrorLoyaltyRefreshCallback.class);

        /**
         * Instantiate an instance of the callback.
         *
         * @param request
         *            the API request to make.
         * @param tag
         *            the tag of this callback.
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final ApiRequest request, final String tag) {
            // The request and tag go to the retrying base class, which drives the request.
            super(request, tag);
        }

        /**
         * Deserialize from a parcel.
         *
         * @param in
         *            the parcel to deserialize from.
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final Parcel in) {
            // Used through CREATOR to rebuild the callback from a parcel, since it is Parcelable
            // and handed to the worker fragment.
            super(in);
        }

        /**
         * Parse the API response for the Loyalty data. Also, write it to
         * the provider.
         *
         * @param context
         *            context for accessing the provider.
         * @param response
         *            the API response.
         */
        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // The whole body must be a JSON object; malformed input throws JSONException to the
            // caller.
            JSONObject loyaltyJson = new JSONObject(response.body);

            // The parsed loyalty is written to the provider with merchant_id as the match column,
            // so an existing row for that merchant is updated and otherwise a new one is inserted.
            // It is also returned as the parsed result.
            final Loyalty result = new LoyaltyJsonFactory().from(loyaltyJson);

            // Update the loyalty balance.
            ProviderValuesUtils.updateOrInsert(
                    context,
                    LoyaltyContract.getContentUri(context),
                    LoyaltyContract.toContentValues(result),
                    "merchant_id");

            return result;
        }

        @Override
        public final boolean shouldShowError(
                final FragmentActivity controllerActivity,
                final ApiResponse cause,
                final boolean isCritical) {

            // Returns false for every response and criticality, so a failed refresh is never shown
            // to the user.
            return false;
        }
    }
}
