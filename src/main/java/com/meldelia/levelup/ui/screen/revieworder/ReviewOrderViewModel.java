/*
 * Turns the review order screen's user events into a stream of view states, plus three side
 * streams of requests that the screen acts on directly. Every event, led by a synthetic
 * ReviewOpened, is mapped by toReducers to an observable of reducers. Producing those reducers may
 * store an OrderAction, reload the configuration and the order, or load or promote payment cards.
 * The reducers are folded in order onto a fresh ReviewOrderViewState. The last loaded order and
 * card list are kept in mutable fields, so that either result alone can rebuild the order and card
 * rows through mapper(). Failures in each step become ErrorStateUpdate reducers.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base.ViewModel;
import com.meldelia.levelup.ui.screen.checkout.AmountFormatter;
import com.meldelia.levelup.ui.screen.checkout.OrderInfo;
import com.meldelia.levelup.ui.screen.checkout.PaymentLabelFormatter;
import com.meldelia.levelup.ui.screen.revieworder.transforms.ContactInfoReducer;
import com.meldelia.levelup.ui.screen.revieworder.transforms.DisabledPaymentReducer;
import com.meldelia.levelup.ui.screen.revieworder.transforms.ErrorStateUpdate;
import com.meldelia.levelup.ui.screen.revieworder.transforms.PickupTimeReducer;
import com.meldelia.levelup.ui.screen.revieworder.transforms.ReviewOrderMapper;
import com.meldelia.levelup.ui.screen.revieworder.transforms.ReviewOrderReducer;
import com.meldelia.levelup.ui.screen.revieworder.transforms.TitledMessageUpdate;
import com.meldelia.levelup.ui.screen.revieworder.update.CartLocationFetcher;
import com.meldelia.levelup.ui.screen.revieworder.update.CreditCardActionProcessor;
import com.meldelia.levelup.ui.screen.revieworder.update.OrderAction;
import com.meldelia.levelup.ui.screen.revieworder.update.OrderViewState;
import com.meldelia.levelup.ui.screen.revieworder.update.RefreshOrderUseCase;
import com.meldelia.levelup.ui.screen.revieworder.update.ReviewConfigMapper;
import com.meldelia.levelup.ui.screen.revieworder.update.ReviewOrderFactory;
import com.meldelia.levelup.ui.screen.revieworder.update.ReviewOrderSources;
import com.meldelia.levelup.ui.screen.revieworder.update.ReviewOrderUpdateUseCase;
import com.meldelia.levelup.ui.screen.revieworder.update.TipStateCombiner;
import com.meldelia.levelup.ui.screen.revieworder.update.UpdateDatabaseResult;

import java.util.Collections;
import java.util.List;

/**
 * View model of the review order screen. Each {@link ReviewOrderEvent} becomes a
 * {@link ReviewOrderReducer} (possibly after a database or network step), and the reducers are
 * applied in turn to the {@link ReviewOrderViewState}.
 */
public final class ReviewOrderViewModel extends ViewModel<ReviewOrderEvent> {

    /**
     * The view states to render, the latest one replayed to each new subscriber.
     */
    public final rx.Observable<ReviewOrderViewState> viewStates;

    /**
     * Ids of the cart items the user asked to edit.
     */
    public final rx.Observable<Long> menuItemEdits;

    /**
     * The user asked to add a payment card.
     */
    public final rx.Observable<ReviewOrderEvent> addCardRequests;

    /**
     * The user asked to enter a dollar tip.
     */
    public final rx.Observable<ReviewOrderEvent> tipDialogRequests;

    @NonNull
    private final AmountFormatter moneyFormatter;

    @NonNull
    private final PaymentLabelFormatter paymentCardFormatter;

    @NonNull
    private final ReviewOrderFactory factory;

    @NonNull
    private final ReviewOrderSources sources;

    /**
     * Built once in the constructor from resource flags and shared with sources, so the refresh
     * steps and toReducers read the same settings.
     */
    @NonNull
    private final DefaultSettings defaultSettings;

    @NonNull
    private final RefreshOrderUseCase refreshUseCase;

    /**
     * Stores each OrderAction that update() sends; its results are only waited on, not rendered.
     */
    @NonNull
    private final ReviewOrderUpdateUseCase updateUseCase;

    @NonNull
    private final CreditCardActionProcessor cardActions;

    /**
     * Refresh work is subscribed on the io scheduler, and view states are delivered on the main
     * thread.
     */
    @NonNull
    private final SchedulerProvider schedulers;

    /**
     * The order last shown, so the card rows can be rebuilt when the cards change.
     */
    private OrderInfo orderInfo;

    /**
     * Starts empty rather than null, so mapper() can build the card rows even when the order
     * arrives before any card load has finished.
     */
    @NonNull
    private List<CreditCard> creditCards = Collections.emptyList();

    /**
     * Nothing is loaded here: viewStates only connects, and so only sends ReviewOpened, when it
     * first gets a subscriber.
     */
    public ReviewOrderViewModel(@NonNull final ReviewOrderFactory factory,
            @NonNull final AmountFormatter moneyFormatter,
            @NonNull final PaymentLabelFormatter paymentCardFormatter,
            @NonNull final SchedulerProvider schedulers) {
        this.factory = factory;
        this.moneyFormatter = moneyFormatter;
        this.paymentCardFormatter = paymentCardFormatter;
        this.schedulers = schedulers;
        // The three use cases come from the factory once and are reused by every event, so their
        // state, if any, lasts as long as this view model.
        refreshUseCase = factory.createReviewOrderActions();
        updateUseCase = factory.createOrderInfoActions();
        cardActions = factory.createCreditCardActions();
        defaultSettings = new DefaultSettings(
                        factory.getBooleanResource(R.bool.levelup_is_order_ahead_contact_info_enabled),
                        0L,
                        factory.getIntegerResource(R.integer.levelup_order_ahead_default_tip_percent),
                        factory.intentError,
                        factory.getBooleanResource(R.bool.levelup_is_order_ahead_ready_time_picker_enabled),
                        true,
                        factory.getBooleanResource(R.bool.levelup_is_percent_tipping_enabled),
                        factory.getBooleanResource(R.bool.levelup_enable_multi_credit_card_picker));
        // The configuration mapping steps in refresh() all read from this one sources object.
        sources = new ReviewOrderSources(factory.orderAheadRepository, factory.locationRepository,
                defaultSettings);

        // share() gives the four derived streams one common subscription to the subject, so each
        // event reaches all of them.
        final rx.Observable<ReviewOrderEvent> events = subject.share();

        menuItemEdits = events.ofType(ReviewOrderEvent.TipAmountChanged.class)
                .map(new rx.functions.Func1<ReviewOrderEvent.TipAmountChanged, Long>() {
                    @Override
                    public Long call(final ReviewOrderEvent.TipAmountChanged event) {
                        // Cart rows send their cart item id with this event.
                        return event.cartItemId;
                    }
                });
        // The add-card row sends OrderPlaced.
        addCardRequests = events.filter(new rx.functions.Func1<ReviewOrderEvent, Boolean>() {
            @Override
            public Boolean call(final ReviewOrderEvent event) {
                return event instanceof ReviewOrderEvent.OrderPlaced;
            }
        });
        tipDialogRequests = events.filter(new rx.functions.Func1<ReviewOrderEvent, Boolean>() {
            @Override
            public Boolean call(final ReviewOrderEvent event) {
                return event instanceof ReviewOrderEvent.DollarTipClicked;
            }
        });

        // The screen loads the order as soon as its view states are first watched.
        viewStates = events
                .startWith(new ReviewOrderEvent.ReviewOpened())
                .concatMap(new rx.functions.Func1<ReviewOrderEvent, rx.Observable<ReviewOrderReducer>>() {
                    @Override
                    public rx.Observable<ReviewOrderReducer> call(final ReviewOrderEvent event) {
                        // concatMap handles one event at a time: every reducer of a slow refresh
                        // is applied before the next event's reducers, and events that arrive
                        // meanwhile wait their turn.
                        return toReducers(event);
                    }
                })
                .scan(new ReviewOrderViewState(),
                        new rx.functions.Func2<ReviewOrderViewState, ReviewOrderReducer, ReviewOrderViewState>() {
                            @Override
                            public ReviewOrderViewState call(final ReviewOrderViewState state,
                                    final ReviewOrderReducer reducer) {
                                // Each reducer gets the state left by the one before, starting
                                // from an empty ReviewOrderViewState. replay(1) with autoConnect
                                // keeps the fold running once connected, and hands a late
                                // subscriber the latest state.
                                return reducer.reduce(state);
                            }
                        })
                .observeOn(schedulers.mainThread())
                .replay(1)
                .autoConnect();
    }

    /**
     * @param event a view event.
     * @return the reducers the event leads to, in order.
     */
    @NonNull
    rx.Observable<ReviewOrderReducer> toReducers(@NonNull final ReviewOrderEvent event) {
        // Opening the screen and adding a card both reload the order and the cards. merge runs the
        // two at once, so their reducers can interleave in either order, and cardResults only
        // rebuilds rows once an order is known.
        if (event instanceof ReviewOrderEvent.ReviewOpened
                || event instanceof ReviewOrderEvent.PaymentCardAdded) {
            return rx.Observable.merge(refresh(), loadCards());
        } else if (event instanceof ReviewOrderEvent.PaymentCardSelected) {
            // Promoting a card yields CardPromoted, which cardResults turns into a fresh card
            // load, so the rows are rebuilt from the reloaded list.
            return cardResults(cardActions.handle(new CreditCardActionProcessor.CardAction.PromoteCard(
                    ((ReviewOrderEvent.PaymentCardSelected) event).card)));
        } else if (event instanceof ReviewOrderEvent.PhoneNumberChanged) {
            // Contact and inline error changes touch only the view state, with no storage or
            // network step.
            return rx.Observable.<ReviewOrderReducer>just(
                    new ContactInfoReducer(((ReviewOrderEvent.PhoneNumberChanged) event).phoneNumber));
        } else if (event instanceof ReviewOrderEvent.InlineError) {
            return rx.Observable.<ReviewOrderReducer>just(
                    new ErrorStateUpdate(((ReviewOrderEvent.InlineError) event).errorMessage));
        } else if (event instanceof ReviewOrderEvent.InstructionsChanged) {
            return update(new OrderAction.UpdateInstructions(
                    ((ReviewOrderEvent.InstructionsChanged) event).instructions), false);
        } else if (event instanceof ReviewOrderEvent.ReadyTimeSelected) {
            final ReviewOrderEvent.ReadyTimeSelected selected = (ReviewOrderEvent.ReadyTimeSelected) event;
            // concat shows the picked time at once through PickupTimeReducer, before the stored
            // update completes; the ready time is stored without a server refresh.
            return rx.Observable.concat(
                    rx.Observable.<ReviewOrderReducer>just(new PickupTimeReducer(selected.date)),
                    update(new OrderAction.UpdateReadyTime(selected.date), false));
        } else if (event instanceof ReviewOrderEvent.ReadyDaySelected) {
            return update(new OrderAction.UpdateReadyDay(((ReviewOrderEvent.ReadyDaySelected) event).date),
                    defaultSettings.refreshOnReadyDayChange);
        } else if (event instanceof ReviewOrderEvent.PercentTipChanged) {
            // Tip and menu item changes always refresh afterwards, because they change the order's
            // amounts.
            return update(new OrderAction.UpdatePercentTip(((ReviewOrderEvent.PercentTipChanged) event).tip),
                    true);
        } else if (event instanceof ReviewOrderEvent.DollarTipChanged) {
            return update(new OrderAction.UpdateMonetaryTip(
                    parseCents(((ReviewOrderEvent.DollarTipChanged) event).tipDisplay)), true);
        } else if (event instanceof ReviewOrderEvent.MenuItemAdded) {
            return update(new OrderAction.AddMenuItem(((ReviewOrderEvent.MenuItemAdded) event).item), true);
        }
        // Events not listed here, such as the ones only the side streams use, add no reducer.
        return rx.Observable.empty();
    }

    /**
     * Stores the action, then refreshes the order from the server if asked.
     */
    @NonNull
    private rx.Observable<ReviewOrderReducer> update(@NonNull final OrderAction action,
            final boolean refreshAfter) {
        // last() waits for the final result of the stored action. If dispatch completes without
        // emitting, last() signals an error, which ends up as an ErrorStateUpdate like any other
        // failure.
        final rx.Observable<ReviewOrderReducer> stored = updateUseCase.dispatch(action)
                .last()
                .flatMap(new rx.functions.Func1<UpdateDatabaseResult, rx.Observable<ReviewOrderReducer>>() {
                    @Override
                    public rx.Observable<ReviewOrderReducer> call(final UpdateDatabaseResult result) {
                        return refreshAfter ? refresh() : rx.Observable.<ReviewOrderReducer>empty();
                    }
                });
        // Turning an error into a single reducer keeps it from reaching concatMap, which would
        // otherwise end viewStates for good.
        return stored.onErrorReturn(errorReducer());
    }

    /**
     * Builds the screen configuration from the stored order configuration and its location, then
     * loads the order from the server.
     */
    @NonNull
    private rx.Observable<ReviewOrderReducer> refresh() {
        // first() takes one configuration so that this refresh completes and the next event can be
        // handled.
        final rx.Observable<OrderAheadConfiguration> configuration =
                factory.orderAheadRepository.loadOrderAheadConfiguration().first();
        // The configuration is paired with the cart location fetched from it, combined into a tip
        // state, and then mapped to the screen configuration.
        final rx.Observable<ReviewOrderConfiguration> reviewConfiguration = configuration
                .zipWith(configuration.flatMap(new CartLocationFetcher(sources)), new TipStateCombiner(sources))
                .map(new ReviewConfigMapper(sources));

        // DisabledPaymentReducer is emitted before any loading starts. Because onErrorReturn sits
        // inside concatWith, a failed load still follows that first reducer with exactly one
        // ErrorStateUpdate.
        return rx.Observable.<ReviewOrderReducer>just(new DisabledPaymentReducer()).concatWith(
                reviewConfiguration
                        .compose(new RefreshOrderUseCase.ConfigurationRefreshMapper(refreshUseCase))
                        .map(new rx.functions.Func1<Object, ReviewOrderReducer>() {
                            @Override
                            public ReviewOrderReducer call(final Object result) {
                                // The refresh mapper's output is typed Object, so each result is
                                // cast to OrderViewState here.
                                return toReducer((OrderViewState) result);
                            }
                        })
                        .subscribeOn(schedulers.io())
                        .onErrorReturn(errorReducer()));
    }

    @NonNull
    private rx.Observable<ReviewOrderReducer> loadCards() {
        return cardResults(cardActions.handle(CreditCardActionProcessor.CardAction.LoadCards.INSTANCE));
    }

    @NonNull
    private rx.Observable<ReviewOrderReducer> cardResults(
            @NonNull final rx.Observable<CreditCardActionProcessor.CardResult> results) {
        return results
                .flatMap(new rx.functions.Func1<CreditCardActionProcessor.CardResult, rx.Observable<ReviewOrderReducer>>() {
                    @Override
                    public rx.Observable<ReviewOrderReducer> call(
                            final CreditCardActionProcessor.CardResult result) {
                        // When cards load before the first order, nothing is emitted. The stored
                        // list is then used when the order arrives through toReducer.
                        if (result instanceof CreditCardActionProcessor.CardResult.CardsLoaded) {
                            creditCards = ((CreditCardActionProcessor.CardResult.CardsLoaded) result).cards;
                            return orderInfo == null ? rx.Observable.<ReviewOrderReducer>empty()
                                    : rx.Observable.<ReviewOrderReducer>just(mapper());
                        } else if (result instanceof CreditCardActionProcessor.CardResult.CardPromoted) {
                            // The promoted card changes which card is first, so the list is read
                            // again.
                            return loadCards();
                        } else if (result instanceof CreditCardActionProcessor.CardResult.CardError) {
                            // The error carries a resource id, which the payment label formatter
                            // turns into the shown text.
                            final Integer errorResId =
                                    ((CreditCardActionProcessor.CardResult.CardError) result).errorResId;
                            return rx.Observable.<ReviewOrderReducer>just(new ErrorStateUpdate(
                                    paymentCardFormatter.formatMessage(errorResId)));
                        }
                        // Any other card result adds no reducer.
                        return rx.Observable.empty();
                    }
                })
                .onErrorReturn(errorReducer());
    }

    @NonNull
    ReviewOrderReducer toReducer(@NonNull final OrderViewState result) {
        if (result instanceof OrderViewState.OrderSuccess) {
            // Keeping the order lets a later card load rebuild the rows without fetching the order
            // again.
            orderInfo = ((OrderViewState.OrderSuccess) result).orderInfo;
            return mapper();
        } else if (result instanceof OrderViewState.OrderError) {
            final OrderViewState.OrderError error = (OrderViewState.OrderError) result;
            // A server message wins whenever it is set. Only when it is null and a resource id
            // exists is the id formatted; if both are null the message stays null.
            final String message = error.errorMessage != null || error.errorMessageResId == null
                    ? error.errorMessage : paymentCardFormatter.formatMessage(error.errorMessageResId);
            return new TitledMessageUpdate(error.errorTitle, message);
        } else if (result instanceof OrderViewState.InlineOrderError) {
            return new ErrorStateUpdate(((OrderViewState.InlineOrderError) result).errorMessage);
        }
        // The order is being loaded again.
        return new DisabledPaymentReducer();
    }

    @NonNull
    private ReviewOrderReducer mapper() {
        // Reads orderInfo and creditCards as they are right now. The multi-card picker flag is
        // read from resources on each call.
        return new ReviewOrderMapper(orderInfo, creditCards, moneyFormatter, paymentCardFormatter,
                factory.getBooleanResource(R.bool.levelup_enable_multi_credit_card_picker));
    }

    @NonNull
    private rx.functions.Func1<Throwable, ReviewOrderReducer> errorReducer() {
        return new rx.functions.Func1<Throwable, ReviewOrderReducer>() {
            @Override
            public ReviewOrderReducer call(final Throwable throwable) {
                final String message = throwable.getMessage();
                // Exceptions without a message still produce a visible error, using this fixed
                // text.
                return new ErrorStateUpdate(message == null ? "Something went wrong" : message);
            }
        };
    }

    /**
     * @param display an amount as shown, with its currency symbol, e.g. "$5.25".
     * @return the amount in cents, e.g. 525.
     */
    static long parseCents(@NonNull final String display) {
        // Every non-digit, including a decimal point or comma, is dropped: "1,000.50" becomes
        // "100050", that is 100050 cents.
        final String digits = display.replaceAll("[^0-9]", "");
        // Input with no digits at all, such as an empty field or "$", parses as a zero tip.
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }
}
