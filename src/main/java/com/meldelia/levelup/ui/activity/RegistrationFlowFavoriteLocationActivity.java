/*
 * Customizes the registration flow so that it ends with the user choosing a favorite location. The
 * activity supplies its own registration fragment and optional user-info fragment. The
 * registration fragment routes to Facebook linking when no registration exists and to login when
 * one does. For a new email address it first starts a background location-list refresh into the
 * location content provider, then shows sign-up. The user-info fragment submits through a worker
 * fragment whose callback stores the returned user and then either shows the assimilation step or
 * closes the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestFactory;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;
import com.meldelia.levelup.core.net.LocationSource;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a series of registration related activities, using {@link
 * com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment}s, followed by a {@link
 * com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment}.
 */
public class RegistrationFlowFavoriteLocationActivity extends RegistrationFlowActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the favorite-location variant of the registration layout. Each fragment sets the
        // title again when it attaches, because the flow swaps fragments inside this one activity.
        setContentView(R.layout.levelup_activity_registration_flow_favorite_location);
        setTitle(R.string.levelup_title_registration);
    }

    @Override
    protected final AbstractRegistrationFragment getRegistrationFragment() {
        // Returns a new instance on every call, so each caller gets its own fragment with the
        // favorite-location routing defined below.
        return new RegistrationFavoriteLocationFragmentImpl();
    }

    @Override
    protected final AbstractUserInfoFragment getUserInfoFragment() {
        // Also a new instance per call. It is the favorite-location user-info fragment, with its
        // own layout and submit callback.
        return new UserInfoFavoriteLocationFragmentImpl();
    }

    /**
     * Override the default {@link
     * com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment} with the favorite
     * location flow version.
     */
    public static final class RegistrationFavoriteLocationFragmentImpl
            extends AbstractRegistrationFragment {
        @Override
        public final void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Resets the title each time the fragment's activity is created, so coming back to
            // this step after another fragment changed the title shows the registration title
            // again.
            requireActivity().setTitle(R.string.levelup_title_registration);
        }

        @Override
        public final void onRegistrationNotFound() {
            // No registration exists for the entered address, so the flow moves on to linking a
            // Facebook account. The fragment is tagged with the abstract base class name, not the
            // concrete class name.
            final Fragment fragment = new FacebookLinkFragmentImpl();
            replaceFragment(requireActivity(), fragment, AbstractFacebookLinkFragment.class
                    .getName(), true);
        }

        @Override
        public final void onRegistrationFound(@NonNull final String emailAddress,
                                           @NonNull final Registration registration) {

            // The login step gets the found registration and the entered address as arguments in a
            // fresh Bundle.
            final LoginFragmentImpl fragment = new LoginFragmentImpl();
            fragment.putRegistrationArguments(new Bundle(), registration, emailAddress);

            replaceFragment(requireActivity(), fragment, AbstractLoginFragment.class.getName(),
                    true);
        }

        @Override
        public final void onEmailRegistration(@NonNull final String emailAddress) {

            // The cast means this fragment must be hosted by
            // RegistrationFlowFavoriteLocationActivity; in any other activity it throws
            // ClassCastException.
            final RegistrationFlowFavoriteLocationActivity activity
                    = (RegistrationFlowFavoriteLocationActivity) requireActivity();

            // Builds the default location-list request, passing the device's last known location
            // to the factory along with a new RequestConfig and an AccessTokenRetriever.
            final ApiRequest locationRequest = new LocationListRequestFactory(activity,
                    new RequestConfig(),
                    new AccessTokenRetriever(activity),
                    new LocationSource(activity).getLastKnownLocation(),
                    null).getDefaultRequest();

            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // A worker fragment tagged with the LocationListRefreshCallback class name means a
            // refresh already started, for example on an earlier tap. Its callback is passed on
            // instead of a new one stamped with the current date.
            final LevelUpWorkerFragment existingFragment = (LevelUpWorkerFragment) fragmentManager
                    .findFragmentByTag(LocationListRefreshCallback.class.getName());

            // Reuse the callback of a location refresh that is already running.
            LevelUpWorkerFragment.showAllowingStateLoss(fragmentManager, locationRequest,
                    existingFragment != null
                            ? (LocationListRefreshCallback) existingFragment.getCallback()
                            : new LocationListRefreshCallback(new Date()),
                    LocationContract.getContentUri(activity), null, null);

            // Sign-up gets the email address and null as its second value, then replaces the
            // registration fragment.
            final SignUpFragmentImpl fragment = new SignUpFragmentImpl();
            fragment.putSignUpArguments(new Bundle(), emailAddress, null);

            replaceFragment(requireActivity(), fragment, AbstractSignUpFragment.class.getName(),
                    true);
        }
    }

    /**
     * Override the default {@link
     * com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment} with the {@link
     * com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment} version.
     */
    public static final class UserInfoFavoriteLocationFragmentImpl
            extends AbstractUserInfoFavoriteLocationFragment {
        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Titles this step as optional user info, and does so again whenever its activity is
            // recreated.
            requireActivity().setTitle(R.string.levelup_title_optional_user_info);
        }

        @Override
        @LayoutRes
        public final int getLayoutResId() {
            // Points the base favorite-location fragment at the registration-flow variant of its
            // layout.
            return R.layout.levelup_fragment_optional_user_info_favorite_location;
        }

        @Override
        public final LevelUpWorkerFragment<?> createWorkerFragment(@NonNull final ApiRequest request) {

            // Each submission gets a fresh UserSubmitCallback, which stores the user and picks the
            // next step once the request succeeds.
            return LevelUpWorkerFragment.newInstance(request, new UserSubmitCallback());
        }

        /**
         * A callback for {@link com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment} that stores
         * user data for {@link RegistrationFlowActivity}.
         */
        public static final class UserSubmitCallback extends AbstractSubmitRequestCallback {

            /**
             * Required by {@link Parcelable}.
             */
            @SuppressWarnings("unused")
            public static final Parcelable.Creator<UserSubmitCallback> CREATOR =
                    AbstractSubmitRequestCallback.newCreator(UserSubmitCallback.class);

            public UserSubmitCallback() {
            }

            /** Constructs a {@link UserSubmitCallback} from a {@link Parcel}. */
            public UserSubmitCallback(final Parcel parcel) {
                // Reads nothing from the parcel, because the callback has no fields of its own to
                // restore.
                super((byte) 0);
            }

            @Override
            public final void onSuccess(@NonNull final FragmentActivity activity,
                    @Nullable final Parcelable result) {

                // A positive campaign id in resources turns on the assimilation step. For example,
                // 0 or -1 ends the flow by finishing the activity, while 7 starts the assimilation
                // campaign refresh and swaps in the assimilation fragment.
                final int campaignId = activity
                        .getResources()
                        .getInteger(R.integer.levelup_assimilation_campaign_id);
                final boolean isAssimilationEnabled = campaignId > 0;

                if (isAssimilationEnabled) {
                    RegistrationFlowActivity.refreshAssimilationCampaign(activity);

                    // Passes false here, where the registration steps above pass true.
                    RegistrationFlowActivity.replaceFragment(activity,
                            new RegisterFlowAssimilationFragment(),
                            AbstractAssimilationFragment.class.getName(), false);
                } else {
                    activity.finish();
                }
            }

            @NonNull
            @Override
            public final Parcelable parseResponse(final Context context, final ApiResponse response)
                    throws JSONException, LevelUpWorkerFragment.RequestFailedException {
                // Parses the response body as a JSON object into a User. Malformed JSON throws
                // JSONException out of this method.
                final User user = new UserJsonFactory().from(new JSONObject(response.body));

                // Updates the stored user row that matches on the id column, or inserts one if
                // none matches. The same User is then returned as the parsed result.
                ProviderValuesUtils.updateOrInsert(context,
                        UserColumns.getContentUri(context),
                        UserColumns.toContentValues(user),
                        "id");
                return user;
            }
        }
    }
}
