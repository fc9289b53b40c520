package com.meldelia.levelup.ui.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * A Fragment to load the provided URL in a WebView.
 */
public final class WebViewLoadingFragment extends AbstractContentFragment {

    /**
     * {@link ExtraKeys} key for a Boolean denoting whether or not JavaScript should be enabled.
     */
    /* package */static final String JAVASCRIPT_ENABLED_KEY = ExtraKeys
            .argumentKey(WebViewLoadingFragment.class, "isJavaScriptEnabled");

    /**
     * {@link ExtraKeys} key for a String containing a URL prefix.
     */
    /* package */static final String INTERNAL_URLS_PREFIX_KEY = ExtraKeys
            .argumentKey(WebViewLoadingFragment.class, "internalUrlsPrefix");

    /**
     * {@link ExtraKeys} key for a String URL provided to the fragment.
     */
    /* package */static final String URL_KEY = ExtraKeys
            .argumentKey(WebViewLoadingFragment.class, "mUrl");

    /**
     * {@link ExtraKeys} key for a String URL saved during {@link #onSaveInstanceState(Bundle)}.
     */
    private static final String SAVED_URL_KEY = ExtraKeys
            .argumentKey(WebViewLoadingFragment.class, "mUrl");

    /**
     * The web view.
     */
    private WebView mWebView;

    /**
     * The last loaded URL.
     */
    private String mUrl;

    /**
     * Puts the necessary extra values into a {@link Bundle} for launching a {@link
     * WebViewLoadingFragment}.
     *
     * @param arguments the {@link Bundle} to put data in.
     * @param url the URL to load.
     * @param internalUrlPrefix if not <code>null</code>, a prefix to match against to keep internal
     * URLs within the WebView.
     */
    public void putArguments(@NonNull final Bundle arguments,
            @NonNull final String url,
            @Nullable final String internalUrlPrefix) {
        // The bundle is attached before it is filled; Bundle is mutable, so the values put below
        // are still seen by the fragment. JavaScript is always enabled for fragments set up here.
        super.setArguments(arguments);
        arguments.putString(URL_KEY, url);
        arguments.putString(INTERNAL_URLS_PREFIX_KEY, internalUrlPrefix);
        arguments.putBoolean(JAVASCRIPT_ENABLED_KEY, true);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved URL wins over the argument URL, so after recreation the page last navigated to
        // inside the WebView is restored rather than the starting URL.
        if (null != savedInstanceState) {
            mUrl = savedInstanceState.getString(SAVED_URL_KEY);
        } else {
            if (null != getArguments()) {
                mUrl = getArguments().getString(URL_KEY);
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // A WebView left from an earlier view is destroyed before a new layout is inflated, so two
        // WebViews are never alive at once for this fragment.
        if (null != mWebView) {
            mWebView.destroy();
        }
        View view = inflater.inflate(
                R.layout.levelup_fragment_webview_loading, container, false);
        // The whole view is drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = LayoutUtil.findView(view, R.id.levelup_fragment_content);
        final Bundle arguments = getArguments();

        final boolean javaScriptEnabled;
        if (null != arguments) {
            // A missing key reads as false, so JavaScript stays off unless the arguments enable
            // it.
            javaScriptEnabled = arguments.getBoolean(JAVASCRIPT_ENABLED_KEY);
        } else {
            javaScriptEnabled = false;
        }

        mWebView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        mWebView.getSettings().setDomStorageEnabled(true); // e.g. for localStorage.

        // Mixed content mode and third-party cookie settings only exist from Lollipop on; older
        // versions keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            CookieManager.getInstance()
                .setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(
                    final WebView view, final int newProgress) {
                // The content is shown only once loading reaches 100 and the fragment still has a
                // view; a callback after the view is gone does nothing.
                if (100 == newProgress && null != getView()) {
                    setContentShown(true);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            private final String mInternalUrlsPrefix;
            {
                if (null != arguments) {
                    mInternalUrlsPrefix = arguments.getString(INTERNAL_URLS_PREFIX_KEY);
                } else {
                    mInternalUrlsPrefix = null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                final boolean loadUrl;

                // Only URLs starting with the prefix stay in the WebView. With no prefix every
                // navigation is handed to another app.
                if (null != mInternalUrlsPrefix
                        && null != url
                        && url.startsWith(mInternalUrlsPrefix)) {
                    /*
                     * This is a URL we want to load in the WebView.
                     */
                    setContentShown(false);
                    // Recorded so onSaveInstanceState keeps the page the user moved to.
                    mUrl = url;
                    view.loadUrl(url);

                    // Returning true keeps the WebView from handling the URL again after the
                    // explicit loadUrl call above.
                    loadUrl = true;
                } else {
                    // Returning true below means the WebView does not load this URL, even when no
                    // activity could open it.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        /*
                         * Nothing to do if there is no activity to handle the intent.
                         */
                    } catch (final SecurityException e) {
                        /*
                         * Nothing to do if the activity may not be started.
                         */
                    }

                    loadUrl = true;
                }

                return loadUrl;
            }
        });

        // Loads the saved or argument URL.
        mWebView.loadUrl(mUrl);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        // The WebView resumes before the fragment and pauses after it, mirroring each other.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_URL_KEY, mUrl);
    }

    @Override
    public void onDestroy() {
        // Nulled after destroy so onCreateView does not destroy it a second time.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
