/*
 * Adds a favorite-location choice to the profile screen. onCreate starts a locations request for
 * the current account through a worker fragment whose callback refreshes the location content URI,
 * then switches to a layout for the favorite-location fragment. That fragment saves through the
 * same UserSubmitCallback as the plain profile screen.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.LocationsRequestBuilder;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Date;

/**
 * {@link UserProfileActivity} implementation that also loads the location list for choosing a
 * favorite location.
 */
public class UserProfileFavoriteLocationActivity extends UserProfileActivity {

    /**
     * {@link AbstractUserInfoFavoriteLocationFragment} implementation for this activity.
     */
    public static final class UserProfileFragmentImpl extends AbstractUserInfoFavoriteLocationFragment {
        @Override
        public final int getLayoutResId() {
            return R.layout.levelup_fragment_user_profile_favorite_location;
        }

        @Override
        public final LevelUpWorkerFragment<?> createWorkerFragment(final ApiRequest request) {
            // Saving behaves as on UserProfileActivity: the returned user is stored and the
            // activity finishes.
            return LevelUpWorkerFragment.newInstance(request,
                new UserProfileActivity.UserSubmitCallback());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies the access token that the locations request is built with.
        final AccessTokenRetriever authorizationProvider =
                new AccessTokenRetriever(this);

        final ApiRequest storeRequest =
                new LocationsRequestBuilder(
                        this, new RequestConfig(), authorizationProvider,
                        AccountUtils.getAccountId(this), null)
                        .buildRequest();

        // Reuse the callback of an already added worker fragment, if there is one.
        final LevelUpWorkerFragment storeWorker =
                (LevelUpWorkerFragment) getSupportFragmentManager().findFragmentByTag(
                        LocationListRefreshCallback.class.getName());

        // A recreated activity finds the existing worker by the callback's class-name tag and
        // reuses its callback, keeping that callback's state. Otherwise a new callback starts from
        // the current time.
        LevelUpWorkerFragment.show(getSupportFragmentManager(),
                storeRequest, storeWorker != null
                        ? (LocationListRefreshCallback) storeWorker.getCallback()
                        : new LocationListRefreshCallback(
                                        new Date()),
                LocationContract.getContentUri(this),
                null, null);

        // Replaces the layout set by super.onCreate, so this layout is shown instead.
        setContentView(R.layout.levelup_activity_user_profile_favorite_location);
        setTitle(R.string.levelup_title_user_profile);
    }
}
