/*
 * Shows the settings screen for a logged-in user and refreshes that user's data on first creation
 * only. The request is built with the application context and run by a worker fragment, together
 * with UserRefreshCallback and the user content URI. Recreation skips the request, so restoring
 * the screen does not fetch again.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Provides settings. The user must be logged in to see this.
 */
public class SettingsActivity extends AbstractSecureLevelUpActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.meldelia.levelup.ui.R.layout.levelup_activity_settings);

        setTitle(com.meldelia.levelup.ui.R.string.levelup_title_settings);

        if (null == savedInstanceState) {
            // Refresh the user.
            final Context applicationContext = getApplicationContext();

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final ApiRequest apiRequest = new UserRequestFactory(applicationContext,
                    new RequestConfig()).createRequest();
            LevelUpWorkerFragment.show(fragmentManager, apiRequest, new UserRefreshCallback(
                            apiRequest, UserRefreshCallback.class.getName()),
                                UserColumns.getContentUri(applicationContext),
                    null, null);
        }
    }

    /**
     * Lock state changes need no handling on this screen.
     */
    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
    }
}
