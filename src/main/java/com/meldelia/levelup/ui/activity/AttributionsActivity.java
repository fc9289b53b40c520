/*
 * Shows attribution text as HTML in a WebView. A background AsyncTask joins two raw resources
 * inside a body tag, base64-encodes the result, and hands it back to the activity. If the activity
 * is resumed, the HTML loads at once; if it is paused, the HTML is parked in encodedHtml. The
 * saved state bundle carries the parked HTML, the loaded flag and the WebView's own state, so a
 * recreated activity can restore them. Links tapped in the page open through an ACTION_VIEW intent
 * instead of inside the WebView.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

/**
 * Displays the attributions.
 */
public class AttributionsActivity extends BaseNavigationActivity {
    /**
     * Bundle key for the parked base64 HTML, built per class by ExtraKeys.argumentKey.
     */
    private static final String STATE_ENCODED_HTML = ExtraKeys.argumentKey(
            AttributionsActivity.class, "mEncodedAttributionHtml");
    /**
     * Bundle key for the flag that records whether the page has finished loading.
     */
    private static final String STATE_DID_LOAD_HTML = ExtraKeys.argumentKey(
            AttributionsActivity.class, "mDidLoadAttributionHtml");

    /**
     * Found in onCreate and used by every later lifecycle method, so those methods rely on
     * onCreate having run.
     */
    private WebView webView;

    /** False between #onPause and #onResume. */
    private boolean resumed;

    /**
     * If you receive the attributions from the task while this Activity is paused, store them here
     * so that they can be loaded when this Activity is resumed.
     */
    private String encodedHtml;

    /**
     * Whether or not the HTML has been attached to the {@link WebView}.
     */
    boolean didLoadHtml;

    @SuppressWarnings("checkstyle:magicnumber")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_attributions);
        setTitle(R.string.levelup_title_attributions);

        webView = LayoutUtil.findActivityView(this, R.id.levelup_activity_content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Hide the ProgressBar when the page finishes loading.
                findViewById(android.R.id.progress).setVisibility(View.GONE);
                // Once the page has loaded, onResume stops starting new tasks.
                didLoadHtml = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true stops the WebView from navigating itself, so every link leaves
                // the page for whatever handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });

        // Restores the parked HTML and the loaded flag written in onSaveInstanceState.
        if (null != savedInstanceState) {
            encodedHtml = savedInstanceState.getString(STATE_ENCODED_HTML);
            didLoadHtml = savedInstanceState.getBoolean(STATE_DID_LOAD_HTML);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set before the branch below so that a task result arriving while resumed is loaded
        // directly.
        resumed = true;

        // Once the HTML has loaded, only a parked string is applied and then cleared; until
        // onPageFinished sets the flag, each resume starts a new LoadAttributionsTask.
        if (didLoadHtml) {
            if (null != encodedHtml) {
                loadEncodedHtml(encodedHtml);
                encodedHtml = null;
            }
        } else {
            @SuppressWarnings("unchecked")
            final LoadAttributionsTask task = new LoadAttributionsTask(this);
            task.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this is false, onPostExecute parks its result in encodedHtml instead of loading
        // it.
        resumed = false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The WebView's state goes into the same bundle as the two fields; onRestoreInstanceState
        // reads it back.
        webView.saveState(outState);
        outState.putString(STATE_ENCODED_HTML, encodedHtml);
        outState.putBoolean(STATE_DID_LOAD_HTML, didLoadHtml);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    private void loadEncodedHtml(final String html) {
        // The string is already base64, so the "base64" encoding argument makes the WebView decode
        // it before rendering it as UTF-8 HTML.
        webView.loadData(html, "text/html; charset=UTF-8;", "base64");
    }

    /**
     * Combines the attribution resources into a single base64-encoded HTML document in the
     * background.
     */
    static final class LoadAttributionsTask extends AsyncTask<Void, Void, String> {
        /**
         * A weak reference lets a finished activity be collected while the task runs; the
         * application context outlives the activity for resource reads.
         */
        private final WeakReference<AttributionsActivity> activityRef;
        private final Context appContext;

        public LoadAttributionsTask(final AttributionsActivity activity) {
            activityRef = new WeakReference<AttributionsActivity>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        protected String doInBackground(final Void... params) {
            final StringBuilder sb = new StringBuilder();

            // Both resources go into one shared body element, in order: attributions first, then
            // additional_attributions.
            sb.append("<body>");
            readRawResource(appContext, R.raw.attributions, sb);
            readRawResource(appContext, R.raw.additional_attributions, sb);
            sb.append("</body>");

            final String html = sb.toString();
            // The HTML is encoded as UTF-8 bytes and then base64, which matches the encoding that
            // loadEncodedHtml declares.
            final String encodedHtml = Base64.encodeToString(
                    html.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            return encodedHtml;
        }

        @Override
        protected void onPostExecute(final String result) {
            final AttributionsActivity activity = activityRef.get();

            // If the activity has been collected, the result is dropped.
            if (null != activity) {
                if (activity.resumed) {
                    activity.loadEncodedHtml(result);
                } else {
                    activity.encodedHtml = result;
                }
            }
        }

        private static StringBuilder readRawResource(final Context context,
                final int resourceId, final StringBuilder sb) {
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            try {
                inputStream = context.getResources().openRawResource(resourceId);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line; // NOPMD

                // readLine strips line terminators, so lines are joined with nothing between them:
                // "a\nb" becomes "ab".
                while (null != (line = bufferedReader.readLine())) {
                    sb.append(line);
                }
            } catch (final IOException e) {
                // Ignored; whatever was read so far is kept.
            } finally {
                // Each close is guarded against null because opening the resource or the reader
                // can fail before both are assigned.
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }

                    if (null != bufferedReader) {
                        bufferedReader.close();
                    }
                } catch (final IOException e) {
                    // Ignored.
                }
            }

            // Returns the same builder it was given, with the resource text appended.
            return sb;
        }
    }
}
