/*
 * Shows the user's profile. UserProfileFragmentImpl supplies its layout and runs saves through a
 * worker fragment with UserSubmitCallback. That callback parses the returned user, writes it to
 * the user provider matched on id, and finishes the activity on success.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link android.app.Activity} shows the user's profile.
 */
public class UserProfileActivity extends AbstractSecureLevelUpActivity {

    /**
     * Subclasses call this first and may set a different layout afterwards, as
     * UserProfileFavoriteLocationActivity does.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_user_profile);
        setTitle(R.string.levelup_title_user_profile);
    }

    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
        // no-op
    }

    /**
     * Subclass of {@link AbstractSubmitRequestCallback} that stores the returned user and
     * finishes the hosting activity after the user is successfully saved.
     */
    public static final class UserSubmitCallback
            extends AbstractSubmitRequestCallback {
        /**
         * Parses the response body as a JSON object into a User, writes it to the user provider
         * with id as the match column, and returns it. A body that is not valid JSON throws
         * JSONException.
         */
        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse apiResponse)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            User user = new UserJsonFactory().from(new JSONObject(apiResponse.body));

            ProviderValuesUtils
                .updateOrInsert(
                    context,
                    UserColumns.getContentUri(context),
                    UserColumns.toContentValues(user),
                    "id");

            return user;
        }
        /**
         * The result is not used; a successful save simply closes the hosting activity.
         */
        @Override
        public final void onSuccess(@NotNull final FragmentActivity activity,
                          @Nullable final Parcelable result) {
            activity.finish();
        }


        public UserSubmitCallback() {
            super();
        }

        /**
         * Reads nothing from the parcel, because the callback keeps no state of its own.
         */
        public UserSubmitCallback(final Parcel in) {
            super((byte) 0);
        }

        /**
         * {@link Parcelable.Creator} implementation for {@link UserSubmitCallback}.
         */
        public static final Parcelable.Creator<UserSubmitCallback> CREATOR =
                newCreator(UserSubmitCallback.class);
    }


    /**
     * Fragment that shows the user profile.
     */
    public static final class UserProfileFragmentImpl extends AbstractUserInfoFragment {
        @Override
        public final int getLayoutResId() {
            return R.layout.levelup_fragment_user_profile;
        }

        /**
         * Each worker fragment gets a new UserSubmitCallback for the given request.
         */
        @Override
        public final LevelUpWorkerFragment<?> createWorkerFragment(final ApiRequest request) {
            return LevelUpWorkerFragment.newInstance(request, new UserSubmitCallback());
        }
    }

}
