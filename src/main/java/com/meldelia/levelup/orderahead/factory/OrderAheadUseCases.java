package com.meldelia.levelup.orderahead.factory;

import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.orderahead.checkout.CompletedOrderObservable;
import com.meldelia.levelup.orderahead.checkout.OrderAheadCartItemsObservable;
import com.meldelia.levelup.orderahead.checkout.OrderAheadConfigObservable;
import com.meldelia.levelup.orderahead.checkout.OrderViewableObservable;
import com.meldelia.levelup.orderahead.checkout.UserObservable;
import com.meldelia.levelup.orderahead.checkout.values.OrderAheadConfigurationLoader;
import com.meldelia.levelup.orderahead.checkout.values.ValuesProvider;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;

import java.util.List;

/**
 * Build all the {@link ResultCallback use cases} for order ahead operations.
 */
public final class OrderAheadUseCases {

    /**
     * Shared by every use case built here. Each factory method creates a fresh use case on each
     * call.
     */
    public final OrderAheadRepository orderAheadRepository;
    /**
     * Stored but not used by any factory method in this class.
     */
    public final LocationRepository locationRepository;

    /**
     * Construct a new {@link OrderAheadUseCases}.
     *
     * @param orderAheadRepository the repository for order ahead data
     * @param locationLocalRepository the repository for location data
     */
    public OrderAheadUseCases(final OrderAheadRepository orderAheadRepository,
                              final LocationRepository locationLocalRepository) {
        this.orderAheadRepository = orderAheadRepository;
        this.locationRepository = locationLocalRepository;
    }

    /**
     * @return a {@link ResultCallback} that will return {@link OrderAheadCartItem} models:
     * {@link OrderAheadRepository#loadCartItems()}.
     */
    public final ResultCallback<List<OrderAheadCartItem>> cartItems() {
        // A new instance on each call, so separate subscribers do not share state.
        return new OrderAheadCartItemsObservable(orderAheadRepository);
    }

    /**
     * @return a {@link ResultCallback} that will return {@link OrderAheadConfiguration} models:
     * {@link OrderAheadRepository#loadOrderAheadConfiguration()}.
     */
    public final ResultCallback<OrderAheadConfiguration> orderAheadConfig() {
        return new OrderAheadConfigObservable(orderAheadRepository);
    }

    /**
     * @param orderId the id of the completed order to query
     * @return the completed order response wrapped in an {@link ApiResult}
     * @see OrderAheadRepository#fetchCompletedOrder(String)
     */
    public final ResultCallback<ApiResult<CompletedOrder>> completedOrder(
            final String orderId) {
        return new CompletedOrderObservable(orderAheadRepository, orderId);
    }

    /**
     * @param provider the wrapper for the values to update the configuration with
     * @return an {@link ResultCallback} that will return a {@link OrderAheadConfiguration model}
     * after updating it with the {@link ValuesProvider provided values}.
     */
    public final ResultCallback<OrderAheadConfiguration> updateOrderAheadConfig(final ValuesProvider provider) {
        // The lookup captures this factory and the provider, so the values are read only when the
        // loader calls load.
        return new OrderAheadConfigurationLoader(new ConfigurationLookup(this, provider));
    }

    /**
     * @return a {@link ResultCallback} that will return the {@link User current order ahead user}:
     * {@link OrderAheadRepository#loadCurrentUser()}. If no such
     * user exists, this will fetch it: {@link
     * OrderAheadRepository#fetchRemoteUser()}.
     */
    public final ResultCallback<User> currentUser() {
        // The user is loaded locally first, and a remote fetch happens only when none is stored.
        return new UserObservable(orderAheadRepository);
    }

    /**
     * @param order the order to place
     * @return the initial result of placing the order, or an error
     * @see OrderAheadRepository#placeOrder(Order)
     */
    public final ResultCallback<ApiResult<ViewableOrder>> viewableOrder(final Order order) {
        // The order is placed when subscribed, not when this method is called.
        return new OrderViewableObservable(orderAheadRepository, order);
    }

}
