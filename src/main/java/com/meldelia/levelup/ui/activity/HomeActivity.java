/*
 * Decides on each resume whether a user is signed in, by counting rows behind the access token
 * content URI. On every resume it broadcasts an app-initialize action to its own package and
 * restarts a cursor loader for that count; pause destroys the loader again. A zero count starts
 * the logged-out landing screen for a result, and a cancelled result finishes home. Otherwise it
 * launches worker-fragment refreshes for the app constants and the user, then starts loaders that
 * fill the carousel images and the welcome text. On first creation it also adds a fragment with no
 * container that asks for the location permissions.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.data.order.LocationProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.loader.AppConstantsLoader;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.ui.view.CarouselView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen activity. Initializes the app, sends logged-out users to the landing screen and
 * otherwise refreshes the app constants and the user.
 */
public class HomeActivity extends BaseNavigationActivity {
    /**
     * A project-unique cursor-loader ID.
     */
    protected static final int CURSOR_LOADER_ID = IdGenerator.nextId();

    /**
     * A project-unique user loader ID.
     */
    protected static final int USER_LOADER_ID = IdGenerator.nextId();

    /**
     * A project-unique app constants loader ID.
     */
    protected static final int APP_CONSTANTS_LOADER_ID = IdGenerator.nextId();

    /**
     * Stays null until a constants load finds the carousel view. After that it is never
     * reassigned, so the carousel is configured only once per activity instance.
     */
    private CarouselView carouselView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_home);

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The action bar is made transparent and untitled so the home layout shows through it.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setTitle((CharSequence) null);
        }

        if (savedInstanceState == null) {
            final SystemPermissionFragment fragment = new SystemPermissionFragment();
            // The permission names are copied into an array, paired with a geo-location rationale
            // text.
            fragment.populateArguments(new Bundle(),
                    LocationProvider.LOCATION_PERMISSIONS.toArray(new String[0]),
                    getText(R.string.levelup_system_permission_rationale_geo_location));
            // The fragment is added without a container, so it has no view of its own. Guarding
            // with savedInstanceState keeps recreation from adding a second one.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, SystemPermissionFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // setPackage limits the broadcast to receivers in this application's package.
        sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(getPackageName()));

        // restartLoader is used instead of initLoader, so the token count is queried fresh on each
        // resume rather than reused from an earlier load.
        getSupportLoaderManager().restartLoader(CURSOR_LOADER_ID, null,
                new CursorLoaderCallbacks());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Destroying the loader on pause means no load result is delivered while the activity is
        // paused. The landing screen or refreshes can then only be launched from the foreground.
        getSupportLoaderManager().destroyLoader(CURSOR_LOADER_ID);
    }

    @Override
    protected final void setHomeAsUpEnabled(final boolean enabled) {
        // The argument is ignored and false is always passed on, so home never shows an up
        // affordance.
        super.setHomeAsUpEnabled(false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // If the user backs out of the landing screen (RESULT_CANCELED), home finishes instead of
        // staying visible without a login. Any other result code does nothing here, and the next
        // onResume checks the count again.
        if (RequestCode.LOGGED_OUT_LANDING.matches(requestCode)) {
            if (Activity.RESULT_CANCELED == resultCode) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loader callbacks for referencing database data.
     */
    final class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * Constructor.
         */
        private CursorLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            // No landing screen or refresh is started while the activity is finishing. A null
            // cursor is also ignored.
            if (!isFinishing()) {
                if (null != data) {
                    // The projection asks only for _COUNT, so the first row holds the number of
                    // stored access tokens; 0 means nobody is signed in.
                    data.moveToFirst();
                    if (data.getInt(data
                            .getColumnIndexOrThrow(BaseColumns._COUNT)) == 0) {
                        startActivityForResult(ActivityIntents.createIntentFromResource(
                                HomeActivity.this,
                                R.string.levelup_activity_logged_out_landing),
                                RequestCode.LOGGED_OUT_LANDING.code);
                    } else {
                        final ApiRequest appConstantsRequest =
                                new ConstantsRequestBuilder(
                                        HomeActivity.this, new RequestConfig()).build(
                                        RequestUtils.getApiKey(HomeActivity.this),
                                        (int) AccountUtils.getAccountId(
                                                HomeActivity.this));

                        final AppConstantsRefreshCallback constantsRefreshCallback =
                                new AppConstantsRefreshCallback(appConstantsRequest,
                                        AppConstantsRefreshCallback.class.getName());

                        // State loss is allowed because this can run from a loader callback after
                        // the activity state has been saved.
                        LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(),
                                appConstantsRequest, constantsRefreshCallback);

                        // initLoader reuses an existing constants loader on later resumes instead
                        // of creating another. This differs from the token count loader.
                        getSupportLoaderManager().initLoader(
                                APP_CONSTANTS_LOADER_ID,
                                null, new AppConstantsLoaderCallbacks());

                        // Update user
                        final ApiRequest userRequest =
                                new AuthRequestBuilder(HomeActivity.this.
                                        getApplicationContext(),
                                        new RequestConfig()).build();
                        final UserRefreshCallback userRefreshCallback =
                                new UserRefreshCallback(userRequest,
                                        UserRefreshCallback.class.getName());

                        // The user refresh is also handed the user content URI, with two further
                        // arguments left null.
                        LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(),
                                userRequest,
                                userRefreshCallback,
                                UserColumns.getContentUri(getApplicationContext()),
                                null,
                                null);

                        // The user loader supplies the first name for the welcome text once it is
                        // available.
                        getSupportLoaderManager().initLoader(USER_LOADER_ID, null,
                                new UserLoaderCallbacks());
                    }
                }
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // Only the _COUNT column is projected, with no selection or sort order.
            return new CursorLoader(getApplicationContext(),
                    AccessTokenProvider.getContentUri(getApplicationContext()),
                    new String[] {BaseColumns._COUNT}, null, null, null);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            // Nothing to do.
        }
    }

    /**
     * Loader callbacks for loading {@link AppConstants}.
     */
    public final class AppConstantsLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<AppConstants> {

        /**
         * Constructor.
         */
        public AppConstantsLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(final Loader<AppConstants> loader,
                                   final AppConstants data) {
            // Ignores results that arrive while finishing or that carry no constants.
            if (!isFinishing() && data != null) {

                if (carouselView == null) {
                    final View contentView =
                            LayoutUtil.findActivityView(HomeActivity.this,
                                    R.id.levelup_activity_content);
                    // The lookup goes through the activity content view. If the carousel is
                    // absent, the field stays null and the next load tries again.
                    carouselView =
                            (CarouselView)
                                    LayoutUtil.findView(contentView, R.id.carousel);
                    if (carouselView != null) {
                        // Collect the carousel images configured in the custom attributes.
                        final Map<String, String> customAttributes = data.getCustomAttributes();
                        final List<String> images = new ArrayList<>();
                        if (customAttributes != null) {
                            // The integer resource sets how many numbered keys are checked. With a
                            // count of 3 and only home_screen_carousel_image_1 and
                            // home_screen_carousel_image_3 present, images holds those two values
                            // in that order.
                            final int imageCount = carouselView.getResources().getInteger(
                                    R.integer
                                            .levelup_homescreen_carousel_app_constants_image_count);
                            for (int i = 1; i <= imageCount; i++) {
                                if (customAttributes.containsKey(
                                        "home_screen_carousel_image_" + i)) {
                                    images.add(customAttributes.get(
                                            "home_screen_carousel_image_" + i));
                                }
                            }
                        }

                        // With no custom attributes or no matching keys, the carousel uses its
                        // defaults instead of the app constants.
                        if (images.isEmpty()) {
                            carouselView.setFromDefaults();
                            return;
                        }
                        carouselView.setFromAppConstants(images);
                    }
                }

            }
        }

        @Override
        public Loader<AppConstants> onCreateLoader(final int id,
                                                   final Bundle args) {
            return new AppConstantsLoader(HomeActivity.this);
        }

        @Override
        public void onLoaderReset(final Loader<AppConstants> loader) {
            // Nothing to do.
        }
    }

    /**
     * Loader callbacks for loading {@link User}s.
     */
    final class UserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

        /**
         * Constructor.
         */
        private UserLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(final Loader<User> loader, final User data) {
            if (!isFinishing() && data != null) {
                // A null or empty first name leaves the welcome text as the layout defines it.
                if (!TextUtils.isEmpty(data.getFirstName())) {

                    final TextView welcomeText =
                            (TextView) LayoutUtil.findActivityView(HomeActivity.this,
                                    R.id.welcome_text);
                    // The first name fills the placeholder in the welcome string resource.
                    welcomeText.setText(HomeActivity.this.getResources()
                            .getString(R.string.levelup_home_screen_welcome_user_text,
                                    data.getFirstName()));
                }
            }
        }

        @Override
        public Loader<User> onCreateLoader(final int id, final Bundle args) {
            return new UserLoader(HomeActivity.this);
        }

        @Override
        public void onLoaderReset(final Loader<User> loader) {
            // Nothing to do.
        }
    }
}
