/*
 * Runs the order-ahead flow: it settles a fulfillment type (pickup or delivery), finds a pickup
 * location or delivery address, loads that place's menu and past suggested orders, and shows a
 * landing page, menu lists, item details or order review on top of the cart. onStart starts the
 * app-constants loader, and once constants arrive it starts the cart and configuration loaders.
 * Most choices are written to the order-ahead configuration provider.
 * ConfigurationCallback.onConfigurationLoaded compares each new configuration with the previous
 * one to decide which network request, database read or device-location lookup to start. Each
 * network request runs through LevelUpWorkerFragment with a parcelable callback that calls back
 * into the activity. The fields menu, suggestedOrders, pickupLocation, deliveryAddress, cartItems
 * and configuration are the state these callbacks share, and content appears only once both menu
 * and suggestedOrders are set.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory;
import com.meldelia.levelup.core.model.factory.json.orderahead.SuggestedOrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderList;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.VersionedApiRequest;
import com.meldelia.levelup.core.net.request.factory.ApiRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.RequestBuilder;
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.core.util.DistanceUnits;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.MenuListAdapter.ListItem;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.AbstractAddDeliveryAddressFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractDeliveryAddressPickerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadLandingPageFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuItemDetailFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadReviewOrderFragment;
import com.meldelia.levelup.ui.loader.CartItemLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;
import com.meldelia.levelup.ui.loader2.OrderAheadConfigurationLoaderCallbacks;
import com.meldelia.levelup.ui.orderahead.cart.OrderAheadCartView;
import com.meldelia.levelup.ui.locations.OrderMode;
import com.meldelia.levelup.ui.locations.OrderType;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;
import com.meldelia.levelup.ui.screens.menulist.MenuListFragment;
import com.meldelia.levelup.ui.screens.menulist.list.model.CategoryViewModel;
import com.meldelia.levelup.ui.screens.menulist.list.model.ItemViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order ahead flow: picks a pickup location or delivery address, shows the menu and manages the
 * cart.
 */
public class OrderAheadActivity extends BaseNavigationActivity implements OrderAheadCartView {

    /**
     * The time after which the last cart add is considered stale.
     */
    private static final long cartExpiryMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Loader ids for the app constants, the cart items and the order-ahead configuration; onStart
     * uses them with the support loader manager, and the cart and configuration loaders start only
     * after constants load.
     */
    private static final int constantsLoaderId = IdGenerator.nextId();
    private static final int cartLoaderId = IdGenerator.nextId();
    private static final int configurationLoaderId = IdGenerator.nextId();

    /**
     * Sets the location to use.
     */
    public static final String newPickupLocationExtra = ExtraKeys.argumentKey(OrderAheadActivity.class,
            "newPickupLocation");

    /**
     * Error message to show the user for failed review order.
     */
    public static final String reviewOrderErrorMessageExtra = ExtraKeys.argumentKey(
            OrderAheadActivity.class, "reviewOrderErrorMessage");

    /**
     * Boolean to indicate that an error occured during Review Order.
     */
    public static final String reviewOrderHasErrorExtra = ExtraKeys.argumentKey(
            OrderAheadActivity.class, "reviewOrderHasError");

    /**
     * Indicates a forced fulfillment type.
     *
     * @see FulfillmentType
     */
    public static final String forcedFulfillmentTypeExtra = ExtraKeys.argumentKey(
            OrderAheadActivity.class, "forcedFulfillmentType");

    /**
     * Indicates a cart item selected in the review order activity.
     *
     * @see OrderAheadCartItem
     */
    public static final String cartItemExtra = ExtraKeys.argumentKey(OrderAheadActivity.class,
            "cartItem");

    /**
     * Request code for the add-card screen; a RESULT_OK result under this code makes
     * onActivityResult reload the order in the inline review fragment, if one is present.
     */
    private static final int addCardRequestCode = IdGenerator.nextId();

    /**
     * The request code for reviewing an order from {@link ReviewOrderActivity}.
     */
    public static final int reviewOrderRequestCode = IdGenerator.nextId();

    /**
     * The key to use for the configuration when saving state.
     */
    static final String configurationStateKey = ExtraKeys.argumentKey(OrderAheadActivity.class,
            "mConfiguration");

    /**
     * Bundle key for pickupLocation in onSaveInstanceState; onCreate reads it back together with
     * the configuration when the activity is recreated.
     */
    static final String selectedLocationStateKey = ExtraKeys.argumentKey(OrderAheadActivity.class,
            "mSelectedLocation");

    /**
     * The list of cart items.
     */
    protected List<OrderAheadCartItem> cartItems = new ArrayList<>();

    /**
     * Last value passed to setContentShown, written there after both views change visibility.
     */
    private boolean contentShown;

    /**
     * The order configuration.
     */
    protected OrderAheadConfiguration configuration;

    /**
     * The menu to display, if any.
     */
    public Menu menu;

    /**
     * Whether a location picker is required before a menu can be shown.
     */
    protected boolean locationPickerRequired;

    /**
     * Whether the force pick location is enabled.
     */
    protected boolean forcePickLocationEnabled;

    /**
     * The selected delivery address.
     */
    protected UserAddress deliveryAddress;

    /**
     * The selected location, or {@code null}.
     */
    Location pickupLocation;

    /**
     * Subscription for the device location result.
     */
    private rx.Subscription locationSubscription;

    /**
     * Subscription for saving and loading menus from the database.
     */
    private rx.Subscription menuSubscription;

    /**
     * Suggested orders for the current location, or null until the suggested-orders request
     * succeeds. Once a menu is known they are kept filtered against it, so no suggestion names an
     * item the menu lacks. hasMenuAndSuggestions needs this non-null, and applyFulfillmentType and
     * chooseLocation(null) reset it to null.
     */
    private List<SuggestedOrder> suggestedOrders;

    /**
     * The scheduler provider.
     */
    protected SchedulerProvider schedulers;

    /**
     * Whether the first-run location picker should still open by itself. showMenuScreen consumes
     * it once when forcePickLocationEnabled is set; onCreate clears it for launches that carry a
     * pickup location, and changeFulfillmentType sets it again.
     */
    protected boolean initialLocationPickerPending;

    /**
     * Gates showInitialScreen. It is private and only the constructor assigns it, so in this class
     * it stays true.
     */
    private boolean canShowLanding;

    /**
     * Takes the scheduler provider from its global holder; onMenuLoaded and loadMenuById use it to
     * do repository work on the computation scheduler and deliver on the main thread.
     */
    public OrderAheadActivity() {
        this.schedulers = SchedulerProviderHolder.getProvider();
        this.initialLocationPickerPending = true;
        this.canShowLanding = true;
    }

    /**
     * Puts the pickup location to use into the intent, if the location has a pickup menu.
     */
    public static void putPickupLocation(final Intent intent, final Location location) {
        // Only a location with a pickup menu URL is stored. Otherwise the intent is left as it
        // was, and onCreate treats the launch as one with no preselected location.
        // onConfigurationLoaded calls equals on this URL, which relies on this rule.
        if (location.getPickupMenuUrl() != null) {
            intent.putExtra(newPickupLocationExtra, location);
        }
    }

    /**
     * The error flag is set every time, but the message only when non-null;
     * getReviewOrderErrorMessage then falls back to the generic error text.
     */
    public static void putReviewOrderError(final Intent intent, final String message) {
        if (null != message) {
            intent.putExtra(reviewOrderErrorMessageExtra, message);
        }
        intent.putExtra(reviewOrderHasErrorExtra, true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that already carries a pickup location must not auto-open the first-run picker
        // in showMenuScreen.
        initialLocationPickerPending = !getIntent().hasExtra(newPickupLocationExtra);

        setContentView(R.layout.levelup_activity_order_ahead);
        // Read once here; showMenuScreen checks it together with initialLocationPickerPending.
        forcePickLocationEnabled =
                getResources().getBoolean(R.bool.levelup_enable_force_pick_location);

        // Fresh start: the title reflects whether review order failed, and a forced fulfillment
        // type from the intent is applied before any configuration loads. applyFulfillmentType
        // resets the in-memory selection and writes the type to the provider.
        if (savedInstanceState == null) {
            if (hasReviewOrderError()) {
                setTitle(R.string.levelup_title_review_order);
            } else {
                setTitle(R.string.levelup_title_order_ahead);
            }
            final FulfillmentType type = (FulfillmentType)
                    getIntent().getSerializableExtra(forcedFulfillmentTypeExtra);
            // UNKNOWN counts as no forced type, so the stored type is kept.
            if ((null != type) && !type.equals(FulfillmentType.UNKNOWN)) {
                applyFulfillmentType(type);
            }
            // The progress view stays up until a landing page or menu fragment calls
            // setContentShown(true).
            setContentShown(false);
        } else {
            // Recreated: configuration and pickupLocation come back, but menu is not saved. With
            // an unchanged menu URL, onConfigurationLoaded then reloads the menu by cart location
            // id, because menu is null.
            configuration = savedInstanceState.getParcelable(configurationStateKey);
            pickupLocation = savedInstanceState.getParcelable(selectedLocationStateKey);
            setContentShown(true);
        }
    }

    /**
     * @return the error message associated with the review order failure.
     */
    private String getReviewOrderErrorMessage() {
        // Falls back to the generic error text when the intent carries only the error flag.
        if (getIntent().hasExtra(reviewOrderErrorMessageExtra)) {
            return getIntent().getStringExtra(reviewOrderErrorMessageExtra);
        } else {
            return getString(R.string.levelup_error_dialog_msg_generic);
        }
    }

    /**
     * @return whether an error occured during Review Order
     */
    private boolean hasReviewOrderError() {
        return getIntent().getBooleanExtra(reviewOrderHasErrorExtra, false);
    }

    /**
     * @return the cart item from the intent
     */
    private OrderAheadCartItem getCartItem() {
        return getIntent().getParcelableExtra(cartItemExtra);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the configuration and the pickup location survive recreation; the other fields are
        // rebuilt by the loaders and callbacks.
        outState.putParcelable(configurationStateKey, configuration);
        outState.putParcelable(selectedLocationStateKey, pickupLocation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cart and configuration loaders are started from inside the constants callback so
        // that they run only after constants exist. The cart uses restartLoader, so it is read
        // again on every constants delivery. The configuration uses initLoader, so an existing
        // loader and its data are reused.
        final AppConstantsCallback callback = new AppConstantsCallback(this) {
            @Override
            public final void onConstantsLoaded(final AppConstants constants) {
                super.onConstantsLoaded(constants);
                getSupportLoaderManager().restartLoader(cartLoaderId, null,
                        new CartLoaderCallbacks());
                getSupportLoaderManager().initLoader(
                        configurationLoaderId,
                        null,
                        new ConfigurationCallback());
            }
        };
        // initLoader keeps an existing constants loader across restarts of the activity instead of
        // creating a new one.
        getSupportLoaderManager().initLoader(constantsLoaderId, null, callback);
    }

    /**
     * Shows the current menu again.
     */
    public final void refreshMenu() {
        // Re-applies the current menu, which filters the stored suggestions against it again and
        // re-runs showInitialScreen.
        applyMenu(menu);
    }

    /**
     * @param menu The menu to display, if any.
     * @see #menu
     */
    final void setMenu(final Menu menu) {
        applyMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the menu fragment is visible when the activity pauses, its category and suggestion
        // lists are emptied and its pager adapter is detached.
        final AbstractOrderAheadMenuFragment fragment =
                (AbstractOrderAheadMenuFragment) getSupportFragmentManager().findFragmentByTag(
                        AbstractOrderAheadMenuFragment.class.getName());
        if (null != fragment && fragment.isVisible()) {
            fragment.getMenuCategories().clear();
            fragment.getSuggestedOrders().clear();
            final ViewPager viewPager = fragment.viewPager;
            viewPager.setAdapter(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both subscriptions end on stop, so no device-location result or repository menu result
        // reaches the activity while it is stopped.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map picker returns a location only with RESULT_FIRST_USER.
        final boolean locationsMapResult = (requestCode == RequestCode.LOCATIONS_MAP.code)
                && (resultCode == Activity.RESULT_FIRST_USER);

        // The launch extra is removed before the picked location is used. Otherwise a
        // ClearCartDialogFragment dismissal would finish the activity, and onConfigurationLoaded
        // would keep re-applying the launch location.
        if (locationsMapResult && data.hasExtra(newPickupLocationExtra)) {
            final Location location = data.getParcelableExtra(newPickupLocationExtra);
            clearLocationExtra();
            loadNearbyLocations(location);

        } else if ((requestCode == reviewOrderRequestCode)
                && (resultCode == Activity.RESULT_FIRST_USER)) {
            // The review order activity returns a cart item to edit; its detail screen opens over
            // the menu.
            showItem((OrderAheadCartItem) data.getParcelableExtra(cartItemExtra));
        } else if ((requestCode == RequestCode.PROCESS_ORDER.code)
                && (resultCode == Activity.RESULT_CANCELED)) {
            // A cancelled order processing shows an inline error on the review fragment, if it is
            // on screen. data may be null on cancel, hence the null check before reading the
            // message.
            final OrderAheadReviewOrderFragment reviewFragment =
                    (OrderAheadReviewOrderFragment) getSupportFragmentManager()
                    .findFragmentByTag(OrderAheadReviewOrderFragment.class.getName());
            if (reviewFragment != null) {
                reviewFragment.showInlineError(
                        (data != null) && data.hasExtra(reviewOrderErrorMessageExtra) ?
                                data.getStringExtra(reviewOrderErrorMessageExtra) :
                                getString(R.string.levelup_error_dialog_msg_generic));
            }
        } else if ((requestCode == addCardRequestCode)
                && (resultCode == Activity.RESULT_OK)) {
            // After a card is added, the review fragment reloads the order.
            final OrderAheadReviewOrderFragment fragment =
                    (OrderAheadReviewOrderFragment)
                            getSupportFragmentManager().findFragmentByTag(
                            OrderAheadReviewOrderFragment.class.getName());
            if (fragment != null) {
                fragment.reloadOrder();
            }
        }
    }

    @Override
    public final void clearCart() {
        // Deletes every cart row with one delete that has no selection, applied as a single batch.
        Uri uri = OrderAheadCartItemProvider.getContentUri(this);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation
                .newDelete(uri)
                .build());
        ContentOperations.applyBatch(this, uri.getAuthority(),
                operations);
        // Then resets the configuration in one upsert: no last cart add time, the tip percent back
        // to the resource default, and no pickup location or menu URL. cartItems in memory is not
        // changed here.
        uri = OrderAheadConfigurationProvider.getContentUri(this);
        final ContentValues defaultConfigurationValues = new OrderAheadConfigurationProvider.Builder()
                .setLastCartAddAt(null)
                .setTipPercent(getResources().getInteger(
                        R.integer.levelup_order_ahead_default_tip_percent))
                .setLastPickupLocationId(null)
                .setMenuUrl((String) null)
                .values;
        ProviderValuesUtils.batchUpsert(
                this, uri, defaultConfigurationValues,
                OrderAheadConfigurationProvider.getSelection());
    }

    @Override
    public final void closeReviewOrder() {
        // Pops the top back-stack entry, which is the review fragment when showFragment added it.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void startAddCard() {
        final Intent addCardIntent = ActivityIntents.createIntentFromResource(this,
                R.string.levelup_activity_add_card);

        startActivityForResult(addCardIntent, addCardRequestCode);
    }

    @Override
    public final void showItem(final OrderAheadCartItem cartItem) {
        // Does nothing until a menu is loaded. findMenuItem returns null when the cart item's menu
        // item is not on the current menu, and that null is passed on to the detail fragment
        // together with the cart item.
        if (this.menu != null) {
            Bundle args = new Bundle();
            final MenuItem menuItem = this.findMenuItem(cartItem.getMenuItemId());
            final AbstractOrderAheadMenuItemDetailFragment dialog =
                    new OrderAheadMenuItemDetailFragmentImpl();
            dialog.populateArguments(args, menuItem, cartItem);
            getSupportFragmentManager().beginTransaction().
                    addToBackStack((String) null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.levelup_activity_content, dialog,
                        AbstractOrderAheadMenuItemDetailFragment.class.getName()).commit();
        }
    }

    @Override
    public final void reloadMenu() {
        // Drops the menu and shows progress. With no configuration or no menu URL nothing is
        // requested, and the progress stays until another step shows content.
        setContentShown(false);
        this.menu = null;
        if ((this.configuration != null) && (this.configuration.getMenuUrl() != null)) {
            this.loadMenu(this.configuration.getMenuUrl());
        }
    }

    /**
     * The result returns under PROCESS_ORDER; only a cancel is handled, in onActivityResult.
     */
    @Override
    public final void startProcessingOrder(final String phoneNumber) {
        Intent intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_process_order);
        ProcessOrderActivity.putLaunchSource(intent, OrderMode.ORDER_AHEAD);
        ProcessOrderActivity.putPhoneNumber(intent, phoneNumber);

        this.startActivityForResult(intent, RequestCode.PROCESS_ORDER.code);
    }

    /**
     * Sets the visibility of the root content view and the progress display. This supports having a
     * list view without the standard full-screen spinner.
     */
    final void setContentShown(final boolean shown) {
        // The layout must provide the content root, android.R.id.progress and
        // levelup_activity_content; each missing view throws.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView == null) {
            throw new IllegalStateException("No root view");
        }

        final View activityContent = getContentView(rootView);

        final View progressBar = rootView.findViewById(android.R.id.progress);
        if (progressBar == null) {
            throw new RuntimeException("layout did not contain android.R.id.progress");
        }

        final int newProgressVisibility;
        final int newContentVisibility;
        final int inAnimation;
        final int outAnimation;
        final int inAnimRes;
        final int outAnimRes;

        // Animation runs only when the visibility actually changes. Showing animates if the
        // content is not yet visible; hiding animates if the progress is not yet visible. Repeated
        // calls with the same value only clear animations.
        boolean animate = activityContent.getVisibility() != View.VISIBLE;
        inAnimRes = android.R.anim.fade_in;
        outAnimRes = android.R.anim.fade_out;

        // Trace for shown=true while content is GONE: the progress gets fade_out and the content
        // fade_in, then the progress becomes GONE and the content VISIBLE. For shown=false the
        // progress fades in and the content fades out.
        if (shown) {
            newProgressVisibility = View.GONE;
            newContentVisibility = View.VISIBLE;
            inAnimation = outAnimRes;
            outAnimation = inAnimRes;
        } else {
            animate = progressBar.getVisibility() != View.VISIBLE;

            newProgressVisibility = View.VISIBLE;
            newContentVisibility = View.GONE;
            inAnimation = inAnimRes;
            outAnimation = outAnimRes;
        }

        if (animate) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(this, inAnimation));
            activityContent.startAnimation(AnimationUtils.loadAnimation(this, outAnimation));
        } else {
            progressBar.clearAnimation();
            activityContent.clearAnimation();
        }

        progressBar.setVisibility(newProgressVisibility);
        activityContent.setVisibility(newContentVisibility);
        contentShown = shown;
    }

    private static View getContentView(final View rootView) {
        // Throws when the layout lacks levelup_activity_content, which every fragment transaction
        // here targets.
        final View activityContent = rootView.findViewById(R.id.levelup_activity_content);

        if (activityContent == null) {
            throw new RuntimeException(
                    "layout did not contain R.id.levelup_activity_content");
        }
        return activityContent;
    }

    /**
     * Asks the API (v15, GET user_addresses/{id}/delivery_location) which store serves the
     * address. DeliveryLocationRefreshCallback applies the returned location or, on not-found,
     * clears the selection. showAllowingStateLoss lets the request start even after the state is
     * saved.
     */
    private void loadDeliveryLocation(final long addressId) {
        final RequestConfig config = new RequestConfig();
        final RequestBuilder builder = new ApiRequestBuilder(this, config);
        final VersionedApiRequest request = new VersionedApiRequest(builder.context,
                HttpMethod.GET, "v15",
                FormatUtils.format("user_addresses/%d/delivery_location", addressId),
                null, null, builder.requestConfig);
        final DeliveryLocationRefreshCallback cb = new DeliveryLocationRefreshCallback(request);
        LevelUpWorkerFragment.showAllowingStateLoss(this.getSupportFragmentManager(), request, cb);
    }

    /**
     * Fetches the menu from the configuration's menu URL; OrderAheadMenuRefreshCallback parses it
     * and hands it to onMenuLoaded.
     */
    private void loadMenu(final String menuUrl) {
        final RequestConfig config = new RequestConfig();
        final ApiRequestBuilder builder = new ApiRequestBuilder(this, config);
        final ApiRequest request = builder.buildRequest(menuUrl);
        final OrderAheadMenuRefreshCallback cb = new OrderAheadMenuRefreshCallback(request);
        LevelUpWorkerFragment.showAllowingStateLoss(this.getSupportFragmentManager(), request, cb);
    }

    /**
     * Called with a device fix: the device-location subscription is ended first, so no further
     * fixes start more nearby requests. The fix is kept in the callback so the first result's
     * distance can be checked.
     */
    final void requestNearbyLocations(final android.location.Location location) {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }

        final ApiRequest request = new LocationRequestBuilder(this, new RequestConfig())
                .buildNearbyRequest(AccountUtils.getAccountId(this), location);

        final LocationListCallback cb = new LocationListCallback(request, location);
        LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(), request, cb);
    }

    /**
     * Requests suggested orders for one location id. Only the PAST type is asked for, sent as the
     * type list joined by commas and lowercased. OrderAheadSuggestedOrderRefreshCallback stores
     * them and tries showInitialScreen.
     */
    private void loadSuggestedOrders(final Location location) {
        final RequestConfig config = new RequestConfig();
        final RequestBuilder builder = new ApiRequestBuilder(this, config);
        final long locationId = location.getId();
        final List<SuggestedOrder.Type> types = Collections.singletonList(SuggestedOrder.Type.PAST);
        final HashMap<String, String> params = new HashMap<>();
        params.put("location_id", Long.toString(locationId));
        params.put("types", TextUtils.join(",", types).toLowerCase());
        final VersionedApiRequest request = new VersionedApiRequest(builder.context,
                HttpMethod.GET, "v15", "order_ahead/orders/suggested", params, null,
                builder.requestConfig);
        final OrderAheadSuggestedOrderRefreshCallback cb =
                new OrderAheadSuggestedOrderRefreshCallback(request);
        LevelUpWorkerFragment.showAllowingStateLoss(this.getSupportFragmentManager(), request, cb);
    }

    /**
     * Accepts null. Suggestions are then kept unfiltered and showInitialScreen shows nothing until
     * both a menu and suggestions exist.
     */
    private void applyMenu(final Menu menu) {
        this.menu = menu;
        setSuggestedOrders(suggestedOrders);
        showInitialScreen();
    }

    private void setSuggestedOrders(final List<SuggestedOrder> orders) {
        // Filters only when both the orders and a menu exist. Otherwise the list is stored as
        // given, and a later applyMenu filters it once the menu arrives.
        if (orders != null && this.menu != null) {
            suggestedOrders =
                    filterOrdersByMenu(orders, this.menu.getCategories());
        } else {
            suggestedOrders = orders;
        }
    }

    /**
     * Shows a location picker.
     */
    protected final void showLocationPicker() {
        // Needs a loaded configuration. Pickup opens either the map activity, whose result returns
        // through onActivityResult, or a picker fragment on the back stack. Delivery opens the
        // add-address form when no address id is stored and the address picker otherwise. Any
        // other type shows nothing.
        if (configuration.isPickupOrder()) {
            if (getResources()
                    .getBoolean(R.bool.levelup_is_order_ahead_map_location_picker_enabled)) {
                final Intent intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_locations_map);
                MapActivity.Companion.putLaunchSource(intent, OrderType.ORDER_AHEAD);
                startActivityForResult(intent, RequestCode.LOCATIONS_MAP.code);
            } else {
                final AbstractPickupLocationPickerFragment dialog = new OrderAheadPickupLocationPickerFragmentImpl();
                getSupportFragmentManager().beginTransaction().
                        addToBackStack((String) null).
                        setCustomAnimations(R.anim.levelup_window_slide_up, R.anim.levelup_window_slide_down).
                        replace(R.id.levelup_activity_content, dialog, AbstractPickupLocationPickerFragment.class.getName()).
                        commit();
            }
        } else if (configuration.isDeliveryOrder()) {
            if (configuration.getDeliveryAddressId() == null) {
                showAddDeliveryAddress();
            } else {
                final AbstractDeliveryAddressPickerFragment dialog = new OrderAheadDeliveryAddressPickerFragmentImpl();
                getSupportFragmentManager().beginTransaction().
                    addToBackStack((String) null).
                    setCustomAnimations(R.anim.levelup_window_slide_up, R.anim.levelup_window_slide_down).
                    replace(R.id.levelup_activity_content, dialog, AbstractDeliveryAddressPickerFragment.class.getName()).
                    commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the landing page, or the menu when the landing page is disabled.
     *
     * @param message The message to display, or {@code null} to display no message. This is
     * typically an error message.
     */
    protected final void showMenuWithMessage(final CharSequence message) {
        // The same message goes either to the landing page or straight to the menu screen, which
        // then shows no categories or suggestions.
        if (getResources().getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)) {
            showLandingPage(message);
        } else {
            showMenuScreen(null, null, message, false);
        }
    }

    /**
     * Show the initial screen for OA.
     */
    protected final void showInitialScreen() {
        // Shows something only when both the menu and the suggestions are set, so whichever of the
        // two loads finishes last brings up the screen. A review-order error or a cart item passed
        // in the intent is then stacked over the base screen, with the error taking precedence.
        final OrderAheadCartItem cartItem = getCartItem();

        if (canShowLanding && hasMenuAndSuggestions()) {
            if (getResources().getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)) {
                this.showLandingPage((CharSequence) null);
            } else {
                this.showMenu(false);
            }
            if (hasReviewOrderError()) {
                this.showReviewOrderFragment(getReviewOrderErrorMessage());
            } else if (cartItem != null) {
                this.showItem(cartItem);
            }
        }
    }

    /**
     * Delivery gives the street or an add-address prompt. Pickup gives the location's street, or a
     * select-location prompt after LocationListCallback found no location in range. Otherwise it
     * returns null, and showLandingPage then shows nothing.
     */
    private CharSequence getAddressText() {
        if (configuration.isDeliveryOrder()) {
            if (deliveryAddress != null) {
                return deliveryAddress.getStreetAddress();
            } else {
                return getString(R.string.levelup_order_ahead_add_an_address);
            }
        } else if (pickupLocation != null) {
            return pickupLocation.getStreetAddress();
        } else if (locationPickerRequired) {
            return getString(R.string.levelup_order_ahead_select_a_location);
        }
        return null;
    }

    /**
     * Shows the menu at it's root.
     *
     * @param addToBackstack Whether to add the transaction to the back stack.
     */
    protected final void showMenu(final boolean addToBackstack) {
        // Requires a loaded menu; it passes the full category list and the filtered suggestions to
        // the menu screen.
        showMenuScreen(menu.getCategories(),
                suggestedOrders,
                null,
                addToBackstack);
    }

    /**
     * Shows the next level of the menu.
     *
     * @param title The new title.
     * @param groupId The id of the category group to show, or {@code null} for all categories.
     */
    protected final void showMenuCategory(final String title, final Long groupId) {
        // A null groupId puts no group argument; the fragment then reads 0 and lists every
        // category.
        MenuListCategoryFragment dialog = new MenuListCategoryFragment();
        Bundle arguments = new Bundle();
        dialog.putGroupArgs(arguments, title, groupId);
        getSupportFragmentManager().beginTransaction().
            setCustomAnimations(R.anim.levelup_enter_from_right, R.anim.levelup_exit_to_left,
                    R.anim.levelup_enter_from_left, R.anim.levelup_exit_to_right).
            addToBackStack((String) null).
            replace(R.id.levelup_activity_content, dialog,
                    MenuListCategoryFragment.class.getName()).
            commit();
        setContentShown(true);
    }

    /**
     * Shows the landing page.
     *
     * @param message The message to display, or {@code null} to display no message. This is
     * typically an error message.
     */
    protected final void showLandingPage(final CharSequence message) {
        // The landing page is skipped while there is no address text, or while the pickup picker
        // fragment is present, so it never replaces an open picker.
        final Fragment pickupFragment = getSupportFragmentManager()
                .findFragmentByTag(AbstractPickupLocationPickerFragment.class.getName());
        if (!TextUtils.isEmpty(getAddressText()) && (pickupFragment == null)) {
            final OrderAheadLandingPageFragmentImpl fragment =
                    new OrderAheadLandingPageFragmentImpl();
            fragment.setOrderAheadArguments(new Bundle(),
                    configuration.getFulfillmentType(),
                    getAddressText(),
                    suggestedOrders,
                    message);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.levelup_activity_content, fragment,
                            AbstractOrderAheadLandingPageFragment.class.getName()).commit();
            setContentShown(true);
        }
    }

    /**
     * Shows the menu screen.
     *
     * @param categories the categories to show
     * @param suggestedOrders the suggested orders to show
     * @param message the message to show
     * @param addToBackstack whether to add the transaction to the back stack
     */
    private void showMenuScreen(final List<MenuCategory> categories,
            final List<SuggestedOrder> suggestedOrders, final CharSequence message,
            final boolean addToBackstack) {
        // Replaces the content area with a new menu fragment built from the given lists. The
        // address text and fulfillment type come from the current configuration, so configuration
        // must be loaded.
        final AbstractOrderAheadMenuFragment fragment = new OrderAheadMenuFragmentImpl();
        fragment.putArguments(new Bundle(),
                getText(R.string.levelup_title_order_ahead),
                message,
                configuration.getFulfillmentType(),
                getAddressText(),
                categories,
                suggestedOrders);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackstack) {
            transaction.addToBackStack((String) null);
        }
        transaction.replace(R.id.levelup_activity_content, fragment,
                AbstractOrderAheadMenuFragment.class.getName()).commit();
        setContentShown(true);

        /* Auto-launch the first-run Location picker */
        if (forcePickLocationEnabled && initialLocationPickerPending) {
            initialLocationPickerPending = false;
            if (this.configuration.isDeliveryOrder()
                    || this.configuration.isPickupOrder()) {
                this.showLocationPicker();
            }
        }
    }

    /**
     * Shows the review order fragment.
     */
    protected final void showReviewOrder() {
        // With the review activity enabled, review runs there and its result returns under
        // reviewOrderRequestCode; otherwise it is an inline fragment on the back stack.
        if (isReviewOrderEnabled()) {
            startReviewOrderActivity(null);
        } else {
            showFragment(new OrderAheadReviewOrderFragment());
        }
    }

    /**
     * @param errorMessage The error message to show on the review order page.
     */
    private void startReviewOrderActivity(final String errorMessage) {
        final Intent intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_review_order);
        if (null != errorMessage) {
            ReviewOrderActivity.putErrorMessage(intent, errorMessage);
        }
        startActivityForResult(intent, reviewOrderRequestCode);
    }

    /**
     * @param errorMessage The error message to show on the review order page.
     */
    private void showReviewOrderFragment(final String errorMessage) {
        // The activity path reads the message from the intent again, which matches the argument at
        // its only call site in showInitialScreen.
        if (isReviewOrderEnabled()) {
            startReviewOrderActivity(getReviewOrderErrorMessage());
        } else {
            final OrderAheadReviewOrderFragment fragment = new OrderAheadReviewOrderFragment();
            fragment.showInlineError(errorMessage);
            showFragment(fragment);
        }
    }

    private void showFragment(final OrderAheadReviewOrderFragment fragment) {
        // Added to the back stack, so back returns to the menu, and closeReviewOrder pops it.
        getSupportFragmentManager().beginTransaction().
            addToBackStack((String) null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(
                R.id.levelup_activity_content, fragment,
                OrderAheadReviewOrderFragment.class.getName()).commit();
    }

    /**
     * @param address the address to use for order.
     */
    protected final void selectDeliveryAddress(final UserAddress address) {
        // A null address clears both stored address ids, shows the menu or landing page with a
        // required-address message and opens the add form. A set address is applied directly only
        // when the cart is empty; otherwise the clear-cart dialog asks first.
        if (address == null) {
            saveDeliveryAddressId(null);
            showMenuWithMessage(
                    getString(R.string.levelup_order_ahead_add_delivery_address_required));
            showAddDeliveryAddress();
        } else if (this.cartItems.isEmpty()) {
            setDeliveryAddress(address);
        } else {
            final ClearCartDialogFragment dialog = new ClearCartDialogFragment();
            dialog.putDeliveryAddress(new Bundle(), address);
            showClearCartDialog(dialog);
        }
    }

    /**
     * @param address The address to use.
     */
    private void setDeliveryAddress(final UserAddress address) {
        // Stores the address, shows progress, persists its id as both current and last address,
        // then asks which store delivers to it.
        this.deliveryAddress = address;
        setContentShown(false);
        saveDeliveryAddressId(address.getId());
        loadDeliveryLocation(address.getId());
    }

    /**
     * @param location The location to set
     */
    private void setPickupLocation(final Location location) {
        // The launch extra is removed first. The last pickup id, fulfillment type PICKUP, cart
        // location id and pickup menu URL are written in one upsert, and the location row is
        // saved. The menu is not requested here; onConfigurationLoaded starts loadMenu when it
        // sees the changed menu URL.
        clearLocationExtra();
        this.pickupLocation = location;
        final ContentValues locationId =
                new OrderAheadConfigurationProvider.Builder()
                        .setLastPickupLocationId(location.getId())
                        .setFulfillmentType(FulfillmentType.PICKUP)
                        .setCartLocationId(location.getId())
                        .setMenuUrl(location.getPickupMenuUrl())
                        .values;

        final Uri uri = OrderAheadConfigurationProvider.getContentUri(this);
        final String selection = OrderAheadConfigurationProvider.getSelection();
        ProviderValuesUtils.batchUpsert(this, uri, locationId, selection);
        saveCartLocation();
        loadSuggestedOrders(location);
        setContentShown(false);
    }

    private void saveCartLocation() {
        // Upserts the full pickupLocation row into the location provider with selection "id";
        // pickupLocation must be non-null here.
        final ContentValues locationValues = LocationContract.toContentValues(pickupLocation);
        final Uri cartLocationUri = LocationContract.getContentUri(this);
        ProviderValuesUtils.batchUpsert(
                this, cartLocationUri, locationValues, "id");
    }

    private void checkCartLocation(final Location nearbyLocation) {
        // When a pickup location is already set, its stored menu is cleared from the repository
        // first, and the new location then goes to OrderAheadSetLocationAction. With none set, the
        // location is chosen at once.
        if (this.pickupLocation != null) {
            new MenuRepository().clearMenu(this.pickupLocation.getId())
                    .subscribe(new OrderAheadSetLocationAction(this, nearbyLocation));
        } else {
            chooseLocation(nearbyLocation);
        }
    }

    /**
     * @param location The selected location.
     */
    final void selectLocation(final Location location) {
        chooseLocation(location);
    }

    /**
     * Picks one of four outcomes. No menu URL for the current type keeps the location and shows a
     * menu-missing message. A loaded menu whose URL differs from the configuration's goes through
     * changeLocation, which may ask to clear the cart. Anything else is applied directly. Null
     * clears the cart and every selection.
     */
    private void chooseLocation(final Location selectedLocation) {
        if (selectedLocation != null) {
            final String menuUrl = getMenuUrlForOrder(selectedLocation);
            if (menuUrl == null) {
                this.pickupLocation = selectedLocation;
                showMenuWithMessage(getString(R.string.levelup_order_ahead_menu_missing));
            } else if ((menu != null)
                    && !menuUrl.equals(configuration.getMenuUrl())) {
                changeLocation(selectedLocation);
            } else {
                applyLocation(selectedLocation);
            }
        } else {
            clearCart();
            this.menu = null;
            this.pickupLocation = null;
            this.suggestedOrders = null;
        }
    }

    private void applyLocation(final Location location) {
        // Writes the selection in separate upserts. The cart location id is written only for
        // pickup, so a delivery location from DeliveryLocationRefreshCallback leaves it unchanged.
        // The stored menu URL follows the current fulfillment type.
        this.pickupLocation = location;
        saveLocationId(location.getId());
        if (configuration.isPickupOrder()) {
            saveCartLocationId(location.getId());
        }
        saveCartLocation();
        saveMenuUrl(location);
        loadSuggestedOrders(location);
        setContentShown(false);
    }

    private void changeLocation(final Location selectedLocation) {
        this.menu = null;
        // Multi-merchant builds switch right away and clear a non-empty cart before the change.
        // Other builds ask first when the cart has items.
        if (getResources().getBoolean(R.bool.levelup_is_multi_merchant_whitelabel)) {
            // Clear any existing cart, then switch location without asking.
            if (!this.cartItems.isEmpty()) {
                clearCart();
            }
            applyLocation(selectedLocation);
        } else if (this.cartItems.isEmpty()) {
            applyLocation(selectedLocation);
        } else {
            final ClearCartDialogFragment dialog = new ClearCartDialogFragment();
            dialog.putPickupLocation(new Bundle(), selectedLocation);
            showClearCartDialog(dialog);
        }
    }

    /**
     * @param location The location, or {@code null} to show no location.
     */
    public final void loadNearbyLocations(final Location location) {
        // Null means no usable location was found; the user sees the menu or landing page with a
        // no-locations message.
        if (location != null) {
            checkCartLocation(location);
        } else {
            showMenuWithMessage(getString(R.string.levelup_order_ahead_no_pickup_locations_found));
        }
    }

    /**
     * @param location A location.
     * @return the menu URL used for the current order type.
     */
    private String getMenuUrlForOrder(final Location location) {
        // Chooses the URL for the configured type only. Example: a delivery configuration and a
        // location with only a pickup menu URL yield null, which chooseLocation reports as a
        // missing menu.
        if (configuration.isPickupOrder() && location.getPickupMenuUrl() != null) {
            return location.getPickupMenuUrl();
        } else if (configuration.isDeliveryOrder() && location.getDeliveryMenuUrl() != null) {
            return location.getDeliveryMenuUrl();
        } else {
            return null;
        }
    }

    /**
     * Checks whether review order is enabled.
     *
     * @return True if review order is enabled and false otherwise.
     */
    private boolean isReviewOrderEnabled() {
        return this.getResources().getBoolean(R.bool.levelup_enable_review_order_activity);
    }

    /**
     * Applies one cart change as a single-item batch, then stamps the configuration with the
     * current time in milliseconds. ConfigurationCallback measures the 24-hour cart expiry from
     * that stamp.
     */
    final void applyCartOperation(final ContentProviderOperation operation) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(operation);

        ContentOperations.applyBatch(
                this,
                OrderAheadCartItemProvider.getContentUri(this).getAuthority(),
                operations);

        final long lastCartAdd = Clock.now().getTime();
        final ContentValues lastCartAddValues = new OrderAheadConfigurationProvider.Builder()
                    .setLastCartAddAt(lastCartAdd).values;
        ProviderValuesUtils.batchUpsert(this,
                OrderAheadConfigurationProvider.getContentUri(this),
                lastCartAddValues,
                OrderAheadConfigurationProvider.getSelection());
    }

    /**
     * This and the following save helpers each upsert only the values they set into the
     * configuration rows matched by the provider's selection.
     */
    private void saveLocationId(final Long locationId) {
        final ContentValues valuesWithLocationId = new OrderAheadConfigurationProvider.Builder().
                setLastPickupLocationId(locationId).values;
        ProviderValuesUtils.batchUpsert(this,
                OrderAheadConfigurationProvider.getContentUri(this),
                valuesWithLocationId,
                OrderAheadConfigurationProvider.getSelection());
    }

    /**
     * Current and last address id are written together, so the last id can restore a cleared
     * current one in onConfigurationLoaded. Passing null clears both, so nothing is restored
     * afterwards.
     */
    private void saveDeliveryAddressId(final Long addressId) {
        final ContentValues valuesWithAddressId = new OrderAheadConfigurationProvider.Builder().
                setDeliveryAddressId(addressId).setLastDeliveryAddressId(addressId).values;
        ProviderValuesUtils.batchUpsert(this,
                OrderAheadConfigurationProvider.getContentUri(this),
                valuesWithAddressId,
                OrderAheadConfigurationProvider.getSelection());
    }

    private void saveCartLocationId(final Long locationId) {
        final ContentValues valuesWithCartLocationId = new OrderAheadConfigurationProvider.Builder().
                setCartLocationId(locationId).values;
        ProviderValuesUtils.batchUpsert(this,
                OrderAheadConfigurationProvider.getContentUri(this),
                valuesWithCartLocationId,
                OrderAheadConfigurationProvider.getSelection());
    }

    private void saveMenuUrl(final Location location) {
        final ContentValues valuesWithMenuUrl = new OrderAheadConfigurationProvider.Builder().
                setMenuUrl(getMenuUrlForOrder(location)).values;
        ProviderValuesUtils.batchUpsert(this,
                OrderAheadConfigurationProvider.getContentUri(this),
                valuesWithMenuUrl,
                OrderAheadConfigurationProvider.getSelection());
    }

    /**
     * Added to the back stack with slide animations, and committed allowing state loss so it can
     * follow network callbacks.
     */
    private void showAddDeliveryAddress() {
        getSupportFragmentManager().beginTransaction().
            addToBackStack((String) null).
            setCustomAnimations(R.anim.levelup_window_slide_up, R.anim.levelup_window_slide_down).
            replace(R.id.levelup_activity_content,
                    new OrderAheadAddDeliveryAddressFragmentImpl(),
                    AbstractAddDeliveryAddressFragment.class.getName()).
                    commitAllowingStateLoss();
    }

    /**
     * @param type The new fulfillment type.
     */
    protected final void changeFulfillmentType(final FulfillmentType type) {
        // Switching type re-arms the automatic first-run picker; a non-empty cart needs
        // confirmation before the switch.
        this.initialLocationPickerPending = true;
        if (this.cartItems.isEmpty()) {
            applyFulfillmentType(type);
        } else {
            final ClearCartDialogFragment dialog = new ClearCartDialogFragment();
            dialog.putFulfillmentType(new Bundle(), type);
            showClearCartDialog(dialog);
        }
    }

    /**
     * @param type The fulfillment type to apply.
     */
    protected final void applyFulfillmentType(final FulfillmentType type) {
        // Resets the in-memory selection and shows progress. It writes the new type with no pickup
        // location, current address or menu URL, but leaves the last address id and the cart
        // location id. onConfigurationLoaded can then restore or look up what the new type needs.
        setContentShown(false);
        this.menu = null;
        this.pickupLocation = null;
        this.suggestedOrders = null;
        this.deliveryAddress = null;

        final ContentValues locationId = new OrderAheadConfigurationProvider.Builder()
                .setLastPickupLocationId(null)
                .setDeliveryAddressId(null)
                .setFulfillmentType(type)
                .setMenuUrl((String) null)
                .values;

        final Uri uri = OrderAheadConfigurationProvider.getContentUri(this);
        final String selection = OrderAheadConfigurationProvider.getSelection();
        ProviderValuesUtils.batchUpsert(this, uri, locationId, selection);
    }

    private void showClearCartDialog(final ClearCartDialogFragment dialog) {
        // Only one clear-cart dialog is shown at a time; while one is present by tag, further
        // requests are dropped.
        if (getSupportFragmentManager().findFragmentByTag(ClearCartDialogFragment.class.getName()) == null) {
            getSupportFragmentManager().beginTransaction().add(dialog, ClearCartDialogFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    private void clearLocationExtra() {
        // Once removed, onConfigurationLoaded no longer re-applies the launch location and
        // ClearCartDialogFragment.onDismiss no longer finishes the activity.
        getIntent().removeExtra(newPickupLocationExtra);
    }

    private boolean hasMenuAndSuggestions() {
        return menu != null && suggestedOrders != null;
    }

    /**
     * Opens a menu item.
     *
     * @param item The menu item to open.
     */
    protected final void openMenuItem(final MenuItem item) {
        // The activity variant receives only the item id. The fragment variant receives the item
        // with a null cart item, which marks a new addition rather than an edit of a cart entry.
        if (getResources().getBoolean(R.bool.levelup_enable_menu_item_activity)) {
            final Intent intent = ActivityIntents.createIntentFromResource(
                    this, R.string.levelup_activity_menu_item);
            MenuItemActivity.putMenuItemId(intent, item.getId());
            startActivity(intent);
        } else {
            final AbstractOrderAheadMenuItemDetailFragment fragment =
                    new OrderAheadMenuItemDetailFragmentImpl();
            fragment.populateArguments(new Bundle(), item, null);
            getSupportFragmentManager().beginTransaction().
                    addToBackStack((String) null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.levelup_activity_content, fragment, AbstractOrderAheadMenuItemDetailFragment.class.getName()).commit();
        }
    }

    /**
     * Recreates an order.
     *
     * @param suggestedOrder The order to recreate in the cart.
     */
    protected final void recreateOrder(final SuggestedOrder suggestedOrder) {
        // An empty cart is replaced at once; otherwise a confirmation dialog is shown, at most one
        // at a time by tag.
        if (cartItems.isEmpty()) {
            applyRecreatedOrder(suggestedOrder);
        } else {
            if (null == getSupportFragmentManager().findFragmentByTag(RecreateOrderDialogFragment.class.getName())) {
                final RecreateOrderDialogFragment dialog = new RecreateOrderDialogFragment();
                dialog.putSuggestedOrder(new Bundle(), suggestedOrder);
                getSupportFragmentManager().beginTransaction().add(dialog, RecreateOrderDialogFragment.class
                        .getName()).commit();
            }
        }
    }

    private void applyRecreatedOrder(final SuggestedOrder suggestedOrder) {
        // Each suggested item becomes a cart item. The cart replacement itself runs in a headless
        // retained fragment, so it can continue across recreation of the activity.
        final List<OrderAheadCartItem> cartItems = new ArrayList<>();
        for (SuggestedOrderItem suggestedItem : suggestedOrder.getSuggestedOrderItems()) {
            cartItems.add(OrderAheadCartItem.fromSuggestedOrderItem(suggestedItem));
        }
        final RecreateOrderFragment recreateCartFragment = new RecreateOrderFragment();
        recreateCartFragment.putCartItems(new Bundle(), cartItems);
        getSupportFragmentManager().beginTransaction().add(recreateCartFragment, RecreateOrderFragment
                .class.getName()).commit();

    }

    /**
     * @param id The id of the item to find.
     * @return the menu item, or {@code null}.
     */
    private MenuItem findMenuItem(final long id) {
        // Linear search over every category's items; returns null when no item has the id. menu
        // must be non-null.
        for (final MenuCategory category : this.menu.getCategories()) {
            for (final MenuItem menuItem : category.getItems()) {
                if (menuItem.getId() == id) {
                    return menuItem;
                }
            }
        }
        return null;
    }

    /**
     * Called when a menu has been loaded.
     *
     * @param menu The loaded menu.
     */
    protected final void onMenuLoaded(final Menu menu) {
        // With a pickup location, the menu is first saved to the repository under that location id
        // on the computation scheduler; OrderAheadSetMenuAction then receives it on the main
        // thread. Any earlier repository subscription is dropped first. Without both a menu and a
        // pickup location the menu is applied directly.
        if ((menu != null) && (pickupLocation != null)) {
            if (menuSubscription != null) {
                menuSubscription.unsubscribe();
            }
            menuSubscription = new MenuRepository().saveMenu(pickupLocation.getId(), menu)
                    .subscribeOn(schedulers.computation())
                    .observeOn(schedulers.mainThread())
                    .subscribe(new OrderAheadSetMenuAction(this, menu));
        } else {
            applyMenu(menu);
        }
    }

    /**
     * Loads the menu stored for a location.
     *
     * @param id The location ID.
     */
    protected final void loadMenuById(final long id) {
        // Reads the stored menu for the cart location off the main thread and applies it on the
        // main thread, replacing any pending repository subscription.
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
        }
        menuSubscription = new MenuRepository().getMenu(id)
                .subscribeOn(schedulers.computation())
                .observeOn(schedulers.mainThread())
                .subscribe(loadedMenu -> applyMenu(loadedMenu));
    }

    /**
     * Filters a list of suggested orders so that none reference unknown items.
     *
     * @param suggestedOrders The list of suggested orders to filter
     * @param categories The set of categories for a store
     * @return the list of valid suggested orders
     */
    private static List<SuggestedOrder> filterOrdersByMenu(
            final List<SuggestedOrder> suggestedOrders, final List<MenuCategory> categories) {
        // Example: menu items {1, 2, 3}. A suggested order with items [1, 3] is kept and one with
        // [1, 4] is dropped. An order with no items is kept, because containsAll of an empty list
        // is true.
        final Set<Long> itemIds = getMenuItemIds(categories);
        final List<SuggestedOrder> filteredOrders = new ArrayList<>();
        for (final SuggestedOrder order : suggestedOrders) {
            if (itemIds.containsAll(getSuggestedItemIds(order))) {
                filteredOrders.add(order);
            }
        }

        return filteredOrders;
    }

    /**
     * Returns the list of item IDs for a suggested order.
     *
     * @param suggestedOrder the order from which to get item IDs
     * @return the list of item IDs
     */
    private static List<Long> getSuggestedItemIds(
            final SuggestedOrder suggestedOrder) {
        // Repeated items add repeated ids, which does not affect the containsAll check.
        final List<Long> itemIds = new ArrayList<>();
        for (SuggestedOrderItem item : suggestedOrder.getSuggestedOrderItems()) {
            itemIds.add(item.getId());
        }

        return itemIds;
    }

    /**
     * @param categories The set of menu categories for a store
     * @return The set of item IDs on the given menu categories
     */
    private static Set<Long> getMenuItemIds(final List<MenuCategory> categories) {
        // Collects every item id across all categories into a set for constant-time lookups.
        final Set<Long> itemIds = new HashSet<>();
        for (final MenuCategory category : categories) {
            for (final MenuItem item : category.getItems()) {
                itemIds.add(item.getId());
            }
        }
        return itemIds;
    }

    protected final String resolveImageUrl(final String imageUrl) {
        // A null URL or a failing request build both give an empty string, so callers never
        // receive null.
        if (imageUrl != null) {
            try {
                return new ApiRequestBuilder(this, new RequestConfig())
                        .buildImageRequest(imageUrl)
                        .getUrl()
                        .toString();
            } catch (ApiRequest.ApiRequestException e) {
                // Falls back to an empty URL.
            }
        }
        return "";
    }

    /**
     * Subscribes to the device location result.
     */
    private void subscribeOrderAheadLocation() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        // Unavailable results become errors, and any result that is not Success fails the cast. No
        // fix within 10 seconds times out. Successes go to OrderAheadResponseAction, and every
        // error, including the timeout, goes to OrderAheadNoLocationAction.
        locationSubscription = new LocationResultUseCase(
                new LocationProviderHolder(getApplicationContext()).getLocationProvider())
                .observe()
                .map(result -> {
                    // An unavailable location (such as a denied permission) becomes an error, so
                    // the error action handles it.
                    if (result instanceof LocationResult2.Unavailable) {
                        throw new Error("Permission denied");
                    }
                    return result;
                })
                .cast(LocationResult2.Success.class)
                .timeout(10L, TimeUnit.SECONDS, schedulers.computation())
                .subscribe(new OrderAheadResponseAction(this), new OrderAheadNoLocationAction(this));
    }

    /**
     * A dialog that's presented when selecting a location or a delivery address while a cart with
     * items in it exists in the database.
     */
    public static final class ClearCartDialogFragment extends DialogFragment {

        /**
         * Argument keys for the three possible targets; onCreate requires at least one.
         */
        private static final String deliveryAddressArg = ExtraKeys.argumentKey(
                ClearCartDialogFragment.class, "mDeliveryAddress");
        private static final String pickupLocationArg = ExtraKeys.argumentKey(
                ClearCartDialogFragment.class, "mPickupLocation");
        private static final String fulfillmentTypeArg = ExtraKeys.argumentKey(
                ClearCartDialogFragment.class, "mFulfillmentType");

        /**
         * When several targets are set, the positive button applies only the first present, in the
         * order delivery address, then fulfillment type, then pickup location.
         */
        private UserAddress deliveryAddress;
        private Location pickupLocation;
        private FulfillmentType fulfillmentType;

        @Override
        public final void onDismiss(final DialogInterface dialog) {
            // For a launch that carries a pickup location, dismissing the dialog finishes the
            // activity. setPickupLocation removes that extra, so a confirmed pickup change that
            // has run it does not finish.
            super.onDismiss(dialog);
            final OrderAheadActivity parent = (OrderAheadActivity) getActivity();
            if ((null != parent)
                    && parent.getIntent().hasExtra(OrderAheadActivity.newPickupLocationExtra)) {
                parent.finish();
            }
        }

        public final void putPickupLocation(Bundle argments, Location pickupLocation) {
            // The bundle is set before it is filled; the fragment keeps the same bundle object, so
            // the value added afterwards is still read in onCreate.
            super.setArguments(argments);
            argments.putParcelable(pickupLocationArg, pickupLocation);
        }

        public final void putFulfillmentType(Bundle arguments, FulfillmentType fulfillmentType) {
            super.setArguments(arguments);
            // Stored as its string form; onCreate restores it with valueOf, which expects that
            // string to be the constant's name.
            arguments.putString(fulfillmentTypeArg, fulfillmentType.toString());
        }

        public final void putDeliveryAddress(Bundle arguments, UserAddress deliveryaddress) {
            super.setArguments(arguments);
            arguments.putParcelable(deliveryAddressArg, deliveryaddress);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle arguments = getArguments();
            deliveryAddress = arguments.getParcelable(deliveryAddressArg);
            pickupLocation = arguments.getParcelable(pickupLocationArg);
            String fulfillmentTypeString = arguments.getString(fulfillmentTypeArg);
            if (fulfillmentTypeString != null) {
                fulfillmentType = FulfillmentType.valueOf(fulfillmentTypeString);
            }
            // A dialog with no target would have nothing to apply, so it fails at creation.
            if (deliveryAddress == null && fulfillmentType == null && pickupLocation == null) {
                throw new IllegalArgumentException("At least one argument must be provided.");
            }
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_order_ahead_clear_cart_title);
            builder.setMessage(R.string.levelup_order_ahead_clear_cart_message);
            // The negative button has no listener; it only dismisses, leaving the cart and
            // selection unchanged.
            builder.setNegativeButton(R.string.levelup_order_ahead_clear_cart_negative_button_text,
                    null);
            builder.setPositiveButton(R.string.levelup_order_ahead_clear_cart_positive_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            final OrderAheadActivity oaParent = (OrderAheadActivity) requireActivity();
                            // The cart is cleared before the new target is applied, as clearing
                            // also resets the stored pickup location and menu URL.
                            oaParent.clearCart();

                            if (deliveryAddress != null) {
                                oaParent.setDeliveryAddress(deliveryAddress);
                            } else if (fulfillmentType != null) {
                                oaParent.applyFulfillmentType(fulfillmentType);
                            } else if (pickupLocation != null) {
                                oaParent.setPickupLocation(pickupLocation);
                            }
                        }
                    });
            return builder.create();

        }
    }

    /**
     * A callback that handles updating the delivery address.
     */
    static final class UserAddressRefreshCallback extends AbstractErrorHandlingCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<UserAddressRefreshCallback> CREATOR =
                newCreator(UserAddressRefreshCallback.class);

        /**
         * Used by onConfigurationLoaded when a changed delivery address id has to be fetched.
         */
        public UserAddressRefreshCallback() {
        }

        public UserAddressRefreshCallback(final Parcel in) {
            super((byte) 0);
        }

        @Override
        public final void onRequestStarted(final FragmentActivity host) {
            // do nothing
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final UserAddress address = (UserAddress) response;
            final OrderAheadActivity parent = (OrderAheadActivity) host;
            // The fetched address goes through selectDeliveryAddress, so a non-empty cart still
            // needs confirmation before it is applied.
            parent.selectDeliveryAddress(address);
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            // A response without a body fails the request instead of parsing empty input.
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
            return new UserAddressJsonFactory().from(body);
        }

        @Override
        public final void onRequestFinished(final FragmentActivity host) {
            // do nothing
        }

        @Override
        public final void onError(final FragmentActivity host,
                final ApiResponse apiResponse, final boolean retried) {
            final OrderAheadActivity parent = (OrderAheadActivity) host;
            // Any error falls back to the no-address path: ids cleared, a required-address message
            // shown and the add form opened.
            parent.selectDeliveryAddress(null);
        }
    }

    /**
     * A callback that selects the most recent delivery address.
     */
    public static class MostRecentDeliveryAddressRefreshCallback
            extends UserAddressListRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<MostRecentDeliveryAddressRefreshCallback> CREATOR =
                newCreator(MostRecentDeliveryAddressRefreshCallback.class);

        public MostRecentDeliveryAddressRefreshCallback(final ApiRequest request) {
            super(request, MostRecentDeliveryAddressRefreshCallback.class.getName());
        }

        public MostRecentDeliveryAddressRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final UserAddressList addresses = (UserAddressList) response;
            final OrderAheadActivity parent = (OrderAheadActivity) host;
            // Only addresses of type DELIVERY count. With none, or no list at all, the no-address
            // path runs. Otherwise the address with the largest id is selected, for example 9 from
            // ids 4, 9 and 7.
            if (addresses == null) {
                parent.selectDeliveryAddress(null);
            } else {
                final List<UserAddress> deliveryAddresses = new ArrayList<>(addresses.size());
                for (final UserAddress address : addresses) {
                    if (address.getAddressType() == UserAddress.AddressType.DELIVERY) {
                        deliveryAddresses.add(address);
                    }
                }
                if (deliveryAddresses.isEmpty()) {
                    parent.selectDeliveryAddress(null);
                } else {
                    // Highest id first.
                    Collections.sort(deliveryAddresses, new Comparator() {

                        @Override
                        @SuppressWarnings({"unchecked", "rawtypes"})
                        public int compare(
                                final Object first,
                                final Object second) {
                            if (((UserAddress) first).getId() == ((UserAddress) second).getId()) {
                                return 0;
                            } else if (((UserAddress) first).getId() > ((UserAddress) second)
                                    .getId()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    });
                    parent.selectDeliveryAddress(deliveryAddresses.get(0));
                }
            }
        }
    }

    /**
     * Callback for performing a delivery address request.
     */
    static final class DeliveryLocationRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<DeliveryLocationRefreshCallback> CREATOR =
                newCreator(DeliveryLocationRefreshCallback.class);

        /**
         * @param request The request to perform.
         */
        public DeliveryLocationRefreshCallback(final ApiRequest request) {
            super(request, DeliveryLocationRefreshCallback.class.getName());
        }

        public DeliveryLocationRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final Location deliveryLocation = (Location) response;
            // A null location is ignored; a found store becomes the current location through
            // applyLocation, which saves the id and menu URL and requests suggestions.
            if (deliveryLocation != null) {
                final OrderAheadActivity parent = (OrderAheadActivity) host;
                parent.applyLocation(deliveryLocation);
            }
        }

        @Override
        public final boolean shouldShowError(final FragmentActivity host, final ApiResponse apiResponse,
                final boolean retried) {
            // Not-found is handled quietly in onError; every other error is left to the base
            // class's error display.
            return apiResponse.errorCode != ErrorCode.ERROR_NOT_FOUND;
        }

        @Override
        public final void onError(final FragmentActivity host, final ApiResponse apiResponse,
                final boolean retried) {
            // Not-found means no store serves the address. The current location is cleared through
            // checkCartLocation(null), which with no pickup location clears the cart, menu and
            // suggestions. The server's error message is then shown on the menu or landing page.
            if (apiResponse.errorCode == ErrorCode.ERROR_NOT_FOUND) {
                final OrderAheadActivity parent = (OrderAheadActivity) host;
                parent.checkCartLocation(null);
                parent.showMenuWithMessage(ErrorMessages
                        .getErrorMessage(host.getApplicationContext(), apiResponse));
            }
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
            return new LocationJsonFactory().from(new JSONObject(body));
        }
    }

    /**
     * Callback for performing an cart location lookup.
     */
    static final class CartLocationRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<CartLocationRefreshCallback> CREATOR =
                newCreator(CartLocationRefreshCallback.class);

        /**
         * @param request The request to perform.
         */
        public CartLocationRefreshCallback(final ApiRequest request) {
            super(request, CartLocationRefreshCallback.class.getName());
        }

        public CartLocationRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final Location cartLocation = (Location) response;
            if (cartLocation != null) {
                final OrderAheadActivity parent = (OrderAheadActivity) host;
                // The restored cart location goes through checkCartLocation, the same path as a
                // newly picked location.
                parent.checkCartLocation(cartLocation);
            }
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
            return new LocationJsonFactory().from(new JSONObject(body));
        }
    }

    /**
     * The loader callbacks for loading the cart.
     */
    final class CartLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<List<OrderAheadCartItem>> {

        @Override
        public final void onLoadFinished(final Loader<List<OrderAheadCartItem>> loader,
                final List<OrderAheadCartItem> data) {
            // Data delivered while finishing is ignored. Otherwise cartItems is replaced as a
            // whole; the empty checks before location, address, type and recreate decisions read
            // it.
            if (!isFinishing()) {
                cartItems = data;
            }
        }

        @Override
        public final Loader<List<OrderAheadCartItem>> onCreateLoader(final int id, final Bundle args) {
            return new CartItemLoader(OrderAheadActivity.this);
        }

        @Override
        public final void onLoaderReset(final Loader<List<OrderAheadCartItem>> loader) {
            // do nothing.
        }
    }

    /**
     * Confirms replacing the cart with a suggested order.
     */
    public static final class RecreateOrderDialogFragment extends DialogFragment {
        private static final String suggestedOrderArg = ExtraKeys.argumentKey(
                RecreateOrderDialogFragment.class, "mSuggestedOrder");

        private SuggestedOrder suggestedOrder;

        /**
         * The bundle is set first and filled afterwards; onCreate reads the order back from it.
         */
        public final void putSuggestedOrder(Bundle argments, SuggestedOrder suggestedOrder) {
            super.setArguments(argments);

            argments.putParcelable(suggestedOrderArg, suggestedOrder);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            suggestedOrder = getArguments().getParcelable(suggestedOrderArg);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_order_ahead_recreate_order_title);
            builder.setMessage(R.string.levelup_order_ahead_recreate_order_message);
            builder.setNegativeButton(R.string.levelup_order_ahead_recreate_order_negative_button_text, null);
            // Confirming replaces the current cart with the suggested order's items.
            builder.setPositiveButton(R.string.levelup_order_ahead_recreate_order_positive_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            ((OrderAheadActivity) requireActivity()).applyRecreatedOrder(suggestedOrder);
                        }
                    });

            return builder.create();
        }
    }

    /**
     * Fragment handling the recreation of a Cart from a suggested order.
     */
    public static final class RecreateOrderFragment extends Fragment {

        private static final String cartItemsArg = ExtraKeys.argumentKey(
                RecreateOrderFragment.class, "mCartItems");


        private RecreateCartTask recreateTask;
        private List<OrderAheadCartItem> cartItems;

        public final void putCartItems(Bundle arguments, List<OrderAheadCartItem> cartItems) {
            super.setArguments(arguments);

            arguments.putParcelableArrayList(cartItemsArg, new ArrayList<>(cartItems));
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Retained, so the running task and this fragment survive activity recreation.
            // onDestroy then runs only when the fragment is really removed.
            setRetainInstance(true);

            cartItems = getArguments().getParcelableArrayList(cartItemsArg);
        }

        @Override
        public final void onResume() {
            super.onResume();

            // The task starts once. If it finished while the fragment was not resumed,
            // onPostExecute skipped the follow-up, so it runs here on the next resume.
            if (recreateTask == null) {
                recreateTask = new RecreateCartTask();
                recreateTask.execute();
            } else if (recreateTask.getStatus() == AsyncTask.Status.FINISHED) {
                finishRecreate();
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            if (recreateTask != null) {
                // cancel(false) lets a batch already running finish but suppresses onPostExecute.
                recreateTask.cancel(false);
            }
        }

        final class RecreateCartTask extends AsyncTask<Void, Void, Void> {
            /**
             * The application context is taken on the main thread when the task is created, so the
             * background work does not need the activity.
             */
            private final Context appContext = requireContext().getApplicationContext();

            @Override
            protected final Void doInBackground(final Void... params) {
                final Uri uri = OrderAheadCartItemProvider.getContentUri(appContext);
                final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Deletes every existing cart row and inserts the new items in the same batch, so
                // the cart is replaced rather than merged.
                ops.add(ContentProviderOperation
                        .newDelete(uri)
                        .build());
                for (OrderAheadCartItem cartItem : cartItems) {
                    final ContentValues contentValues =
                            OrderAheadCartItemProvider.toContentValues(cartItem);
                    ops.add(ContentProviderOperation.newInsert(uri)
                            .withValues(contentValues)
                            .build());
                }

                ContentOperations.applyBatch(appContext, uri.getAuthority(), ops);

                final OrderAheadConfigurationProvider.Builder valuesBuilder =
                        new OrderAheadConfigurationProvider.Builder();
                // Stamps the last cart add time so the 24-hour expiry check in
                // ConfigurationCallback counts from the recreation.
                final ContentValues cv = valuesBuilder.setLastCartAddAt(Clock.now().getTime()).values;
                ProviderValuesUtils.updateOrInsert(
                        appContext, OrderAheadConfigurationProvider.getContentUri(appContext), cv,
                        OrderAheadConfigurationProvider.getSelection());
                return null;
            }

            @Override
            protected final void onPostExecute(final Void result) {
                super.onPostExecute(result);
                // Skipped while not resumed; onResume sees the FINISHED status and completes
                // later.
                if (isResumed()) {
                    finishRecreate();
                }
            }
        }

        private void finishRecreate() {
            ((OrderAheadActivity) requireActivity()).showReviewOrder();
            requireFragmentManager().beginTransaction().remove(this).commit();
        }

    }

    /**
     * A callback that handles the nearby location REST request.
     */
    public static class LocationListCallback
            extends AbstractLocationListRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<LocationListCallback> CREATOR =
                newCreator(LocationListCallback.class);
        /**
         * The fix used for the search. The parcel constructor leaves it null, so a callback
         * restored from a parcel skips the distance check.
         */
        private android.location.Location searchLocation;

        public LocationListCallback(final ApiRequest request,
                                    final android.location.Location searchLocation) {
            super(request, LocationListCallback.class.getName());
            this.searchLocation = searchLocation;
        }

        public LocationListCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final LocationList locations = (LocationList) response;
            final OrderAheadActivity activity = (OrderAheadActivity) host;
            // An empty or missing result reports no pickup locations through
            // loadNearbyLocations(null).
            if ((locations == null) || locations.isEmpty()) {
                activity.loadNearbyLocations(null);
            } else {
                boolean isPickupLocationWithinRange = true;

                // Only with the landing page enabled, the first result is checked against the mile
                // threshold. Example: a threshold of 10 and a first location 12.3 miles away mark
                // it out of range.
                if (host.getResources().getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)) {
                    /* Only use the first location when it is within the nearby threshold */
                    final Location firstPickLocation = locations.get(0);
                    final int threshold = host.getResources().getInteger(
                            R.integer.levelup_order_ahead_nearby_location_threshold_miles);
                    if (searchLocation != null) {
                        final float[] distance = new float[1];
                        android.location.Location.distanceBetween(searchLocation.getLatitude(),
                                searchLocation.getLongitude(), firstPickLocation.getLatitude(),
                                firstPickLocation.getLongitude(), distance);
                        isPickupLocationWithinRange = DistanceUnits.convert(distance[0],
                                DistanceUnits.Unit.MILE) < threshold;
                    }
                }

                // Out of range, no location is chosen. locationPickerRequired makes getAddressText
                // return a select-location prompt, so the landing page shows it when no pickup
                // location is set.
                if (!isPickupLocationWithinRange) {
                    activity.locationPickerRequired = true;
                    activity.showLandingPage(null);
                } else {
                    activity.loadNearbyLocations(locations.get(0));
                }
            }
        }
    }

    /**
     * A callback that handles the suggested order REST request.
     */
    static final class OrderAheadSuggestedOrderRefreshCallback
            extends AbstractRetryingRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<OrderAheadSuggestedOrderRefreshCallback> CREATOR =
                newCreator(OrderAheadSuggestedOrderRefreshCallback.class);

        OrderAheadSuggestedOrderRefreshCallback(final ApiRequest request) {
            super(request, OrderAheadSuggestedOrderRefreshCallback.class.getName());
        }

        public OrderAheadSuggestedOrderRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final SuggestedOrderList orders = (SuggestedOrderList) response;
            final OrderAheadActivity parent = (OrderAheadActivity) host;
            // The orders are filtered against the menu if one is loaded, then the initial screen
            // is tried; it appears only when the menu is also present.
            parent.setSuggestedOrders(orders);
            parent.showInitialScreen();
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            // A missing body fails the request; otherwise the body is parsed as a JSON list.
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }

            return new SuggestedOrderList(new SuggestedOrderJsonFactory().fromList(body));
        }
    }

    /**
     * A callback that handles the order ahead menu REST request.
     */
    static final class OrderAheadMenuRefreshCallback extends AbstractRetryingRefreshCallback {

        /**
         * An instance of {@link Creator}.
         */
        public static final Parcelable.Creator<OrderAheadMenuRefreshCallback> CREATOR =
                newCreator(OrderAheadMenuRefreshCallback.class);


        public OrderAheadMenuRefreshCallback(final ApiRequest request) {
            super(request, OrderAheadMenuRefreshCallback.class.getName());
        }

        public OrderAheadMenuRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public final void onSuccess(final FragmentActivity host, final Parcelable response) {
            final Menu menu = (Menu) response;
            ((OrderAheadActivity) host).onMenuLoaded(menu);
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String body = response.body;
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
            return new MenuJsonFactory().from(body);
        }
    }

    final class ConfigurationCallback extends OrderAheadConfigurationLoaderCallbacks {

        public ConfigurationCallback() {
            super(OrderAheadActivity.this);
        }

        @Override
        public final void onConfigurationLoaded(final OrderAheadConfiguration newConfig) {
            // The previous configuration is the field's value, which this method assigns only at
            // its end. The early returns leave it unchanged.
            final OrderAheadConfiguration oldConfig = OrderAheadActivity.this.configuration;
            final Long oldLastCartAddAt = oldConfig == null ? null : oldConfig.getLastCartAddAt();
            final Long lastCartAddAt = newConfig.getLastCartAddAt();
            // Null-safe comparison: null to null is unchanged, null to a value or a value to null
            // is changed, and two values are compared with equals.
            final boolean lastCartAddAtChanged =
                    lastCartAddAt == null
                            ? oldLastCartAddAt != null
                            : !lastCartAddAt.equals(oldLastCartAddAt);
            // Resets only on a newly seen stamp at least a day old. Example: now 100,000,000 ms
            // and last add 10,000,000 ms give 90,000,000 ms, which is at least 86,400,000, so the
            // cart is cleared.
            final boolean shouldResetCart =
                    lastCartAddAtChanged
                            && (newConfig.getLastCartAddAt() != null)
                            && ((Clock.now().getTime() - newConfig.getLastCartAddAt())
                            >= cartExpiryMillis);
            if (shouldResetCart) {
                OrderAheadActivity.this.clearCart();
                OrderAheadActivity.this.menu = null;
                // Returns before anything else is loaded and before configuration is updated, so
                // the next delivery is compared against the same old configuration.
                return;
            } else if (OrderAheadActivity.this.getIntent().
                    hasExtra(OrderAheadActivity.newPickupLocationExtra)) {
                // A launch with a preselected location applies it. setPickupLocation removes the
                // extra, so this branch runs for at most one delivery.
                final Location newLocation = OrderAheadActivity.this.getIntent().
                        getParcelableExtra(OrderAheadActivity.newPickupLocationExtra);
                final String menuUrl = newLocation.getPickupMenuUrl();
                OrderAheadActivity.this.setPickupLocation(newLocation);
                // A non-empty cart is kept only if it belongs to the same menu URL; otherwise it
                // is cleared.
                if (!OrderAheadActivity.this.cartItems.isEmpty()) {
                    if (!menuUrl.equals(newConfig.getMenuUrl())) {
                        OrderAheadActivity.this.clearCart();
                    }
                }
                return;
            }

            // Refetches the cart's location from the server when nothing is selected yet;
            // CartLocationRefreshCallback feeds it back through checkCartLocation.
            if (needsCartLocationRestore(newConfig)) {
                final Long cartLocationId = newConfig.getCartLocationId();
                final ApiRequest request = new LocationRequestBuilder(OrderAheadActivity.this)
                        .buildCartLocationRequest(cartLocationId);
                final CartLocationRefreshCallback cb = new CartLocationRefreshCallback(request);
                LevelUpWorkerFragment.showAllowingStateLoss(
                        OrderAheadActivity.this.getSupportFragmentManager(), request, cb);
            }

            final boolean deliveryAddressChanged;
            if (newConfig.isDeliveryOrder()) {
                // 1. The address changed.
                final Long oldDeliveryAddressId =
                        oldConfig == null ? null : oldConfig.getDeliveryAddressId();
                final Long newDeliveryAddressId = newConfig.getDeliveryAddressId();
                deliveryAddressChanged = (
                    // The addresses aren't equal,
                    newDeliveryAddressId == null
                            ? oldDeliveryAddressId != null
                            : !newDeliveryAddressId.equals(oldDeliveryAddressId))
                                // 2. There is one set in the new configuration.
                                && (newConfig.getDeliveryAddressId() != null)

                        // 3. The new address is valid.
                        && (newConfig.getDeliveryAddressId() != -1L)

                        // 4. No address is currently defined.
                        && (OrderAheadActivity.this.deliveryAddress == null);
            } else {
                deliveryAddressChanged = false;
            }
            // Fetches the newly stored address; UserAddressRefreshCallback passes it to
            // selectDeliveryAddress, or null on error.
            if (deliveryAddressChanged) {
                final RequestBuilder builder = new UserAddressRequestBuilder(
                        OrderAheadActivity.this, new RequestConfig());
                final VersionedApiRequest request = new VersionedApiRequest(builder.context,
                        HttpMethod.GET, "v15",
                        FormatUtils.format("user_addresses/%d", newConfig
                                .getDeliveryAddressId()),
                        null, null, builder.requestConfig);
                final UserAddressRefreshCallback cb = new UserAddressRefreshCallback();
                LevelUpWorkerFragment.showAllowingStateLoss(OrderAheadActivity.this
                        .getSupportFragmentManager(), request, cb);
            }

            // Restore the last pickup location when there is no cart location.
            final boolean httpCartWithCartLocCleared =
                    newConfig.isPickupOrder()
                            && (newConfig.getCartLocationId() == null)
                            && (newConfig.getLastPickupLocationId() != null);
            // Copies the last pickup id into the cart location id; menu loading by cart location
            // id in this method can then use it.
            if (httpCartWithCartLocCleared) {
                OrderAheadActivity.this.saveCartLocationId(newConfig.getLastPickupLocationId());
            }

            final boolean httpCartWithAddressCleared =
                    newConfig.isDeliveryOrder()
                            && (newConfig.getDeliveryAddressId() == null)
                            && (newConfig.getLastDeliveryAddressId() != null);
            // Restores the current delivery address from the last one, for example after
            // applyFulfillmentType cleared only the current id.
            if (httpCartWithAddressCleared) {
                OrderAheadActivity.this.saveDeliveryAddressId(newConfig.getLastDeliveryAddressId());
            }

            // No pickup location is known yet: use the device location.
            final boolean httpAddressLocGrab = !needsCartLocationRestore(newConfig)
                    && newConfig.isPickupOrder()
                    && (newConfig.getLastPickupLocationId() == null)
                    && OrderAheadActivity.this.menu == null
                    && OrderAheadActivity.this.pickupLocation == null;
            if (httpAddressLocGrab) {
                // With no known pickup location, the device location is used to search for nearby
                // stores.
                OrderAheadActivity.this.subscribeOrderAheadLocation();
            }

            // No delivery address is known yet: use the most recent one.
            final boolean httpFulfillmentTypeClearsLoc =
                    newConfig.isDeliveryOrder()
                            && (newConfig.getDeliveryAddressId() == null)
                            && (newConfig.getLastDeliveryAddressId() == null)
                            && (newConfig.getFulfillmentType() != (oldConfig == null
                            ? null
                            : oldConfig.getFulfillmentType()));
            if (httpFulfillmentTypeClearsLoc) {
                final ApiRequest request = new UserAddressRequestBuilder(
                        OrderAheadActivity.this, new RequestConfig()).buildMostRecent();
                final MostRecentDeliveryAddressRefreshCallback cb =
                        new MostRecentDeliveryAddressRefreshCallback(request);
                LevelUpWorkerFragment
                        .showAllowingStateLoss(OrderAheadActivity
                                        .this.getSupportFragmentManager(),
                                request, cb);
            }

            final String oldMenuUrl = oldConfig == null ? null : oldConfig.getMenuUrl();
            final boolean menuUrlChanged =
                    newConfig.getMenuUrl() == null
                            ? oldMenuUrl != null
                            : !newConfig.getMenuUrl().equals(oldMenuUrl);
            // A new non-null menu URL is fetched from the network. Otherwise, with a cart location
            // id and no menu in memory, the menu stored in the repository for that location is
            // loaded.
            if (menuUrlChanged && (newConfig.getMenuUrl() != null)) {
                OrderAheadActivity.this.loadMenu(newConfig.getMenuUrl());
            } else if ((newConfig.getCartLocationId() != null) && (menu == null)) {
                OrderAheadActivity.this.loadMenuById(newConfig.getCartLocationId());
            }

            // Replaced only when not equal; an equal new configuration leaves the existing object
            // in place.
            if (!newConfig.equals(oldConfig)) {
                OrderAheadActivity.this.configuration = newConfig;
            }
        }

        private boolean needsCartLocationRestore(final OrderAheadConfiguration newConfig) {
            // A restore needs a changed cart location, a real cart location id (not null and not
            // -1), and neither a menu nor a pickup location yet.
            return hasCartLocationChanged(
                        OrderAheadActivity.this.configuration, newConfig)
                                && (newConfig.getCartLocationId() != null)
                                && (newConfig.getCartLocationId() != -1L)
                                && (OrderAheadActivity.this.menu == null)
                                && (OrderAheadActivity.this.pickupLocation == null);
        }
    }

    /**
     * Lists the menu category groups, or the categories of one group.
     */
    public static class MenuListCategoryFragment
            extends MenuListFragment {

        private static final String groupIdArg = ExtraKeys.argumentKey(MenuListItemFragment.class,
                "groupId");

        /**
         * The group id is stored only when given; getSections reads 0 for a missing key and then
         * means all categories.
         */
        public final void putGroupArgs(Bundle bundle, String title, Long groupId) {
            super.initArguments(bundle, title);
            if (groupId != null) {
                bundle.putLong(groupIdArg, groupId);
            }
        }

        @Override
        public final void onReviewOrderClick() {
            ((OrderAheadActivity) requireActivity()).showReviewOrder();
        }

        @Override
        public final void onListItemClick(final long groupId) {
            // Category groups are checked first and, without a break, the last group with the id
            // wins. A match drills into that group through showMenuCategory; otherwise an
            // ungrouped category with the id opens its item list.
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            final List<MenuCategoryGroup> categories = getCategoryGroups();
            MenuCategoryGroup selectedCategory = null;
            if (categories != null) {
                for (final MenuCategoryGroup category : categories) {
                    if (category.getId() == groupId) {
                        selectedCategory = category;
                    }
                }
            }

            if (selectedCategory != null) {
                activity.showMenuCategory(selectedCategory.getName(), groupId);
            } else {
                final List<MenuCategory> orphaned = getMenuCategories();
                MenuCategory noneSelectedCategory = null;
                for (final MenuCategory category : orphaned) {
                    if (category.getId() == groupId) {
                        noneSelectedCategory = category;
                        break;
                    }
                }
                if (noneSelectedCategory != null) {
                    final MenuListItemFragment fragment = new MenuListItemFragment();
                    Bundle bundle = new Bundle();
                    fragment.putCategoryArgs(bundle, noneSelectedCategory.getName(),
                            noneSelectedCategory.getId());
                    activity.getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.levelup_enter_from_right, R.anim.levelup_exit_to_left,
                                R.anim.levelup_enter_from_left, R.anim.levelup_exit_to_right).
                            addToBackStack((String) null).replace(R.id.levelup_activity_content,
                                fragment, MenuListItemFragment.class.getName()).commit();
                    // The item list is added to the back stack with slide animations, so back
                    // returns to this list.
                    activity.setContentShown(true);
                }
            }
        }

        @Override
        public final List<? extends ListItem> getSections() {
            final List<ListItem> categoryViews = new ArrayList<>();
            final List<MenuCategoryGroup> categories = getCategoryGroups();

            /* Restrict the list to the category by selected group, if any */
            final long groupId = getArguments().getLong(groupIdArg);
            final List<MenuCategory> sections;
            if (groupId != 0L) {
                sections = getCategoriesInGroup(groupId);
            } else {
                sections = getMenuCategories();
            }
            // When the menu has category groups, the groups are listed. Only a menu without groups
            // lists categories, restricted to the chosen group when the group id is non-zero.
            // Image URLs resolve to an empty string when missing.
            if ((categories != null) && (categories.size() > 0)) {
                for (final MenuCategoryGroup category : categories) {
                    categoryViews.add(new CategoryViewModel(category.getId(), category.getName(),
                            ((OrderAheadActivity) requireActivity())
                                    .resolveImageUrl(category.getImageUrl()), 2));
                }
            } else if (sections.size() > 0) {
                for (final MenuCategory category : sections) {
                    categoryViews.add(new CategoryViewModel(category.getId(), category.getName(),
                            ((OrderAheadActivity) requireActivity())
                                    .resolveImageUrl(category.getImageUrl()), 1));
                }
            }
            return categoryViews;
        }

        /**
         * Keeps the categories whose group id equals the argument, in menu order.
         */
        private List<MenuCategory> getCategoriesInGroup(final long groupId) {
            final List<MenuCategory> categories = new ArrayList<>();
            final List<MenuCategory> sections = getMenuCategories();

            for (final MenuCategory section : sections) {
                if (section.getCategoryGroupId() == groupId) {
                    categories.add(section);
                }
            }

            return categories;
        }

        private List<MenuCategory> getMenuCategories() {
            // The activity's menu must be loaded while these list fragments are shown.
            return ((OrderAheadActivity) requireActivity()).menu.getCategories();
        }

        private List<MenuCategoryGroup> getCategoryGroups() {
            return ((OrderAheadActivity) requireActivity()).menu.getCategoryGroups();
        }
    }

    /**
     * Lists the menu items of one category.
     */
    public static class MenuListItemFragment
            extends MenuListFragment {

        private static final String categoryIdArg = ExtraKeys.argumentKey(MenuListItemFragment
                .class, "categoryId");
        /**
         * Filled by getSections and read by onListItemClick; an id not added there yields a null
         * item.
         */
        private final LongSparseArray<MenuItem> menuItemsById =
                new LongSparseArray<>();

        public final void putCategoryArgs(Bundle bundle, String title, Long categoryId) {
            super.initArguments(bundle, title);
            // categoryId is unboxed, so it must be non-null.
            bundle.putLong(categoryIdArg, categoryId);
        }

        @Override
        public final void onReviewOrderClick() {
            ((OrderAheadActivity) requireActivity()).showReviewOrder();
        }

        @Override
        public final void onListItemClick(final long id) {
            ((OrderAheadActivity) requireActivity()).openMenuItem(menuItemsById.get(id));
        }

        @Override
        public final List<? extends ListItem> getSections() {
            final List<ListItem> sections = new ArrayList<>();
            MenuCategory category = null;
            /* Find the category selected by id */
            final long categoryId = getArguments().getLong(categoryIdArg);
            for (MenuCategory selected : ((OrderAheadActivity) requireActivity())
                    .menu.getCategories()) {
                if (selected.getId() == categoryId) {
                    category = selected;
                    break;
                }
            }
            // The category id must exist on the current menu, because category stays null
            // otherwise. Each item is also indexed by id for click lookups.
            for (final MenuItem item : category.getItems()) {
                menuItemsById.put(item.getId(), item);
                sections.add(new ItemViewModel(item.getId(), item.getName(),
                        ((OrderAheadActivity) requireActivity()).resolveImageUrl(
                                item.getImageUrl()), item.getPriceWithDefaultsAmount()
                        .getFormattedAmountWithCurrencySymbol(requireContext())));
            }

            return sections;
        }
    }

    /**
     * The landing page implementation forwarding its actions to the activity.
     */
    public static class OrderAheadLandingPageFragmentImpl
            extends AbstractOrderAheadLandingPageFragment {

        @Override
        public final void onViewMenuClicked() {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            // Does nothing without a pickup location. With both the menu-list and landing-page
            // flags, the grouped category list opens; otherwise the full menu fragment opens on
            // the back stack.
            if (activity.pickupLocation != null) {
                if (getResources()
                        .getBoolean(R.bool.levelup_is_order_ahead_menu_list_enabled)
                        && getResources()
                                .getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)) {
                    ((OrderAheadActivity) requireActivity()).showMenuCategory(
                            getString(R.string.levelup_title_menu), null);
                } else {
                    ((OrderAheadActivity) requireActivity()).showMenu(true);
                }
            }
        }

        @Override
        public final void onDeliveryButtonClicked() {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.changeFulfillmentType(FulfillmentType.DELIVERY);
        }

        @Override
        public final void onPickupButtonClicked() {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.changeFulfillmentType(FulfillmentType.PICKUP);
        }

        @Override
        public final void handleSuggestedOrder(final SuggestedOrder selectedOrder) {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            // The menu goes on the back stack first, so the review screen opened after recreation
            // returns to it.
            activity.showMenu(true);
            activity.recreateOrder(selectedOrder);
        }

        @Override
        public final void onLocationPickerClicked() {
            ((OrderAheadActivity) requireActivity()).showLocationPicker();
        }
    }

    /**
     * The menu fragment implementation forwarding its actions to the activity.
     */
    public static class OrderAheadMenuFragmentImpl extends AbstractOrderAheadMenuFragment {

        @Override
        public final void onDeliveryClicked() {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.changeFulfillmentType(FulfillmentType.DELIVERY);
        }

        @Override
        public final void onMenuItemSelected(final MenuItem clickedItem) {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.openMenuItem(clickedItem);
        }

        @Override
        public final void onLocationPickerClicked() {
            ((OrderAheadActivity) requireActivity()).showLocationPicker();
        }

        @Override
        public final void onPickupClicked() {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.changeFulfillmentType(FulfillmentType.PICKUP);
        }

        @Override
        public final void onReviewOrderClicked() {
            ((OrderAheadActivity) requireActivity()).showReviewOrder();
        }

        @Override
        public final void onSuggestedOrderSelected(final SuggestedOrder selectedOrder) {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();

            activity.recreateOrder(selectedOrder);
        }
    }

    /**
     * The implementation of the item detail fragment to provide activity callbacks.
     */
    public static class OrderAheadMenuItemDetailFragmentImpl
            extends AbstractOrderAheadMenuItemDetailFragment {

        @Override
        public final void addCartItem(final OrderAheadCartItem cartItem) {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            final Uri uri = OrderAheadCartItemProvider.getContentUri(activity);
            final ContentValues cartValues =
                    OrderAheadCartItemProvider.toContentValues(cartItem);
            // Inserts the new cart row, which also stamps the last cart add time, then closes the
            // detail screen.
            activity.applyCartOperation(
                    ContentProviderOperation.newInsert(uri).withValues(cartValues).build());
            requireFragmentManager().popBackStack();
        }

        @Override
        public final void updateCartItem(final OrderAheadCartItem cartItem) {

            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            final Uri uri = OrderAheadCartItemProvider.getContentUri(activity);
            // Updates only the cart row whose _id equals the cart item's id, then closes the
            // detail screen.
            final String selection = String.format(Locale.US, "%s = ?", "_id");
            final String[] args = {Long.toString(cartItem.getId())};
            final ContentValues cartValues =
                    OrderAheadCartItemProvider.toContentValues(cartItem);
            activity.applyCartOperation(ContentProviderOperation.newUpdate(uri)
                    .withSelection(selection, args).withValues(cartValues).build());
            requireFragmentManager().popBackStack();
        }

        @Override
        public final void removeCartItem(final OrderAheadCartItem cartItem) {
            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            final long cartItemId = cartItem.getId();
            final Uri uri = OrderAheadCartItemProvider.getContentUri(activity);
            final String selection = String.format(Locale.US, "%s = ?", "_id");
            final String[] args = {Long.toString(cartItemId)};
            // Deletes the row with that _id; a removal also refreshes the last cart add stamp
            // through applyCartOperation.
            activity.applyCartOperation(
                    ContentProviderOperation.newDelete(uri).withSelection(selection, args).build());
            requireFragmentManager().popBackStack();
        }
    }

    /**
     * The pickup location picker forwarding the picked location to the activity.
     */
    public static final class OrderAheadPickupLocationPickerFragmentImpl
            extends AbstractPickupLocationPickerFragment {

        @Override
        public final void onLocationPicked(final Location clickedItem) {
            // The picker is popped first, then the picked location goes through
            // loadNearbyLocations, which clears any stored menu for the current location before
            // choosing the new one.
            requireFragmentManager().popBackStack();

            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.loadNearbyLocations(clickedItem);
        }
    }

    /**
     * The delivery address picker forwarding its actions to the activity.
     */
    public static final class OrderAheadDeliveryAddressPickerFragmentImpl
            extends AbstractDeliveryAddressPickerFragment {

        @Override
        public final void onAddressSelected(final UserAddress clickedItem) {
            requireFragmentManager().popBackStack();

            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            // The picker closes before selectDeliveryAddress, which may open a clear-cart dialog
            // or the add-address form.
            activity.selectDeliveryAddress(clickedItem);
        }

        @Override
        public final void onAddAddressClicked() {
            // The picker is replaced by the add-address form after it is popped.
            requireFragmentManager().popBackStack();
            ((OrderAheadActivity) requireActivity()).showAddDeliveryAddress();
        }
    }

    /**
     * The add delivery address fragment forwarding the created address to the activity.
     */
    public static final class OrderAheadAddDeliveryAddressFragmentImpl
            extends AbstractAddDeliveryAddressFragment {

        @Override
        public final void onUserAddressCreated(final UserAddress userAddress) {
            // Pops every back-stack entry back to the root screen, then selects the new address.
            requireFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

            final OrderAheadActivity activity = (OrderAheadActivity) requireActivity();
            activity.selectDeliveryAddress(userAddress);
        }
    }
}
