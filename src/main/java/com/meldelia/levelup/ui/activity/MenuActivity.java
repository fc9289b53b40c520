/*
 * Shows a menu screen backed by a web page whose URL comes from app constants. onCreate starts a
 * worker fragment that refreshes the constants from the API into the app constants content URI.
 * onStart attaches a loader on that data; when constants with a menu URL arrive, it adds a
 * web-view fragment once and hides the progress view.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.builder.ConstantsRequestBuilder;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

public class MenuActivity extends BaseNavigationActivity {
    /**
     * Loader id taken once from IdGenerator when the class is initialised, and shared by every
     * instance of this activity.
     */
    private static final int APP_CONSTANTS_LOADER_ID = IdGenerator.nextId();
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_menu);
        setTitle(R.string.levelup_title_menu);

        // The constants request is built from the stored API key and the account id, cast to int
        // for the builder.
        final ApiRequest request = new ConstantsRequestBuilder(this, new RequestConfig()).build(
                RequestUtils.getApiKey(this), (int) AccountUtils.getAccountId(this));
        LevelUpWorkerFragment.show(getSupportFragmentManager(), request, new AppConstantsRefreshCallback(request,AppConstantsRefreshCallback.class.getName()), AppConstantsColumns.getContentUri(getApplicationContext()),null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id, so a later onStart does not start a
        // second load. The callback can fire each time the constants change, which is why the
        // fragment lookup below is needed.
        getSupportLoaderManager().initLoader(APP_CONSTANTS_LOADER_ID, null, new AppConstantsCallback(this) {
            @Override
            public final void onConstantsLoaded(final AppConstants appConstants) {
                final String menuUrl = appConstants.getMenuUrl();
                // Without a menu URL nothing is added, and the progress view stays visible.
                if (menuUrl == null) {
                    return;
                }
                final String webViewLoadingFragmentTag = WebViewLoadingFragment.class.getName();
                final FragmentManager fragmentManager = getSupportFragmentManager();
                // The tag lookup keeps a second web-view fragment from being added when constants
                // are delivered again, or when the fragment survived a restart.
                if (fragmentManager.findFragmentByTag(webViewLoadingFragmentTag) == null) {
                    final WebViewLoadingFragment fragment = new WebViewLoadingFragment();
                    fragment.putArguments(new Bundle(), menuUrl, getString(R.string.levelup_url_menu_internal_prefix));
                    // commitAllowingStateLoss because loader results can arrive after the activity
                    // saved its state; a plain commit would throw IllegalStateException then.
                    fragmentManager.beginTransaction().add(R.id.levelup_activity_content, fragment, webViewLoadingFragmentTag).commitAllowingStateLoss();
                    // The layout may have no view with android.R.id.progress, hence the null
                    // check.
                    final View progressBar = findViewById(android.R.id.progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

            }
        });
    }
}
