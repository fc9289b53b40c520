/*
 * Opens an ordering URL in a web view fragment that is placed in the content area. The URL's
 * protocol and authority are passed with it as a second URL, and the progress view is hidden once
 * the fragment has been placed.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An activity that allows online ordering.
 * <p>
 * This is the default implementation of an online ordering activity. It simply launches a
 * {@link WebViewLoadingFragment}.
 */
public class OnlineOrderingActivity extends AbstractOnlineOrderingActivity {

    @Override
    protected final void openOrderingUrl(final String openUrl) {
        // If the URL cannot be parsed, no fragment is placed and the progress view keeps its
        // visibility.
        try {
            final URL openURL = new URL(openUrl);

            final String streetRedirectUrl =
                    openURL.getProtocol() + "://" + openURL.getAuthority();

            final WebViewLoadingFragment fragment = new WebViewLoadingFragment();
            fragment.putArguments(new Bundle(), openUrl, streetRedirectUrl);

            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // at the cost of losing the transaction if the state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.levelup_activity_content, fragment,
                    fragment.getClass().getName()).commitAllowingStateLoss();

            LayoutUtil.findActivityView(this, android.R.id.progress).setVisibility(View.GONE);
        } catch (final MalformedURLException e) {
            // Ignore bad URL
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_online_ordering);
    }
}
