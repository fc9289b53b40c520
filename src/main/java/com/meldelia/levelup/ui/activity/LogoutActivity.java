package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LogOutFragment;

/**
 * Activity responsible for logging the user out.
 *
 * @see LogOutFragment
 */
public final class LogoutActivity extends TrackedActivity {
    /**
     * Hosts LogOutFragment, which carries out the logout.
     */
    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.levelup_activity_logout);

        // add the log out fragment if this is a clean start
        if (state == null) {
            final FragmentManager fm = getSupportFragmentManager();
            // The fragment is added by tag only when state is null. After recreation the fragment
            // manager restores the existing instance, so adding again would log out twice.
            fm.beginTransaction()
                    .add(new LogOutFragment(), LogOutFragment.class.getName())
                    .commit();

        }
    }
}
