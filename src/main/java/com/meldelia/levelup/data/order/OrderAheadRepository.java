/*
 * Keeps order-ahead cart items and the order-ahead configuration in content providers, reads them
 * back through loader-backed observables, and sends order and user requests through
 * RequestExecutor. Its only state is the application context, which every provider call, loader
 * and request uses. Cart inserts, updates and deletes also stamp the configuration's last cart add
 * time, and clearCart resets those cart fields. Cart writes run at once on the calling thread.
 * updateOrderAheadConfiguration and saveUser wait until the returned observable is subscribed.
 * loadUser chains loadCurrentUser, fetchRemoteUser and saveUser, using the small Func1 helpers in
 * this package.
 */
package com.meldelia.levelup.data.order;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.factory.json.orderahead.OrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.NetRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ApiRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.net.parser.orderahead.CompletedOrderParser;
import com.meldelia.levelup.core.net.parser.orderahead.OrderStatusParser;
import com.meldelia.levelup.core.net.parser.orderahead.ViewableOrderParser;
import com.meldelia.levelup.core.net.parser.UserParser;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.RequestExecutor;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.CartItemLoader;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * This repository serves as the bridge between the application and the remote
 * providers for data.
 */
public final class OrderAheadRepository {

    /**
     * The current application context.
     */
    @NonNull
    public final Context mAppContext;

    /**
     * Create a new instance of this repository.
     *
     * @param context the context with which to perform persisted data
     *                operations.
     */
    public OrderAheadRepository(@NonNull final Context context) {
        // Only the application context is kept, so the repository never holds on to the caller's
        // shorter-lived context.
        mAppContext = context.getApplicationContext();
    }

    /**
     * Each item gets its own one-operation batch followed by its own configuration write, so the
     * items are not inserted as one batch. An empty list writes nothing, not even the timestamp.
     */
    public void saveCartItems(@NonNull final List<OrderAheadCartItem> cartItems) {
        for (final OrderAheadCartItem cartItem : cartItems) {
            final Uri contentUri = OrderAheadCartItemProvider.getContentUri(mAppContext);

            final ContentValues contentValues = OrderAheadCartItemProvider.toContentValues(cartItem);

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(ContentProviderOperation.newInsert(contentUri)
                                                   .withValues(contentValues)
                                                   .build());

            ContentOperations.applyBatch(mAppContext, contentUri.getAuthority(), operations);

            // Only the last cart add time is placed in these values; it is the current clock time
            // in milliseconds.
            final ContentValues configUpdateValues = new OrderAheadConfigurationProvider.Builder()
                    .setLastCartAddAt(Clock.now().getTime()).values;
            // Uses the same configuration URI and selection as clearCart and
            // updateOrderAheadConfiguration, so all of them target the same configuration rows.
            ProviderValuesUtils.updateOrInsert(mAppContext, OrderAheadConfigurationProvider
                    .getContentUri(mAppContext), configUpdateValues, OrderAheadConfigurationProvider
                    .getSelection());
        }
    }

    @NonNull
    @CheckResult
    public rx.Observable<List<OrderAheadCartItem>> loadCartItems() {
        // The read is delegated to CartItemLoader through LoaderBinder; the observable is handed
        // back unsubscribed, hence the CheckResult annotation.
        return LoaderBinder.bindLoader(new CartItemLoader(mAppContext));
    }

    public void clearCart() {
        final Uri orderAheadCartItemUri = OrderAheadCartItemProvider.getContentUri(mAppContext);

        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        // The delete has no selection, so it removes every cart row.
        contentProviderOperations.add(ContentProviderOperation.newDelete(orderAheadCartItemUri)
                                                              .build());

        ContentOperations
                .applyBatch(mAppContext, orderAheadCartItemUri.getAuthority(), contentProviderOperations);

        // The cart details are reset to match an empty cart: no last add time, no ready time, no
        // tip amount and no special instructions.
        final ContentValues cartDetail = new OrderAheadConfigurationProvider.Builder().setLastCartAddAt(null)
                                                                                      .setSelectedReadyTime(null)
                                                                                      .setTipDollars(null)
                                                                                      .setSpecialInstructions(null)
                                                                                      .values;
        ProviderValuesUtils
                .updateOrInsert(mAppContext, OrderAheadConfigurationProvider
                        .getContentUri(mAppContext), cartDetail, OrderAheadConfigurationProvider
                        .getSelection());
    }

    /**
     * Issues a GET to the full order URL given by the caller, using the context and request config
     * of a fresh ApiRequestFactory. The body is parsed into a CompletedOrder wrapped in an
     * ApiResult.
     */
    @CheckResult
    @NonNull
    public rx.Observable<ApiResult<CompletedOrder>> fetchCompletedOrder(
            @NonNull final String orderUrl) {
        final RequestFactory requestFactory = newRequestFactory();
        final NetRequest apiRequest = new NetRequest(requestFactory.context, HttpMethod.GET,
                Uri.parse(orderUrl), requestFactory.requestConfig);
        return new RequestExecutor(mAppContext, apiRequest).executeAsync(new CompletedOrderParser());
    }

    @CheckResult
    @NonNull
    public rx.Observable<OrderAheadConfiguration> loadOrderAheadConfiguration() {
        return LoaderBinder.bindLoader(new OrderAheadConfigurationLoader(mAppContext));
    }

    @CheckResult
    @NonNull
    public rx.Observable<ApiResult<OrderStatus>> placeOrder(@NonNull final Order order) {
        final RequestFactory requestFactory = newRequestFactory();

        // POSTs the order, serialized by OrderJsonFactory, to "order_ahead/orders" with the "v15"
        // version string.
        final NetRequest placeOrderRequest = new NetRequest(requestFactory.context, HttpMethod.POST,
                "v15", "order_ahead/orders", null, new OrderJsonFactory().toRequestSerializer(order),
                requestFactory.requestConfig);

        // Unlike the GET fetches, the executor here is also given a list holding both OK and
        // PROCESSING alongside the parser.
        return new RequestExecutor(mAppContext, placeOrderRequest).executeAsync(new OrderStatusParser(),
                Arrays.asList(ErrorCode.OK, ErrorCode.PROCESSING));
    }

    /**
     * The write and the re-read both happen inside fromCallable, so the provider is not touched
     * until subscription, and they run on the subscriber's thread. The configuration emitted is
     * read back after the write, not built from the given values, so it also carries columns the
     * caller did not change.
     */
    @NonNull
    @CheckResult
    public rx.Observable<OrderAheadConfiguration> updateOrderAheadConfiguration(
            @NonNull final ContentValues configurationValues) {

        return rx.Observable.fromCallable((Callable<OrderAheadConfiguration>)() -> {

            final Uri contentUri = OrderAheadConfigurationProvider.getContentUri(mAppContext);

            ProviderValuesUtils.updateOrInsert(mAppContext, contentUri, configurationValues,
                    OrderAheadConfigurationProvider.getSelection());

            // Declared outside the try so the finally block can reach it; it stays null if the
            // query throws.
            Cursor cursor = null;

            try {
                // No projection, selection or sort order is given, so every column of every
                // configuration row reaches the cursor factory.
                cursor = mAppContext
                        .getContentResolver()
                        .query(
                                OrderAheadConfigurationProvider.getContentUri(mAppContext),
                                null,
                                null,
                                null, null);

                return new OrderAheadConfigurationCursorFactory(mAppContext).from(cursor);
            } finally {
                // A ContentResolver query may return null, hence the guard. Closing in finally
                // also frees the cursor when the factory throws.
                if (null != cursor) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Retrieves the user associated with this LevelUp instance. The data flow:
     * <ol>
     * <li>Load user from disk</li>
     * <li>Fetch remote user data</li>
     * <li>If fetch is successful, persist the remote data to disk</li>
     * <li>Return remote user data</li>
     * </ol>
     *
     * @return an Observable that emits the stored User and then the fetched User
     */
    @NonNull
    @CheckResult
    public rx.Observable<User> loadUser() {

        // The first stored user comes first, then the fetched one. The fetch path drops null
        // results, unwraps the payload and saves it before emitting. The final takeWhile ends the
        // stream at the first null user, so an empty store emits nothing.
        return rx.Observable.concat(loadCurrentUser().take(1), fetchRemoteUser()
                .filter(NotNullPredicate.INSTANCE)
                .filter(ResultUserMapper.INSTANCE)
                .map(ResultPayloadMapper.INSTANCE)
                .flatMap((rx.functions.Func1<User, rx.Observable>) this::saveUser)).takeWhile(UserNotNullFilter.INSTANCE);
    }

    /**
     * Same GET-and-parse pattern as fetchCompletedOrder, but the URL comes from the given order
     * status and the body is parsed into a ViewableOrder.
     */
    @NonNull
    @CheckResult
    public rx.Observable<ApiResult<ViewableOrder>> fetchViewableOrder(@NonNull final OrderStatus orderStatus) {
        final RequestFactory requestFactory = newRequestFactory();
        final String orderUrl = orderStatus.getOrderUrl();
        final NetRequest orderDetailRequest = new NetRequest(requestFactory.context, HttpMethod.GET,
                Uri.parse(orderUrl), requestFactory.requestConfig);
        return new RequestExecutor(mAppContext, orderDetailRequest)
                .executeAsync(new ViewableOrderParser());
    }

    @NonNull
    @CheckResult
    public rx.Observable<ApiResult<User>> fetchUser(@NonNull final String userId) {
        // Targets one user id through the builder with a fresh RequestConfig. fetchRemoteUser
        // instead takes the factory's createRequest, which sets no id here.
        final ApiRequest request = new UserRequestFactory.Builder(mAppContext, new RequestConfig())
                .setUserId(userId)
                .build();

        return new RequestExecutor(mAppContext, request).executeAsync(new UserParser());
    }

    @CheckResult
    @NonNull
    public rx.Observable<User> saveUser(@NonNull final User user) {
        // The write happens in UserSaveTask only once subscribed. The emitted item is the same
        // User that was written, which lets loadUser flatMap straight onto it.
        return rx.Observable.fromCallable(new UserSaveTask(this, user));
    }

    @NonNull
    public ApiRequestFactory newRequestFactory() {
        // A new factory and RequestConfig are made on every call, so requests share no
        // configuration object.
        return new ApiRequestFactory(mAppContext, new RequestConfig());
    }

    @CheckResult
    @NonNull
    public rx.Observable<User> loadCurrentUser() {
        // Supplies loadUser's stored user; loadUser takes only the first item of this stream.
        return LoaderBinder.bindLoader(new UserLoader(mAppContext));
    }

    @NonNull
    @CheckResult
    public rx.Observable<ApiResult<User>> fetchRemoteUser() {
        final UserRequestFactory userRequestFactory = new UserRequestFactory(mAppContext,
                new RequestConfig());

        final NetRequest request = userRequestFactory.createRequest();

        // In loadUser this result is dropped when null or unsuccessful, then unwrapped to its body
        // and saved.
        return new RequestExecutor(mAppContext, request).executeAsync(new UserParser());
    }

    /**
     * Deletes the one row whose _ID matches, with the id passed as a bound argument. For example,
     * id 7 gives selection "_id = ?" with arguments {"7"}. Afterwards the configuration's last
     * cart add time is set to now, the same stamp written after an insert or update.
     */
    public void deleteCartItem(final long id) {
        final String selection = String.format(Locale.US, "%s = ?", BaseColumns._ID);
        final String[] selectionArgs = new String[]{Long.toString(id)};

        final ContentProviderOperation operation = ContentProviderOperation.newDelete(
                OrderAheadCartItemProvider.getContentUri(mAppContext))
                                                                           .withSelection(selection, selectionArgs)
                                                                           .build();

        applyOperation(operation, new OrderAheadConfigurationProvider.Builder().setLastCartAddAt(Clock
                .now().getTime()).values);
    }

    public void updateCartItem(@NonNull final OrderAheadCartItem cartItem) {
        // The update is matched by _ID, so a null id throws an Error before anything is written.
        if (null == cartItem.getId()) {
            throw new Error("Existing cart item must have a unique id set. Id was null");
        }

        final Uri contentUri = OrderAheadCartItemProvider.getContentUri(mAppContext);
        final String selection = String.format(Locale.US, "%s = ?", BaseColumns._ID);
        final String[] selectionArgs = new String[]{Long.toString(cartItem.getId())};

        // Every value toContentValues produces for the item replaces the stored row's value for
        // that key.
        final ContentValues contentValues = OrderAheadCartItemProvider.toContentValues(cartItem);

        final ContentProviderOperation operation = ContentProviderOperation.newUpdate(contentUri)
                                                                           .withSelection(selection, selectionArgs)
                                                                           .withValues(contentValues)
                                                                           .build();

        applyOperation(operation, new OrderAheadConfigurationProvider.Builder().setLastCartAddAt(Clock
                .now().getTime()).values);

    }

    /**
     * Shared by deleteCartItem and updateCartItem: applies one cart operation as a batch, then
     * writes the configuration values. Here the configuration write goes through batchUpsert,
     * where saveCartItems and clearCart use updateOrInsert.
     */
    private void applyOperation(@NonNull final ContentProviderOperation operation,
            @NonNull final ContentValues configUpdateValues) {
        final Uri contentUri = OrderAheadCartItemProvider.getContentUri(mAppContext);

        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(operation);


        // The authority comes from the cart URI, so the operation passed in must target the cart
        // provider.
        ContentOperations.applyBatch(mAppContext, contentUri.getAuthority(), operations);

        ProviderValuesUtils.batchUpsert(mAppContext, OrderAheadConfigurationProvider
                .getContentUri(mAppContext), configUpdateValues, OrderAheadConfigurationProvider
                .getSelection());
    }
}
