/*
 * Builds the Review Order screen state by loading the order-ahead configuration, cart items and
 * current user, placing the order, polling until the server has a viewable order, and merging all
 * of it with upsell results. refresh joins these repository streams with zip, so a combined
 * OrderViewState comes only after every source has emitted, and the stream starts with
 * OrderDismissed before that. The configuration field set by refresh is read later by
 * getRefreshResult, and cachedRefreshSuccess is replaced on each refresh.
 * ConfigurationRefreshMapper lets an upstream stream of configurations drive refresh.
 * toStartOrderResult maps failed API responses to StartOrderError values, which getRefreshResult
 * turns into error states.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.error.ErrorReason;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.checkout.OrderInfo;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

/**
 * Handles the nuts and bolts of retrieving all the info we need to display the Review Order screen
 */
public class RefreshOrderUseCase {

    private final OrderAheadRepository orderAheadRepository;
    /**
     * Public and reassigned by every refresh call; it starts as an empty stream so switchIfEmpty
     * has something to fall back to on the first refresh.
     */
    public rx.Observable<OrderViewState.OrderSuccess> cachedRefreshSuccess;
    /**
     * Stored by refresh and read in getRefreshResult when building OrderInfo, so it holds whatever
     * configuration the most recent refresh call received, which may differ from the one that
     * started a refresh still in progress.
     */
    private ReviewOrderConfiguration configuration;
    private final SchedulerProvider schedulers;
    /**
     * Fixed when the use case is built, not when a refresh runs; hasTimesForToday compares against
     * this date, so a long-lived instance keeps comparing against the day it was created.
     */
    private final Date today;
    private final UpsellItemsLoader upsellUseCase;

    /**
     * Takes the reference date explicitly; the public constructor passes the current time.
     */
    private RefreshOrderUseCase(OrderAheadRepository orderAheadRepository, SchedulerProvider schedulers, Date today, UpsellItemsLoader upsellUseCase) {
        this.orderAheadRepository = orderAheadRepository;
        this.schedulers = schedulers;
        this.today = today;
        this.upsellUseCase = upsellUseCase;
        cachedRefreshSuccess = rx.Observable.empty();
    }

    public RefreshOrderUseCase(OrderAheadRepository orderAheadRepository, SchedulerProvider schedulers, UpsellItemsLoader upsellUseCase) {
        this(orderAheadRepository, schedulers, Calendar.getInstance().getTime(), upsellUseCase);
    }

    /**
     * Combines the first configuration with the first cart item list and asks the configuration to
     * build an Order from those items; first() on each source takes one emission and signals
     * NoSuchElementException if the source ends empty.
     */
    private rx.Observable<Order> getOrder() {
        return orderAheadRepository
            .loadOrderAheadConfiguration()
            .first()
            .flatMap(new rx.functions.Func1<OrderAheadConfiguration, rx.Observable<List<OrderAheadCartItem>>>() {
                @Override
                public rx.Observable<List<OrderAheadCartItem>> call(OrderAheadConfiguration orderAheadConfiguration) {
                    // Cart items are loaded only after the configuration arrives, and the result
                    // selector below receives both values together.
                    return orderAheadRepository
                        .loadCartItems()
                        .first();
                }
            }, new rx.functions.Func2<OrderAheadConfiguration, List<OrderAheadCartItem>, Order>() {
                @Override
                public Order call(OrderAheadConfiguration orderAheadConfiguration, List<OrderAheadCartItem> orderAheadCartItems) {
                    return orderAheadConfiguration.getOrder(orderAheadCartItems);
                }
            })
            .map(new rx.functions.Func1<Order, Order>() {
                @Override
                public Order call(Order order) {
                    // A null order is turned into a thrown Error rather than passed downstream, so
                    // placeOrder and the upsell lookup never receive null.
                    if (order == null) {
                        throw new Error("Could not create order");
                    }
                    return order;
                }
            });
    }

    /**
     * Create the observable used to refresh the review order screen
     * @param reviewOrderConfiguration The view-specific configuration object
     */
    private rx.Observable<OrderViewState> refresh(final ReviewOrderConfiguration reviewOrderConfiguration) {
        // Must be stored before the stream runs, because getRefreshResult reads the field when the
        // zip fires.
        configuration = reviewOrderConfiguration;

        // Loaded separately from the cart items read inside getOrder, so the list shown on screen
        // and used for the total comes from its own repository read.
        final rx.Observable<List<OrderAheadCartItem>> cartItems = RefreshOrderUseCase.this.orderAheadRepository
            .loadCartItems()
            .first();
        // upsells and validatedOrder each subscribe to this stream on their own, so the chain
        // built by getOrder is subscribed twice per refresh.
        final rx.Observable<Order> orderObservable = getOrder();
        rx.Observable<String> specialInstructions = orderAheadRepository.loadOrderAheadConfiguration()
                .first()
                .map(new rx.functions.Func1<OrderAheadConfiguration, String>() {
                    @Override
                    public String call(OrderAheadConfiguration orderAheadConfiguration) {
                        String instructions = orderAheadConfiguration.getSpecialInstructions();
                        // A missing value becomes an empty string, so OrderInfo always gets a
                        // non-null special instructions string.
                        return instructions == null ? "" : instructions;
                    }
                });
        rx.Observable<String> userPhone = orderAheadRepository
            .loadCurrentUser()
            .first()
            .map(new rx.functions.Func1<User, String>() {
                @Override
                public String call(User user) {
                    // Only the phone number is kept, passed through as the user holds it.
                    return user.getPhone();
                }
            });

        final rx.Observable<UpsellUpdateResult> upsells = orderObservable
            .flatMap(new rx.functions.Func1<Order, rx.Observable<UpsellUpdateResult>>() {
                @Override
                public rx.Observable<UpsellUpdateResult> call(Order order) {
                    // Upsells are looked up for the built order independently of placing it, since
                    // both branches start from orderObservable.
                    return upsellUseCase.get(order);
                }
            });

        final rx.Observable<StartOrderResult> validatedOrder = orderObservable
            .flatMap(new rx.functions.Func1<Order, rx.Observable<ApiResult<OrderStatus>>>() {
                @Override
                public rx.Observable<ApiResult<OrderStatus>> call(Order order) {
                    // Placing the order is subscribed on the computation scheduler; its result,
                    // success or failure, goes to validateOrder, which either polls for the
                    // viewable order or converts the failure.
                    return orderAheadRepository.placeOrder(order).subscribeOn(schedulers.computation());
                }
            })
            .flatMap(new rx.functions.Func1<ApiResult<OrderStatus>, rx.Observable<StartOrderResult>>() {
                @Override
                public rx.Observable<StartOrderResult> call(ApiResult<OrderStatus> orderStatusApiResult) {
                    return validateOrder(orderStatusApiResult);
                }
            });

        // Combines everything into one result and shares it once connected
        rx.Observable<OrderViewState> observable = rx.Observable.zip(
            cartItems,
            specialInstructions,
            userPhone,
            upsells,
            validatedOrder,
            new rx.functions.Func5<List<OrderAheadCartItem>, String, String, UpsellUpdateResult, StartOrderResult, OrderViewState>() {
                @Override
                public OrderViewState call(List<OrderAheadCartItem> orderAheadCartItems, String specialInstructions, String userPhone, UpsellUpdateResult upsellResult, StartOrderResult orderResult) {
                    // zip pairs one emission from each of the five sources, so with each giving
                    // one value this runs once per refresh; if any source fails, the zipped stream
                    // fails and no combined state is produced.
                    return getRefreshResult(orderAheadCartItems, specialInstructions, userPhone, upsellResult, orderResult);
                }
            })
            .startWith(OrderViewState.OrderDismissed.INSTANCE).cache().replay(1)
            .autoConnect();

        // Each refresh replaces the cached success stream with a new one. The new stream gives
        // this refresh's OrderSuccess values, or the previous cached stream when there are none, so
        // subscribers to the field can still get a success from an earlier refresh.
        cachedRefreshSuccess = observable
            .first()
            .filter(new rx.functions.Func1<OrderViewState, Boolean>() {
                @Override
                public Boolean call(OrderViewState state) {
                    return state instanceof OrderViewState.OrderSuccess;
                }
            })
            .cast(OrderViewState.OrderSuccess.class)
            .switchIfEmpty(cachedRefreshSuccess);

        // autoConnect starts the work on the first subscription, and later subscribers receive the
        // replayed latest value instead of triggering another placeOrder call.
        return observable;
    }

    /**
     * Turns the combined inputs into one screen result. A StartOrderResult or UpsellUpdateResult subtype
     * that is not handled here throws NoWhenBranchMatchedException, so any new subtype needs its
     * own branch.
     */
    private OrderViewState getRefreshResult(List<OrderAheadCartItem> cartItems, String specialInstructions, String userPhone, UpsellUpdateResult upsellResult, StartOrderResult orderResult) {
        ReviewOrderItem.UpsellList upsellList;
        // UpsellsReceived yields its list; NoUpsellsFound yields null, so OrderInfo gets null when
        // there are no upsells.
        if (upsellResult instanceof UpsellUpdateResult.UpsellsReceived) {
            upsellList = ((UpsellUpdateResult.UpsellsReceived) upsellResult).upsellList;
        } else {
            if (!upsellResult.equals(UpsellUpdateResult.NoUpsellsFound.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            upsellList = null;
        }

        if (orderResult instanceof StartOrderResult.StartOrderSuccess) {
            ViewableOrder viewableOrder = ((StartOrderResult.StartOrderSuccess) orderResult).getViewableOrder();
            if (viewableOrder == null) {
                throw new Error("Viewable order was null when attempting to build order info object");
            }
            // The days list has one entry per distinct day of the year, while the times list keeps
            // every available date; for example three slots spread over two days give two days and
            // three times.
            List<Date> availableDays = RefreshOrderUseCase.distinctDays(viewableOrder.getAvailableAtDates());
            List<Date> availableTimes = viewableOrder.getAvailableAtDates();
            // Delivery and service fees stay null when the order has none, so OrderInfo can tell a
            // missing fee from a zero one, while calculateTotal counts both as zero. Discount,
            // spend, tax and tip are read without null checks.
            Long deliveryFee = null;
            if (viewableOrder.getDeliveryFeeAmount() != null) {
                deliveryFee = viewableOrder.getDeliveryFeeAmount().getAmount();
            }
            long discountAmount = viewableOrder.getDiscountAmount().getAmount();
            Long serviceFee = null;
            if (viewableOrder.getServiceFeeAmount() != null) {
                serviceFee = viewableOrder.getServiceFeeAmount().getAmount();
            }
            long spendAmount = viewableOrder.getSpendAmount().getAmount();
            long taxAmount = viewableOrder.getTaxAmount().getAmount();
            long tipAmount = viewableOrder.getTipAmount().getAmount();
            // The total is recomputed from cart item amounts and order charges rather than taken
            // from spendAmount; see calculateTotal for a worked number.
            long total = calculateTotal(cartItems, viewableOrder);

            OrderInfo oi = new OrderInfo(
                viewableOrder.allowsSpecialInstructions(),
                availableDays,
                availableTimes,
                cartItems,
                configuration,
                deliveryFee,
                discountAmount,
                specialInstructions,
                viewableOrder.getSpecialInstructionsCharacterLimit(),
                viewableOrder.getLocationTitle(),
                viewableOrder.getLocationSubtitle(),
                viewableOrder.mustAddCreditCard(),
                serviceFee,
                viewableOrder.getSoonestAvailableReadyTime(),
                spendAmount,
                total,
                taxAmount,
                tipAmount,
                userPhone,
                upsellList
            );
            // Only the first available time is compared with today, so this assumes the times are
            // in ascending order. An empty list of available times gives false. The check
            // matches the day of the year only, so the year of either date is not part of the
            // comparison.
            boolean hasTimesForToday = !availableTimes.isEmpty() && RefreshOrderUseCase.dayOfYear(CollectionsKt.first(availableTimes)) == RefreshOrderUseCase.dayOfYear(today);
            return new OrderViewState.OrderSuccess(oi, hasTimesForToday);
        } else if (orderResult instanceof StartOrderResult.StartOrderError) {
            StartOrderResult.StartOrderError error = (StartOrderResult.StartOrderError) orderResult;
            // A titled error becomes a full OrderError with title, message and resource id; an
            // untitled one becomes an inline error showing its message or the fixed fallback text.
            // From toStartOrderResult, cart-invalid and server errors carry a title, and other
            // failures do not.
            if (error.getErrorTitle() != null) {
                return new OrderViewState.OrderError(error.getErrorTitle(), error.getErrorMessage(), error.getErrorMessageId());
            } else {
                String message = "Something went wrong";
                if (error.getErrorMessage() != null) {
                    message = error.getErrorMessage();
                }
                return new OrderViewState.InlineOrderError(message);
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Keeps the first date seen for each day of the year, in input order; for example 9:00 and
     * 12:00 on one day plus 9:00 the next day give two dates, that day's 9:00 and the next day's
     * 9:00. Dates on the same day number in different years collapse into one, since only the day
     * number is compared.
     */
    private static List<Date> distinctDays(List<? extends Date> dates) {
        HashSet<Integer> seenDays = new HashSet<>();
        List<Date> distinctDates = new ArrayList<>();

        for (Date date : dates) {
            if (seenDays.add(RefreshOrderUseCase.dayOfYear(date))) {
                distinctDates.add(date);
            }
        }

        return distinctDates;
    }

    /**
     * Uses a Calendar in the default time zone, so which day a date falls on depends on the device
     * settings; the result runs from 1 to 365, or 366 in leap years.
     */
    private static int dayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Sums item amounts, adds delivery fee, service fee, tax and tip, and subtracts the discount,
     * with a missing fee counting as 0. For example items of 500 and 250, delivery 200, no service
     * fee, discount 100, tax 60 and tip 90 give 750 + 200 + 0 - 100 + 60 + 90 = 1000.
     */
    private static long calculateTotal(List<OrderAheadCartItem> cartItems, ViewableOrder viewableOrder) {
        int calculatedTotal = 0;
        for (OrderAheadCartItem item : cartItems) {
            calculatedTotal += (int) item.getAmount().getAmount();
        }
        long deliveryFee = 0;
        if (viewableOrder.getDeliveryFeeAmount() != null) {
            deliveryFee = viewableOrder.getDeliveryFeeAmount().getAmount();
        }
        long serviceFee = 0;
        if (viewableOrder.getServiceFeeAmount() != null) {
            serviceFee = viewableOrder.getServiceFeeAmount().getAmount();
        }
        long discount = viewableOrder.getDiscountAmount().getAmount();
        long tip = viewableOrder.getTipAmount().getAmount();
        long tax = viewableOrder.getTaxAmount().getAmount();
        return calculatedTotal + deliveryFee + serviceFee - discount + tax + tip;
    }

    /**
     * Taking the result of the placeOrder api call, poll for the viewable order
     * @param orderStatusApiResult result of the placeOrder api call
     * @return An observable containing the result of the start order process.
     */
    private rx.Observable<StartOrderResult> validateOrder(
        final ApiResult<OrderStatus> orderStatusApiResult) {
        // Only a successful placeOrder leads to polling; a failed one becomes a single
        // StartOrderError through toStartOrderResult.
        if (orderStatusApiResult.isSuccess()) {
            OrderStatus orderStatus = orderStatusApiResult.getBody();
            rx.Observable<ApiResult<ViewableOrder>> viewableOrder = orderAheadRepository
                .fetchViewableOrder(orderStatus)
                .subscribeOn(schedulers.computation())
                .observeOn(schedulers.background())
                // Resubscribe after a delay while the order is still processing
                .repeatWhen(new rx.functions.Func1() {
                    @Override
                    public Object call(Object completions) {
                        // Each time a fetch completes, the completions stream emits and the delay
                        // schedules a resubscription one second later, which calls
                        // fetchViewableOrder again; this keeps going until takeUntil below ends
                        // the stream.
                        return ((rx.Observable) completions).delay(1000L, TimeUnit.MILLISECONDS);
                    }
                })
                .takeUntil(new rx.functions.Func1<ApiResult<ViewableOrder>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<ViewableOrder> viewableOrderApiResult) {
                        // takeUntil passes on the first result that is not PROCESSING and then
                        // unsubscribes, which also stops the repeating.
                        return viewableOrderApiResult.getStatus() != ErrorCode.PROCESSING;
                    }
                })
                .filter(new rx.functions.Func1<ApiResult<ViewableOrder>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<ViewableOrder> viewableOrderApiResult) {
                        // PROCESSING results are dropped so downstream sees only the final one;
                        // for example PROCESSING, PROCESSING, then success means two repeats about
                        // a second apart and one emitted success.
                        return viewableOrderApiResult.getStatus() != ErrorCode.PROCESSING;
                    }
                });

            rx.Observable<StartOrderResult> result = viewableOrder
                .map(new rx.functions.Func1<ApiResult<ViewableOrder>, StartOrderResult>() {
                    @Override
                    public StartOrderResult call(ApiResult<ViewableOrder> viewableOrderApiResult) {
                        // A successful fetch carries the viewable order; any other final status is
                        // mapped through the same error conversion used for placeOrder.
                        if (viewableOrderApiResult.isSuccess()) {
                            ViewableOrder order = viewableOrderApiResult.getBody();
                            return new StartOrderResult.StartOrderSuccess(order);
                        } else {
                            return toStartOrderResult(viewableOrderApiResult.getResponse());
                        }
                    }
                });

            return result;
        } else {
            return rx.Observable.just(
                toStartOrderResult(orderStatusApiResult.getResponse())
            );
        }
    }

    /**
     * Refreshes the order for each configuration emitted
     */
    public static final class ConfigurationRefreshMapper<T, R> implements rx.Observable.Transformer {

        private final RefreshOrderUseCase useCase;

        public ConfigurationRefreshMapper(RefreshOrderUseCase useCase) {
            this.useCase = useCase;
        }

        @Override
        public final Object call(Object observable) {
            // flatMap starts a refresh for every configuration and keeps earlier refreshes running
            // alongside later ones, merging their states into one output; each refresh also
            // reassigns the shared configuration and cachedRefreshSuccess fields.
            return ((rx.Observable) observable).flatMap(new rx.functions.Func1() {
                @Override
                public Object call(Object reviewOrderConfiguration) {
                    return useCase.refresh((ReviewOrderConfiguration) reviewOrderConfiguration);
                }
            });
        }
    }

    /**
     * Generate a {@link StartOrderResult.StartOrderError} based on the response status
     *
     * @param response response from place order call
     * @return {@link StartOrderResult.StartOrderError} indicating the appropriate error message
     */
    protected static StartOrderResult toStartOrderResult(ApiResponse response) {
        StartOrderResult startOrderError;

        // Checked first, so a cart-invalid error wins even when the response is also a server
        // error; its message becomes the title and the resource id supplies the screen text.
        com.meldelia.levelup.core.model.Error error = response.getError(ErrorObject.ORDER, ErrorReason.CART_INVALID);
        if (error != null) {
            startOrderError = new StartOrderResult.StartOrderError(error.getMessage(), null, R.string.levelup_order_ahead_cart_invalid_message);
        } else if (response.errorCode == ErrorCode.ERROR_SERVER) {
            // Server errors use the first listed error's message, or an empty string when none are
            // listed, under a fixed title.
            String message = response.errors.isEmpty() ?
                "" :
                response.errors.get(0).getMessage();
            startOrderError = new StartOrderResult.StartOrderError("Something went wrong", message, null);
        } else {

            // Other failures get no title, so getRefreshResult shows them inline; the exception
            // message is used when there is one.
            Exception ex = response.getException();
            String message = ex == null || ex.getMessage() == null ? "An error occurred" : ex.getMessage();
            startOrderError = new StartOrderResult.StartOrderError(null, message, null);
        }
        return startOrderError;
    }

    /**
     * Result of starting an order: either the viewable order or an error
     */
    public abstract static class StartOrderResult {

        /**
         * The private constructor means only classes inside RefreshOrderUseCase can extend it; the
         * two nested here are the subtypes getRefreshResult checks.
         */
        private StartOrderResult() {

        }

        /**
         * Represents a successful start order
         */
        public static final class StartOrderSuccess extends StartOrderResult {

            /**
             * May be null; getRefreshResult throws an Error when it is.
             */
            final ViewableOrder viewableOrder;

            public StartOrderSuccess(ViewableOrder viewableOrder) {
                this.viewableOrder = viewableOrder;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof StartOrderSuccess)) return false;

                StartOrderSuccess that = (StartOrderSuccess) o;

                return Objects.equals(viewableOrder, that.viewableOrder);
            }

            @Override
            public int hashCode() {
                // A null order hashes to 0, matching equals, which treats two null orders as
                // equal.
                return viewableOrder != null ? viewableOrder.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "StartOrderSuccess(" +
                    "viewableOrder=" + viewableOrder +
                    ')';
            }

            public ViewableOrder getViewableOrder() {
                return viewableOrder;
            }
        }

        /**
         * Represents a start order definitely failing.
         */
        public static final class StartOrderError extends StartOrderResult {

            final String errorTitle;
            final String errorMessage;
            final Integer errorMessageId;

            /**
             * Constructs a new StartOrderError without title, message or message id
             */
            public StartOrderError() {
                // With every field null, getRefreshResult shows this as an inline error with the
                // text "Something went wrong".
                this(null, null, null);
            }

            /**
             * @param errorTitle the error title
             * @param errorMessage the error message
             * @param errorMessageId the error message id to use when building the message in UI
             */
            public StartOrderError(String errorTitle, String errorMessage, Integer errorMessageId) {
                this.errorTitle = errorTitle;
                this.errorMessage = errorMessage;
                this.errorMessageId = errorMessageId;
            }

            public String getErrorTitle() {
                return errorTitle;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            public Integer getErrorMessageId() {
                return errorMessageId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof StartOrderError)) return false;

                StartOrderError that = (StartOrderError) o;

                return Objects.equals(errorTitle, that.errorTitle)
                    && Objects.equals(errorMessage, that.errorMessage)
                    && Objects.equals(errorMessageId, that.errorMessageId);
            }

            @Override
            public int hashCode() {
                // Combines the fields as (h(title) * 31 + h(message)) * 31 + h(id), with null
                // fields counting as 0, so errors that are equal by equals get equal hashes.
                int result = Objects.hashCode(errorTitle) * 31;
                result = (result + Objects.hashCode(errorMessage)) * 31;
                return result + Objects.hashCode(errorMessageId);
            }

            @Override
            public String toString() {
                return "StartOrderError(errorTitle=" + errorTitle +
                    ", errorMessage=" + errorMessage +
                    ", errorMessageId=" + errorMessageId + ")";
            }
        }
    }
}
