/*
 * Shows the deep link layout in an activity that extends TrackedActivity; it has no other behavior
 * of its own.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.ui.R;

public final class DeepLinkActivity extends TrackedActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_deep_link);
    }
}
