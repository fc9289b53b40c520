/*
 * Presenter for the order review screen: it gathers cart items, the order-ahead configuration, the
 * current user and the cart's location from the use cases, has the order priced, and drives a
 * ReviewOrderView with the results. The chain starts in attachView: a non-empty cart triggers a
 * configuration request, a configuration with a still-valid ready time builds the order and loads
 * the location, and the location either starts pricing or shows the priced order already held.
 * User edits to the ready time, tip and instructions go back out through submit as configuration
 * updates. detachView drops every subscription and the view, so it must follow attachView.
 */
package com.meldelia.levelup.ui.locations;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.core.net.error.ErrorReason;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.orderahead.checkout.CartLocationObservable;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.orderahead.checkout.values.AmountValues;
import com.meldelia.levelup.orderahead.checkout.values.DateValues;
import com.meldelia.levelup.orderahead.checkout.values.TextValues;
import com.meldelia.levelup.orderahead.checkout.values.UrlValues;
import com.meldelia.levelup.orderahead.checkout.values.ValuesProvider;
import com.meldelia.levelup.rx.ErrorLoggingSubscriber;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.orderahead.BasePresenter;
import com.meldelia.levelup.ui.orderahead.review.view.ReviewOrderView;

import java.util.Date;
import java.util.List;

public final class OrderAheadReviewPresenter extends BasePresenter<ReviewOrderView> {

    /**
     * Last non-empty cart list; maybeRefreshOrder will not price the order while this is null.
     */
    @Nullable
    protected List<OrderAheadCartItem> cartItems;

    @NonNull
    protected final OrderAheadUseCases orderAheadManager;

    /**
     * Replaced on every cart emission after the previous one is unsubscribed, so only one
     * configuration subscriber is live.
     */
    @Nullable
    protected ResultCallback<OrderAheadConfiguration> configurationRequest;

    /**
     * Read without a null check by setTipPercent, setTipDollars, loadLocation and showOrder, so
     * those need a configuration to have arrived first.
     */
    @Nullable
    protected OrderAheadConfiguration configuration;

    @Nullable
    protected ResultCallback<List<OrderAheadCartItem>> cartRequest;

    @Nullable
    protected ResultCallback<User> userRequest;

    @Nullable
    protected ResultCallback<Location> locationRequest;

    /**
     * Stays null until the first pricing request, which is why every unsubscribe of it is guarded.
     */
    @Nullable
    protected ResultCallback<ApiResult<ViewableOrder>> orderRequest;

    @Nullable
    protected Order order;

    /**
     * Priced order; it is reset to null whenever the ready time, tip or cart changes, and null
     * means the order must be priced again before it can be shown or placed.
     */
    @Nullable
    protected ViewableOrder viewableOrder;

    @Nullable
    protected String specialInstructions;

    @Nullable
    protected Date readyDate;

    @Nullable
    protected ReviewOrderView view;

    /**
     * Set when maybeRefreshOrder starts a pricing request and cleared when a result arrives, so
     * repeated location emissions do not start duplicate requests.
     */
    protected boolean orderPending = false;

    @Nullable
    protected String phoneNumber;

    /**
     * Creates every request so detachView always has something to unsubscribe; only attachView and
     * loadLocation subscribe to them.
     */
    public OrderAheadReviewPresenter(@NonNull OrderAheadUseCases manager) {
        orderAheadManager = manager;
        configurationRequest = orderAheadManager.orderAheadConfig();
        cartRequest = orderAheadManager.cartItems();
        userRequest = orderAheadManager.currentUser();
        locationRequest = new CartLocationObservable(
                orderAheadManager.orderAheadRepository, orderAheadManager.locationRepository);

        // Submits a null ready time, so the stored configuration starts without a selected time.
        requestReadyTime(null);
    }

    public void attachView(@NonNull ReviewOrderView v) {
        view = v;
        view.setTitle(R.string.levelup_title_review_order);

        // A priced order kept from an earlier attach is shown at once; otherwise the spinner stays
        // until pricing finishes.
        if (viewableOrder != null) {
            view.showOrderContent();
        } else {
            view.showProgress();
        }

        cartRequest = orderAheadManager.cartItems();
        cartRequest.subscribe(new ErrorLoggingSubscriber<List<OrderAheadCartItem>>() {
            @Override
            public void onNext(final List<OrderAheadCartItem> cartItems) {
                // An empty cart closes the screen, and no configuration is requested for it.
                if (cartItems.isEmpty()) {
                    view.closeReviewOrder();
                    return;
                } else {
                    OrderAheadReviewPresenter.this.cartItems = cartItems;
                    view.showCartItems(cartItems);
                }
                configurationRequest.unsubscribe();
                configurationRequest = orderAheadManager.orderAheadConfig();
                configurationRequest.subscribe(new ErrorLoggingSubscriber<OrderAheadConfiguration>() {
                    @Override
                    public void onNext(@NonNull OrderAheadConfiguration configuration) {
                        OrderAheadReviewPresenter.this.configuration = configuration;

                        // A stored ready time that is already past is cleared locally and in the
                        // configuration; the location is not loaded on this branch, so pricing
                        // waits for a later configuration.
                        if (configuration.isReadyTimeBefore(Clock.now())) {
                            OrderAheadReviewPresenter.
                                    this.readyDate = null;
                            requestReadyTime(null);
                        } else {
                            OrderAheadReviewPresenter.
                                    this.readyDate = configuration.getSelectedReadyDate();
                            OrderAheadReviewPresenter.
                                    this.specialInstructions = configuration.getSpecialInstructions();
                            OrderAheadReviewPresenter.
                                    this.order = configuration.getOrder(
                                            OrderAheadReviewPresenter.this.cartItems);

                            loadLocation();
                        }
                    }
                });
            }
        });

        userRequest = orderAheadManager.currentUser();
        userRequest.subscribe(new ErrorLoggingSubscriber<User>() {
            @Override
            public void onNext(@NonNull User user) {
                // When the view requires a phone and the user's number fails the pattern, the
                // error is shown and phoneNumber keeps its earlier value.
                if (view.requiresPhone() && !isValidPhone(user.getPhone())) {
                    view.showPhoneError();
                } else {
                    phoneNumber = user.getPhone();
                }
            }
        });
    }

    public void detachView() {
        this.view = null;

        cartRequest.unsubscribe();
        configurationRequest.unsubscribe();
        locationRequest.unsubscribe();
        userRequest.unsubscribe();
        if (orderRequest != null) {
            orderRequest.unsubscribe();
        }

        // Writes the current ready time and instructions back into the configuration so they are
        // restored on the next attach.
        this.requestReadyTime(this.readyDate);
        this.submit(new TextValues(specialInstructions));
    }

    public void editCartItem(@NonNull OrderAheadCartItem item) {
        viewableOrder = null;
        readyDate = null;
        view.editItem(item);
    }

    public void setPhoneNumber(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * A new ready time is stored and the order priced again with it, as for a new tip; the picker
     * also reports the time it already shows, which changes nothing.
     */
    public void setReadyDate(@Nullable Date readyDate) {
        // Null-safe comparison: a stored date replaced by null counts as a change, while the same
        // date reported again sends no request.
        if (readyDate == null ? this.readyDate != null : !readyDate.equals(this.readyDate)) {
            viewableOrder = null;
            requestReadyTime(readyDate);
        }
        this.readyDate = readyDate;
    }

    public void setSpecialInstructions(@NonNull CharSequence instructions) {
        this.specialInstructions = instructions.toString();
    }

    public void setTipPercent(int tipPercent) {
        // Prices again when the percent differs or when a dollar tip is set; e.g. stored 15% with
        // no dollar tip and a pick of 15 sends nothing, while a pick of 18 submits.
        boolean run = tipPercent != configuration.getTipPercent() ? true : configuration.getTipDollars() != null;

        if (run) {
            viewableOrder = null;
            submit(new AmountValues(tipPercent));
        }
    }

    public void setTipDollars(@NonNull MonetaryValue tipAmount) {
        // A configuration with no dollar tip never equals the given amount, so the first dollar
        // tip always submits.
        boolean run = !tipAmount.equals(this.configuration.getTipDollars());

        if(run){
            viewableOrder = null;
            submit(new AmountValues(tipAmount));
        }
    }

    public void placeOrder() {
        view.hideKeyboard();

        // Checks run in order: a missing credit card first, then an invalid phone, and only then
        // is the completion URL submitted; viewableOrder must already be priced.
        if (viewableOrder.mustAddCreditCard() && view.needsCreditCard()) {
            view.showCreditCardPrompt();
        } else if (view.isContactInfoEnabled() && !isValidPhone(phoneNumber)) {
            view.showPhoneRequired();
        } else {
            final String url = viewableOrder.getOrderCompletionUrl();
            submit(new UrlValues(url));
            view.startProcessingOrder(phoneNumber);
        }
    }

    /**
     * Unlike maybeRefreshOrder, this neither checks order nor orderPending, and it shows no
     * progress.
     */
    public void refreshOrder() {
        viewableOrder = null;
        if (orderRequest != null) {
            orderRequest.unsubscribe();
        }
        orderRequest = orderAheadManager.viewableOrder(order);
        orderRequest.subscribe(orderCallback());
    }

    protected void loadLocation() {
        // Each new configuration loads the location again; the use case takes one subscriber at a
        // time, so the earlier one is dropped first.
        locationRequest.unsubscribe();
        locationRequest.subscribe(new ErrorLoggingSubscriber<Location>() {
            @Override
            public void onNext(Location location) {
                // Tips are offered when the location takes tips on pickup or the order is
                // delivered.
                final boolean tips = location.acceptsTipsOnPickup() ||
                        configuration.getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY;
                view.setTipsVisible(tips);
                // A null viewableOrder means the last price is stale, so the order is priced again
                // rather than shown.
                if (viewableOrder == null) {
                    maybeRefreshOrder();
                } else {
                    showOrder();
                }
            }
        });
    }

    @NonNull
    private rx.Subscriber<ApiResult<ViewableOrder>> orderCallback() {
        return new ErrorLoggingSubscriber<ApiResult<ViewableOrder>>() {

            @Override
            public void onNext(ApiResult<ViewableOrder> result) {
                orderPending = false;
                ApiResponse response = result.response;
                if (response.isSuccessful()) {
                    viewableOrder = result.body;
                    showOrder();
                } else {
                    // An invalid-cart error wins over a server error; it empties the cart and
                    // reloads the menu but leaves the screen open, while both other failures close
                    // it.
                    final boolean hasError = response.getError(ErrorObject.ORDER,
                            ErrorReason.CART_INVALID) != null;
                    final boolean serverError = response.errorCode == ErrorCode.ERROR_SERVER;
                    if (hasError) {
                        view.showCartUnavailable();
                        view.clearCart();
                        view.reloadMenu();
                    } else if (serverError) {
                        view.showErrorMessage(response);
                        view.closeReviewOrder();
                    } else {
                        view.showRequestError(response);
                        view.closeReviewOrder();
                    }
                }
            }
        };
    }

    protected void showOrder(){
        final Date recommendedReadyTime = viewableOrder.getSoonestAvailableReadyTime();
        // If the configured ready time is earlier than the soonest the order can be ready, that
        // soonest time is submitted instead and nothing is shown yet.
        final boolean errorShowing = configuration.isReadyTimeBefore(recommendedReadyTime);
        if(errorShowing){
            OrderAheadReviewPresenter.this.requestReadyTime(recommendedReadyTime);
        } else {
            view.showOrderDetails(viewableOrder,configuration);
            // When a credit card is required, the tip amount is not set.
            if (viewableOrder.mustAddCreditCard() && view.needsCreditCard()) {
                view.showCreditCardRequired();
            } else {
                view.setTipAmount(viewableOrder.getTotalAmount());
            }
            if (viewableOrder.allowsSpecialInstructions()) {
                view.setSpecialInstructions(configuration.getSpecialInstructions(),
                        viewableOrder.getSpecialInstructionsCharacterLimit());
            }
            view.showOrderContent();
        }
    }

    protected static boolean isValidPhone(final String phone) {
        // Null fails; otherwise the whole string must match Android's phone pattern.
        return phone != null && Patterns.PHONE.matcher(phone).matches();
    }

    protected void maybeRefreshOrder() {
        if (order != null && cartItems != null) {
            // Skips starting a second pricing request while one is still outstanding.
            if (!orderPending) {
                orderPending = true;
                view.showProgress();
                viewableOrder = null;
                if (orderRequest != null) {
                    orderRequest.unsubscribe();
                }
                orderRequest = orderAheadManager.viewableOrder(order);
                orderRequest.subscribe(orderCallback());
            }
        }
    }

    protected void requestReadyTime(@Nullable Date readyTime) {
        submit(new DateValues(readyTime));
    }

    /**
     * The update is started and its result only reaches the error-logging subscriber; callers do
     * not wait for it.
     */
    private void submit(@NonNull final ValuesProvider values) {
        orderAheadManager.updateOrderAheadConfig(values)
                .subscribe(new ErrorLoggingSubscriber());
    }
};
