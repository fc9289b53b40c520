/*
 * Opens a web ordering page once three independent inputs have arrived: a downgraded access token,
 * the app constants and a device location. On a fresh creation it posts a token-downgrade request
 * that is limited to six permissions, and it receives the result through a worker fragment and a
 * parcelable callback. onStart loads the constants through a loader and subscribes to location
 * results. Each of the three arrival paths stores its value in a field and calls
 * openOrderingUrlWhenReady, so whichever arrives last triggers formatting of the constants' URL
 * template and the call to the subclass's openOrderingUrl. The token is carried across recreation
 * in saved instance state.
 */
package com.meldelia.levelup.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.DefaultRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractDowngradeAccessTokenCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import java.util.Arrays;
import java.util.Collection;
import java.util.IllegalFormatException;

import rx.Subscription;

public abstract class AbstractOnlineOrderingActivity extends BaseNavigationActivity {
    /**
     * Bundle key under which the access token is saved and restored.
     */
    private static final String mAccessTokenKey = ExtraKeys.argumentKey(AbstractOnlineOrderingActivity.class, "mAccessToken");

    /**
     * Assigned once when the class loads, so every instance uses the same loader ID.
     */
    private static final int mLoaderId = IdGenerator.nextId();

    /**
     * Only each permission's keyname is sent in the downgrade request; the display string is not
     * used here.
     */
    private static final Permission mManageAddressesPermission =
            new Permission("Manage user addresses",
                    "manage_user_addresses");

    private static final Permission mCreateOrdersPermission =
            new Permission("Create orders through LevelUp",
                    "create_orders");

    private static final Permission mReadBasicInfoPermission =
            new Permission("Read user basic info",
                    "read_user_basic_info");

    private static final Permission mReadOrdersPermission =
            new Permission("Read user orders",
                    "read_user_orders");

    private static final Permission mManageCampaignsPermission =
            new Permission("Manage user campaigns",
                    "manage_user_campaigns");

    private static final Permission mManagePaymentMethodsPermission =
            new Permission("Manage user payment methods",
                    "manage_user_payment_methods");

    /**
     * These three fields start null, and the ordering URL is opened only once all of them are set.
     */
    private AppConstants mConstants;

    private AccessToken mAccessToken;

    private Location mLocation;

    /**
     * Held so that onStop can release the subscription that onStart creates.
     */
    private Subscription mLocationSubscription;

    /**
     * Display an online ordering URL.
     * @param url the URL to display
     */
    protected abstract void openOrderingUrl(final String url);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_online_ordering);
        // Only a fresh creation issues the downgrade request; on recreation the token saved in
        // onSaveInstanceState is restored instead.
        if (savedInstanceState == null) {
            RequestFactory helper = new DefaultRequestFactory(this, new RequestConfig());

            final Collection<Permission> mPermissions = Arrays.asList(mCreateOrdersPermission, mManagePaymentMethodsPermission,
                mManageAddressesPermission, mManageCampaignsPermission, mReadBasicInfoPermission, mReadOrdersPermission);

            // Create the JSON object to pass to the API.
            final JsonObject json = new JsonObject();

            final JsonObject accessToken = new JsonObject();

            final JsonArray keynames = new JsonArray();

            for (final Permission permission : mPermissions) {
                keynames.add(new JsonPrimitive(permission.getKeyname()));
            }

            // The resulting body is {"access_token":{"permission_keynames":[...six keynames...]}},
            // in the order the permissions are listed above.
            accessToken.add("permission_keynames", keynames);

            json.add("access_token", accessToken);

            ApiRequest request = new ApiRequest(helper.context,
                HttpMethod.POST,
                "v15",
                "access_tokens/downgrades",
                null,
                new JsonRequestBody(json),
                helper.requestConfig);

            DowngradeAccessTokenCallback cb = new DowngradeAccessTokenCallback(request);
            // The worker fragment runs the request and reports the downgraded token through
            // onTokenDowngraded on the callback.
            LevelUpWorkerFragment.show(getSupportFragmentManager(), request, cb);

        } else {
            mAccessToken = savedInstanceState.getParcelable(mAccessTokenKey);
        }
    }

    /**
     * Access token request callback.
     */
    /* package */static class DowngradeAccessTokenCallback extends AbstractDowngradeAccessTokenCallback {
        /**
         * A {@link Parcelable.Creator} instance required by the parcel mechanism.
         */
        public static final Parcelable.Creator<DowngradeAccessTokenCallback> CREATOR = newCreator(DowngradeAccessTokenCallback.class);

        /**
         * Public constructor for our class.
         * @param request the request required by our parent class
         */
        public DowngradeAccessTokenCallback(final ApiRequest request) {
            super(request, DowngradeAccessTokenCallback.class.getName());
        }

        /**
         * Public constructor for our class.
         * @param source the parcel to copy from
         */
        public DowngradeAccessTokenCallback(final Parcel source) {
            super(source);
        }

        @Override
        public final void onTokenDowngraded(final android.support.v4.app.FragmentActivity activity, final AccessToken accessToken) {
            // A token that arrives while the activity is finishing is discarded, and nothing is
            // opened.
            if (activity.isFinishing()) {
                return;
            }
            // The cast requires the hosting activity to be a subclass of this class.
            final AbstractOnlineOrderingActivity orderingActivity = (AbstractOnlineOrderingActivity) activity;
            orderingActivity.mAccessToken = accessToken;

            orderingActivity.openOrderingUrlWhenReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getSupportLoaderManager().initLoader(mLoaderId, null, new AppConstantsCallback(this) {
            @Override
            public void onConstantsLoaded(final AppConstants constants) {
                // initLoader can redeliver existing data after a restart; because mConstants keeps
                // its value, only the first delivery tries to open the URL.
                final boolean firstDelivery = mConstants == null;
                mConstants = constants;
                if (firstDelivery) {
                    openOrderingUrlWhenReady();
                }
            }
        });
        mLocationSubscription = new LocationResultUseCase(new LocationProviderHolder(this).getLocationProvider()).observe().subscribe(result -> {
            // Only the first successful location is kept; failures and later fixes are ignored.
            if (result instanceof LocationResult2.Success && mLocation == null) {
                mLocation = ((LocationResult2.Success) result).location;
                openOrderingUrlWhenReady();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // onStart subscribes again each time, so every start is paired with this release.
        mLocationSubscription.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(mAccessTokenKey, mAccessToken);
    }

    /**
     * Opens the online ordering URL once the access token, the app constants and the location are all available.
     */
    private void openOrderingUrlWhenReady() {
        // The last of the token, constants and location callbacks to arrive passes this check; any
        // earlier call returns here.
        if (mAccessToken == null || mConstants == null || mLocation == null) {
            return;
        }

        final String onlineOrderUrl = mConstants.getOnlineOrderUrl()
                // Fix up wrongly formatted argument specifiers.
                .replace("$@", "$s")
                .replace("%@", "%s");

        String latitude = "";
        String longitude = "";

        if (mLocation != null) {
            // Double.toString produces plain decimal text, for example 42.5 becomes "42.5".
            latitude = Double.toString(mLocation.getLatitude());
            longitude = Double.toString(mLocation.getLongitude());
        }

        try {
            // The template's placeholders receive the token, the latitude and the longitude in
            // that order.
            openOrderingUrl(FormatUtils.format(
                    onlineOrderUrl,
                    mAccessToken.getAccessToken(),
                    latitude,
                    longitude));
        } catch (final IllegalFormatException e) {
            // The URL could not be formatted; nothing is opened.
            return;
        }
    }
}
