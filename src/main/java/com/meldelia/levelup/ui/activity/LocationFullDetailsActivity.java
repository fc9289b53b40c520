/*
 * Shows the full details of a location passed in the launching intent and starts three background
 * refreshes for it: the location itself, its merchant's loyalty and its web links. On first
 * creation, one fragment transaction adds the details fragment to the content container and three
 * view-less worker fragments under fixed tags, then commits once. On recreation nothing is added,
 * because the fragment manager restores those fragments. The caller must set the extra with
 * putLocationExtra, since the location's id and merchant id are read from it.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.AbstractRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.LocationRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.LoyaltyRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.WebLinksRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.LocationRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.callback.WebLinkRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

/**
 * An activity that displays all information about a location.
 */
public class LocationFullDetailsActivity extends BaseNavigationActivity {

    /**
     * The extra key for the Location extra value.
     */
    private static final String LOCATION_EXTRA =
            ExtraKeys.argumentKey(LocationFullDetailsActivity.class, "location");

    /**
     * Tag of the worker fragment that refreshes the {@link Location}.
     */
    private static final String LOCATION_REFRESH_FRAGMENT_TAG =
            LocationFullDetailsActivity.class.getName() + ".LOCATION_REFRESH_FRAGMENT";

    /**
     * Tag of the worker fragment that refreshes the loyalty.
     */
    private static final String LOYALTY_REFRESH_FRAGMENT_TAG =
            LocationFullDetailsActivity.class.getName() + ".LOYALTY_REFRESH_FRAGMENT";

    /**
     * Tag of the worker fragment that fetches the web links.
     */
    private static final String WEB_LINK_REFRESH_FRAGMENT_TAG =
            LocationFullDetailsActivity.class.getName() + ".WEB_LINK_REFRESH_FRAGMENT";

    /**
     * Put the Location as an extra into the given Intent.
     * 
     * @param pIntent the Intent.
     * @param pLocation the selected Location.
     */
    public static void putLocationExtra(final Intent pIntent, final Location pLocation) {
        // The location travels as a Parcelable under a key scoped to this class.
        pIntent.putExtra(LOCATION_EXTRA, pLocation);
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.levelup_activity_full_location_details);
        setTitle(R.string.levelup_title_location_details);

        if (pSavedInstanceState == null) {
            final RequestConfig requestConfig = new RequestConfig();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final int container = R.id.levelup_activity_content;

            // A missing extra yields null here, and the getId calls below then throw
            // NullPointerException.
            final Location location = getIntent().getParcelableExtra(LOCATION_EXTRA);
            final LocationFullDetailsFragment locationDetailsFragment =
                    new LocationFullDetailsFragment();
            locationDetailsFragment.putLocationArgument(new Bundle(), location);
            transaction.add(container, locationDetailsFragment,
                    LocationFullDetailsFragment.class.getName());

            // Refresh the location.
            final ApiRequest locationRequest =
                    new LocationRequestBuilder(this).buildLocationRequest(location.getId());
            // Each worker fragment has no container and is found again by its tag, which is also
            // given to its callback.
            transaction.add(
                    LevelUpWorkerFragment.newInstance(locationRequest,
                            new LocationRefreshCallback(locationRequest, LOCATION_REFRESH_FRAGMENT_TAG)),
                    LOCATION_REFRESH_FRAGMENT_TAG);

            // Refresh the merchant's loyalty.
            final ApiRequest loyaltyRequest =
                    new LoyaltyRequestBuilder(this, requestConfig).buildLoyaltyRequest(
                            location.getMerchantId());
            // The loyalty request is keyed by the merchant id, not the location id.
            transaction.add(
                    LevelUpWorkerFragment.newInstance(loyaltyRequest,
                            new LoyaltyRefreshCallback(loyaltyRequest, LOYALTY_REFRESH_FRAGMENT_TAG)),
                    LOYALTY_REFRESH_FRAGMENT_TAG);

            // Fetch the location's web links.
            final AbstractRequestBuilder builder =
                    new WebLinksRequestBuilder(this);

            final long locationId = location.getId();
            // The web-links request is built by hand from the builder's context and request config
            // as a GET whose path puts the id into the template, so location id 42 gives
            // locations/42/web_links.
            final ApiRequest request =
                    new LevelUpApiRequest(builder.context, HttpMethod.GET, "v15",
                            FormatUtils.format("locations/%s/web_links",
                                    locationId), null, null, builder.requestConfig);

            final WebLinkRefreshCallback callback = new WebLinkRefreshCallback(location.getId());

            final LevelUpWorkerFragment fragment = LevelUpWorkerFragment.newInstance(request, callback);
            // A single commit adds all four fragments in the same transaction.
            transaction.add(fragment, WEB_LINK_REFRESH_FRAGMENT_TAG);
            transaction.commit();
        }
    }
}
