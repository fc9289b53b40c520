/*
 * Hosts ExternalOnlineOrderingFragment and, through the openOrderingUrl override, gives it the
 * ordering URL to show. The fragment is added once on first creation and is later found by a tag
 * equal to its class name.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;

public class ExternalOnlineOrderingActivity
        extends AbstractOnlineOrderingActivity {

    @Override
    public void onCreate(@Nullable
    final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_external_online_ordering);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.levelup_activity_content,
                    new ExternalOnlineOrderingFragment(),
                    ExternalOnlineOrderingFragment.class.getName()).commit();
        }
    }

    /**
     * Open a URL for external ordering.
     *
     * @param url the URL to open
     */
    @Override
    protected final void openOrderingUrl(@NonNull
    final String url) {
        // The fragment must already be attached under this tag; otherwise the lookup returns null
        // and the field assignment throws a NullPointerException.
        final ExternalOnlineOrderingFragment externalOnlineOrderingFragment =
                (ExternalOnlineOrderingFragment) getSupportFragmentManager().findFragmentByTag(
                        ExternalOnlineOrderingFragment.class.getName());

        // The URL is set before the content is shown so the fragment has it when it displays.
        externalOnlineOrderingFragment.externalUrl = url;
        externalOnlineOrderingFragment.setContentShown(true);
    }
}
