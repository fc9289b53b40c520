package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.util.ContextUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.data.order.AccessTokenRepository;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.application.AnalyticsProvider;
import com.meldelia.levelup.ui.campaign.AppOpenReceiver;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * {@link BaseNavigationActivity} has LevelUp-specific navigation utilities.
 * <p/>
 * The appearance of the navigation controls are controlled via the {@code navigationMode} window
 * style.
 *
 * <pre>
 * {@code
 * <style
 *     name="Theme.My.Activity.NavigationDrawer"
 *     parent="android:Theme">
 *
 *         <!-- NAVIGATION - Drawer Navigation - Action Bar, Overflow, Other -->
 *         <item name="levelup_navigationMode">
 *             drawer
 *         </item>
 * </style>
 * }
 * </pre>
 */
public abstract class BaseNavigationActivity extends TrackedActivity implements
        ActionBarDrawerToggle.DelegateProvider {

    /**
     * {@link BaseNavigationActivity.ActionBarDelegate} is a simple implementation of
     * {@link ActionBarDrawerToggle.Delegate} which interfaces with BaseNavigationActivity.
     */
    final class ActionBarDelegate implements ActionBarDrawerToggle.Delegate {

        /**
         * An array containing a single attribute which matches
         * {@link android.support.v7.appcompat.R.attr#homeAsUpIndicator} so we can retrieve the
         * default home-as-up indicator.
         */
        private final int[] homeAsUpIndicatorAttr = { R.attr.homeAsUpIndicator };

        /**
         * Puts the supplied indicator and its content description on the support action bar.
         */
        @Override
        public void setActionBarUpIndicator(final Drawable themeDrawable,
                final int contentDescriptionRes) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(themeDrawable);
            actionBar.setHomeActionContentDescription(contentDescriptionRes);
        }

        @Override
        public void setActionBarDescription(final int contentDescriptionRes) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeActionContentDescription(contentDescriptionRes);
        }

        @Override
        public Drawable getThemeUpIndicator() {
            final BaseNavigationActivity activity = BaseNavigationActivity.this;
            // Reads the theme's default up indicator; when the theme defines none the resource id
            // is 0.
            final TypedArray a = obtainStyledAttributes(homeAsUpIndicatorAttr);
            final int upDrawableRes = a.getResourceId(0, 0);
            // TypedArray must be recycled once the id has been read.
            a.recycle();
            return AppCompatResources.getDrawable(activity, upDrawableRes);
        }

        @Override
        public Context getActionBarThemedContext() {
            return getBaseContext();
        }

        /**
         * Always returns {@code false}.
         *
         * @return {@code false}
         */
        @Override
        public boolean isNavigationVisible() {
            return false;
        }
    }

    /**
     * Saved so the navigation mode stays the same across recreation even if the theme would
     * resolve differently.
     */
    private static final String EXTRA_NAVIGATION_MODE = ExtraKeys.argumentKey(
            BaseNavigationActivity.class, "mNavigationMode");

    /**
     * Navigation mode value which wraps the content in a navigation drawer.
     */
    private static final int NAVIGATION_MODE_DRAWER = 3;

    private int navigationMode;
    /**
     * Set by every setContentView override; it guards the order between setting the navigation
     * mode and inflating content.
     */
    private boolean contentViewSet;

    /**
     * The drawer listeners to dispatch on.
     */
    final List<DrawerLayout.DrawerListener> drawerListeners =
            new ArrayList<DrawerLayout.DrawerListener>();

    /**
     * The {@link ActionBarDrawerToggle} JIT-created for the Activity when a drawer
     * navigation style is required, otherwise null.
     */
    ActionBarDrawerToggle drawerToggle;

    private AppOpenReceiver appOpenReceiver;

    private ActionBarDelegate actionBarDelegate;

    /**
     * The path used for the default font this Activity is displayed in (if any), otherwise null.
     */
    private String fontPath;
    /**
     * Holds the resume-time subscriptions; they are cleared in onPause so none outlive the visible
     * period.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Read before super.attachBaseContext, so the font path is taken from the raw incoming
        // context.
        fontPath = newBase.getString(R.string.levelup_font);
        // The Calligraphy wrapper is added only when a font is configured; ContextUtils always
        // wraps the outermost context.
        final Context wrappedContext = ContextUtils.wrap((hasFontPath() ? CalligraphyContextWrapper
                .wrap(newBase) : newBase));
        super.attachBaseContext(wrappedContext);
    }

    /*
     * The mNavigationMode, if not stored in a saved instance state, is derived from a set window
     * style, but this value must be constant for the duration of the activity so we save it in the
     * state bundle.
     *
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        /*
         * Request the window feature before the window is created.
         */
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The window feature must be requested before super.onCreate creates the window.
        super.onCreate(savedInstanceState);

        // The default font is set before any content view is inflated so the inflated text picks
        // it up.
        if (hasFontPath()) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(
                    fontPath).build());
        }

        final int mNavigationMode;

        if (savedInstanceState != null) {
            // When restoring, the saved mode wins over the theme; 0 is the fallback if the key is
            // missing.
            mNavigationMode = savedInstanceState.getInt(EXTRA_NAVIGATION_MODE, 0);
        } else {
            final TypedArray a = obtainStyledAttributes(R.styleable.LevelUpActivity);
            try {
                mNavigationMode = a.getInt(
                        R.styleable.LevelUpActivity_levelup_navigationMode, 0);
            } finally {
                a.recycle();
            }
        }

        // Once content is inflated, its layout already reflects a navigation mode, so changing the
        // mode afterwards would not match the views.
        if (contentViewSet) {
            throw new IllegalStateException("setNavigationMode() must not be called after "
                    + "setContentView().");
        }

        this.navigationMode = mNavigationMode;

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Modes 0 through 3 are accepted; any other theme value fails fast with
            // AssertionError, but only if an action bar exists.
            switch (mNavigationMode) {
            case ActionBar.NAVIGATION_MODE_STANDARD:
            case NAVIGATION_MODE_DRAWER:
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                break;

            case ActionBar.NAVIGATION_MODE_LIST:
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                break;

            case ActionBar.NAVIGATION_MODE_TABS:
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                break;

            default:
                throw new AssertionError(FormatUtils.format("Unknown navigation mode %d",
                        mNavigationMode));
            }
        }

        setHomeAsUpEnabled(true);

        // Created here but only registered between onResume and onPause.
        appOpenReceiver = new AppOpenReceiver(this);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the signed-in user has no phone number, the require-phone-number screen replaces this
        // task. A null or empty phone triggers this; a missing access token does not.
        if (isPhoneNumberRequired()) {
            subscriptions.add(
                    new AccessTokenRepository(getApplicationContext())
                    .fetchAccessToken()
                            .first()
                            .filter(AccessTokenPresentFilter.INSTANCE)
                            .flatMap(new UserFetchFunction(BaseNavigationActivity.this))
                            .map(User::getPhone)
                            .filter(phone -> phone == null || phone.isEmpty())
                            .doOnNext(new RequirePhoneNumberAction(BaseNavigationActivity.this))
                            .subscribe());
        }
        // Tags analytics with the user id; this needs the application context to implement
        // AnalyticsProvider, otherwise it throws ClassCastException.
        final Context applicationContext = getApplicationContext();
        subscriptions.add(new AccessTokenRepository(applicationContext)
                .fetchAccessToken().first()
                .filter(AccessTokenNonNullFilter.INSTANCE)
                .map(AccessToken::getUserId).filter(UserIdNonNullFilter.INSTANCE)
                .subscribe(userId -> ((AnalyticsProvider) applicationContext)
                        .getAnalyticsTracker().set("&uid", userId.toString())));
        // The receiver is created lazily and is set back to null on pause, so a new one is built
        // on each resume.
        if (appOpenReceiver.receiver == null) {
            appOpenReceiver.receiver = new AppOpenReceiver.Receiver();
        }
        // Protected by an app-specific permission, so only senders holding it can reach the
        // receiver.
        appOpenReceiver.context.registerReceiver(appOpenReceiver.receiver,
                appOpenReceiver.intentFilter,
                appOpenReceiver.context.getPackageName() + ".permission.CHECK_IS_APP_OPEN", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes the pipelines here so they cannot start activities or track after the
        // activity leaves the foreground; the holder stays usable for the next resume.
        subscriptions.clear();
        // The null check keeps a second pause from unregistering twice, which would throw
        // IllegalArgumentException.
        if (appOpenReceiver.receiver != null) {
            appOpenReceiver.context.unregisterReceiver(appOpenReceiver.receiver);
            appOpenReceiver.receiver = null;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            // Refreshes the toggle's indicator and syncs its state.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_NAVIGATION_MODE, navigationMode);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (drawerToggle != null) {
            // Opens or closes the start drawer when home is selected, unless the drawer is
            // locked that way.
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        } else {
            // Without a drawer, home acts as back. This branch reads item without a null check.
            if (android.R.id.home == item.getItemId()) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates and populates the drawer root if required to ensure we have a DrawerLayout at the
     * root of the hierarchy. If the mNavigationMode is not {@code drawer} there is no
     * modification.
     *
     * {@inheritDoc}
     *
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(final int layoutResId) {

        // Flagged before inflating so getNavigationMode works from within layout callbacks.
        contentViewSet = true;

        if (NAVIGATION_MODE_DRAWER == navigationMode) {
            final ViewGroup drawerRoot = inflateNavigationDrawer();
            final ViewGroup contentContainer = findDrawerContentContainer(drawerRoot);

            // Content is inflated into the drawer's container, and the drawer root becomes the
            // window content.
            getLayoutInflater().inflate(layoutResId, contentContainer);

            super.setContentView(drawerRoot);

            // Must run after super.setContentView, because it looks up the DrawerLayout through
            // findViewById on the activity.
            setUpDrawer();
        } else {
            super.setContentView(layoutResId);
        }
    }

    @Override
    public void setContentView(final View view) {

        contentViewSet = true;

        if (NAVIGATION_MODE_DRAWER == navigationMode) {
            final ViewGroup drawerRoot = inflateNavigationDrawer();
            final ViewGroup contentContainer = findDrawerContentContainer(drawerRoot);

            contentContainer.addView(view);

            super.setContentView(drawerRoot);

            setUpDrawer();
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Wraps the provided {@link View} {@code view} in the content container of the drawer root if
     * required, using the specified {@link android.view.ViewGroup.LayoutParams}.
     */
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        contentViewSet = true;
        if (NAVIGATION_MODE_DRAWER == navigationMode) {
            final ViewGroup drawerRoot = inflateNavigationDrawer();
            final ViewGroup contentContainer = findDrawerContentContainer(drawerRoot);

            contentContainer.addView(view, params);

            // The given params apply to the view inside the container; the drawer root uses
            // default params.
            super.setContentView(drawerRoot);

            setUpDrawer();
        } else {
            super.setContentView(view, params);
        }
    }

    /**
     * @return An integer representing one of the available
     *         {@code LevelUp.R.styleable.NavigationMode} values in this class, according to the
     *         loaded theme.
     */
    protected final int getNavigationMode() {
        // Reading the mode before content is set throws, which keeps callers from depending on a
        // mode before the layout is built.
        if (!contentViewSet) {
            throw new IllegalStateException("getNavigationMode() must be called after "
                    + "setContentView().");
        }
        return navigationMode;
    }

    @Override
    public final ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        // This is null unless drawer mode has set up the drawer.
        return actionBarDelegate;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Sets whether the action bar displays home as up (when not in drawer mode) and applies the
     * action bar font, if any, to the text views of the toolbar.
     *
     * @param value true if the Activity should display home as up.
     */
    protected void setHomeAsUpEnabled(final boolean value) {
        // In drawer mode the up affordance belongs to the drawer toggle, so it is not set here.
        if (NAVIGATION_MODE_DRAWER != navigationMode) {
            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(value);
            }
        }

        final String actionBarFont = getString(R.string.levelup_font_actionbar);
        // The action bar font is applied only to direct TextView children of the toolbar that
        // exist at this call.
        if (!TextUtils.isEmpty(actionBarFont)) {
            final Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.action_bar);
            if (actionBarToolbar != null) {
                for (int i = 0; i < actionBarToolbar.getChildCount(); i++) {
                    final View view = actionBarToolbar.getChildAt(i);
                    if (view instanceof TextView) {
                        CalligraphyUtils.applyFontToTextView(this, (TextView) view, actionBarFont);
                    }
                }
            }
        }
    }

    /**
     * Adds the given drawer listener.
     *
     * @param listener The listener to add.
     */
    public final void addDrawerListener(final DrawerLayout.DrawerListener listener) {
        // Duplicates are allowed, so a listener added twice is called twice per event.
        drawerListeners.add(listener);
    }

    /**
     * Removes the given drawer listener.
     *
     * @param listener The listener to remove.
     */
    public final void removeDrawerListener(final DrawerLayout.DrawerListener listener) {
        drawerListeners.remove(listener);
    }

    /**
     * Finds and returns the container for the content. This container is added to the
     * DrawerLayout as the main view.
     *
     * @param drawerRoot the view that could contain a content container.
     * @return the view in the hierarchy which contains the content container with the ID
     *         {@code R.id.levelup_drawer_content}.
     */
    private ViewGroup findDrawerContentContainer(final ViewGroup drawerRoot) {

        // Drawer mode is required here, so the content container is only looked up when the drawer
        // layout is in use.
        if (NAVIGATION_MODE_DRAWER != navigationMode) {
            throw new IllegalStateException("Drawer navigation mode is required to find "
                    + "the content container.");
        }

        final ViewGroup contentContainer = (ViewGroup) drawerRoot
                .findViewById(R.id.levelup_drawer_content);

        if (contentContainer == null) {
            throw new AssertionError("Could not find view with ID "
                    + "R.id.levelup_drawer_content in layout");
        }
        return contentContainer;
    }

    /**
     * @return The ID of the drawable used for the drawer shadow from navigation theme, or 0 if the
     *         current theme does not define one.
     */
    private int getDrawerShadowResId() {
        final TypedArray a = obtainStyledAttributes(
                new int[] { R.attr.levelup_navigationDrawerShadow });
        try {
            // A return value of 0 means the theme has no shadow, and setUpDrawer skips it.
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * @return {@code true} if there is a custom font in use.
     */
    private boolean hasFontPath() {
        return !TextUtils.isEmpty(fontPath);
    }

    /**
     * @return A new {@link ViewGroup} created by inflating the navigation drawer resource.
     */
    private ViewGroup inflateNavigationDrawer() {
        // Inflated with a null parent; the root is attached later through setContentView.
        return (ViewGroup) getLayoutInflater().inflate(
                R.layout.levelup_navigation_drawer, null);
    }

    /**
     * Sets up the Activity to use a drawer.
     */
    private void setUpDrawer() {

        actionBarDelegate = new ActionBarDelegate();

        /*
         * ActionBarDrawerToggle requires a standard DrawerLayout as the root view of our content.
         */
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(
                R.id.levelup_drawer_layout);

        if (drawerLayout == null) {
            throw new AssertionError("Could not find DrawerLayout with ID "
                    + "R.id.levelup_drawer_layout");
        }

        final int drawerShadowResId = getDrawerShadowResId();
        if (drawerShadowResId != 0) {
            drawerLayout.setDrawerShadow(drawerShadowResId, GravityCompat.START);
        }

        // A toggle left from an earlier setContentView is detached so events are not dispatched
        // twice.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }

        // Both are always null, so the icon swaps in the open and close callbacks never run.
        final DrawerArrowDrawable drawerOpenIconToUse = null;
        final DrawerArrowDrawable drawerCloseIconToUse = null;

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.levelup_navigation_drawer_open,
                R.string.levelup_navigation_drawer_close) {

            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt after each open and close so it can reflect the
                // drawer state.
                supportInvalidateOptionsMenu();
                if (drawerOpenIconToUse != null) {
                    drawerToggle.setDrawerArrowDrawable(drawerOpenIconToUse);
                }
                // Registered listeners are notified after the toggle's own handling.
                for (final DrawerLayout.DrawerListener drawerListener : drawerListeners) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
                if (drawerCloseIconToUse != null) {
                    drawerToggle.setDrawerArrowDrawable(drawerCloseIconToUse);
                }
                for (final DrawerLayout.DrawerListener drawerListener : drawerListeners) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                for (final DrawerLayout.DrawerListener drawerListener : drawerListeners) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerStateChanged(final int newState) {
                super.onDrawerStateChanged(newState);

                for (final DrawerLayout.DrawerListener drawerListener : drawerListeners) {
                    drawerListener.onDrawerStateChanged(newState);
                }
            }
        };

        // The new toggle listens to the drawer; its indicator is synced in onPostCreate.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * @return whether the application should require phone numbers.
     */
    protected boolean isPhoneNumberRequired() {
        // The phone requirement comes from a resource flag, so it can vary per build or
        // configuration.
        return getResources().getBoolean(R.bool.levelup_is_phone_number_required);
    }
}
