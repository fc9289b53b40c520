package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

/**
 * This Activity displays the specified URL using {@link WebViewLoadingFragment}.
 */
public class WebViewActivity extends BaseNavigationActivity {
    /* package */static final String EXTRA_TITLE = ExtraKeys.argumentKey(WebViewActivity.class,
            "title"); //$NON-NLS-1$

    private static final String EXTRA_URL = ExtraKeys.argumentKey(WebViewActivity.class,
            "url"); //$NON-NLS-1$

    private static final String EXTRA_URL_PREFIX = ExtraKeys
            .argumentKey(WebViewActivity.class, "urlPrefix"); //$NON-NLS-1$

    /**
     * Places the url, url prefix and title into the given {@link Intent}.
     *
     * @param intent The {@link Intent} to populate.
     * @param url The {@link String} URL to load.
     * @param urlPrefix The {@link String} prefix to compare against when loading an URL.
     * @param title The {@link String} title to use for the Activity.
     */
    public static void putUrlExtras(final Intent intent, final String url,
            final String urlPrefix, final String title) {
        // The three extras travel as a set; onCreate reads all of them back, and a missing one
        // arrives there as null.
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_URL_PREFIX, urlPrefix);
        intent.putExtra(EXTRA_TITLE, title);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_webview);
        final Intent intent = getIntent();
        // Read on every creation, but used only on a fresh start; after recreation the fragment
        // manager restores the fragment with its own arguments.
        final String mUrl = intent.getStringExtra(EXTRA_URL);
        final String mUrlPrefix = intent.getStringExtra(EXTRA_URL_PREFIX);
        final String mTitle = intent.getStringExtra(EXTRA_TITLE);
        // Only on a fresh start, so recreation does not add a second fragment with the same tag on
        // top of the restored one.
        if (savedInstanceState == null) {

            setTitle(mTitle);
            final WebViewLoadingFragment fragment = new WebViewLoadingFragment();
            final Bundle args = new Bundle();
            // The URL and prefix go into the fragment's arguments so they survive recreation
            // together with the fragment.
            fragment.putArguments(args, mUrl, mUrlPrefix);

            // add the main content view
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.levelup_activity_content, fragment, fragment.getClass()
                            .getName())
                    .commit();
        }
    }
}
