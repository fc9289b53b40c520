package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.crashlytics.android.Crashlytics;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.loader.PreferenceValueLoader;
import com.meldelia.levelup.ui.loader.UserLoader;

/**
 * Fragment that sets up user information in Crashlytics.
 */
public final class CrashlyticsUserInfoSetupFragment extends Fragment {
    /**
     * Loader ID for the complete user object of the current user.
     */
    private static final int userLoaderId = IdGenerator.nextId();

    /**
     * Loader ID for the user id of the current user.
     */
    private static final int userIdLoaderId = IdGenerator.nextId();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loaders watch their data, so user changes and logouts update the crash reporter
        // again.
        getLoaderManager().restartLoader(userLoaderId, null, new UserLoaderCallbacks());
        getLoaderManager().restartLoader(userIdLoaderId, null,
                new UserIdLoaderCallbacks());
    }

    /**
     * Responsible for watching the login status so we can associate the log with a specific user.
     */
    final class UserIdLoaderCallbacks implements LoaderManager.LoaderCallbacks<Long> {

        @Override
        public void onLoadFinished(
                final Loader<Long> loader,
                final Long userId) {
            // Results arriving while the activity is finishing are dropped.
            if (requireActivity().isFinishing()) {
                return;
            }

            // Identifiers are sent only when the crash reporter is enabled by the boolean
            // resource. A missing user ID clears the previously set identifier, e.g. after logout.
            if (getResources().getBoolean(R.bool.levelup_is_crashlytics_enabled)) {
                Crashlytics.setUserIdentifier(null == userId ? null : "uid:" + userId);
            }
        }

        @Override
        public Loader<Long> onCreateLoader(final int id, final Bundle args) {
            return new PreferenceValueLoader<>(
                    "com.meldelia.levelup.core.storage.preference.long_user_id", Long.class,
                    requireContext());
        }

        @Override
        public void onLoaderReset(final Loader<Long> loader) {
            // Nothing to do, no UI depends on the user ID.
        }
    }

    /**
     * Responsible for watching the login status so we can associate the log with a specific user.
     */
    final class UserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {
        @Override
        public void onLoadFinished(
                final Loader<User> loader, final User user) {

            if (requireActivity().isFinishing()) {
                return;
            }

            if (getResources().getBoolean(R.bool.levelup_is_crashlytics_enabled)) {
                // The user is identified by e-mail address.
                if (null != user) {
                    Crashlytics.setUserEmail(user.getEmail());
                } else {
                    // A null user clears the e-mail identifier, e.g. after logout.
                    Crashlytics.setUserEmail(null);
                }
            }
        }

        @Override
        public Loader<User> onCreateLoader(final int id, final Bundle args) {
            return new UserLoader(requireContext());
        }

        @Override
        public void onLoaderReset(final Loader<User> loader) {
            // Nothing to do, no UI depends on the user.
        }
    }
}
