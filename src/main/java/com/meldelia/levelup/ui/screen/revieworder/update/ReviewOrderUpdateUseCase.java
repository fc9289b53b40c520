/*
 * Turns each review-order action into a database write and an Observable of the matching
 * UpdateDatabaseResult. dispatch picks a private handler by action type. Most handlers build
 * ContentValues with OrderAheadConfigurationProvider.Builder, DateValues or TextValues, send them
 * through updateConfiguration on the IO scheduler, and map the stored configuration to a result.
 * Tip updates first load the stored configuration so the result can report old and new values,
 * while menu items go through CartItemUpdater and a no-op action clears the cart.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.orderahead.checkout.values.DateValues;
import com.meldelia.levelup.orderahead.checkout.values.TextValues;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemAction;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemUpdater;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.TipValue;

import kotlin.NoWhenBranchMatchedException;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class ReviewOrderUpdateUseCase {
    /**
     * Current-time reference for updateReadyDay, which replaces it with a fresh instance before
     * every comparison, so the value set in the constructor is never compared against.
     */
    private Calendar calendar;
    private final OrderAheadRepository repository;
    private final SchedulerProvider schedulers;

    public ReviewOrderUpdateUseCase(OrderAheadRepository orderAheadRepository, SchedulerProvider schedulerProvider) {
        this.repository = orderAheadRepository;
        this.schedulers = schedulerProvider;
        this.calendar = Calendar.getInstance();
    }

    /**
     * Checks each OrderAction subtype in turn and forwards its payload; NoOpAction clears the
     * cart, and any other subtype throws NoWhenBranchMatchedException instead of returning an
     * Observable.
     */
    public final Observable<UpdateDatabaseResult> dispatch(OrderAction orderAction) {
        if (orderAction instanceof OrderAction.UpdateConfiguration) {
            return updateFromConfiguration(((OrderAction.UpdateConfiguration) orderAction).configuration);
        }
        if (orderAction instanceof OrderAction.UpdateReadyTime) {
            return updateReadyTime(((OrderAction.UpdateReadyTime) orderAction).readyTime);
        }
        if (orderAction instanceof OrderAction.UpdateReadyDay) {
            return updateReadyDay(((OrderAction.UpdateReadyDay) orderAction).readyDay);
        }
        if (orderAction instanceof OrderAction.UpdateInstructions) {
            return updateInstructions(((OrderAction.UpdateInstructions) orderAction).instructions);
        }
        if (orderAction instanceof OrderAction.UpdatePercentTip) {
            return updateTipPercent(((OrderAction.UpdatePercentTip) orderAction).percent);
        }
        if (orderAction instanceof OrderAction.UpdateMonetaryTip) {
            return updateTipDollars(((OrderAction.UpdateMonetaryTip) orderAction).amount);
        }
        if (orderAction instanceof OrderAction.AddMenuItem) {
            return addMenuItem(((OrderAction.AddMenuItem) orderAction).menuItem);
        }
        if (orderAction instanceof OrderAction.NoOpAction) {
            return clearCart();
        }
        throw new NoWhenBranchMatchedException();
    }

    private Observable<UpdateDatabaseResult> addMenuItem(MenuItem menuItem) {
        // Whatever the cart updater emits is replaced by MenuItemAdded, so subscribers never see
        // the saved cart data itself.
        Observable observable = new CartItemUpdater(null, this.repository).handle(toCartItem(menuItem)).map((Func1) MenuItemAddedMapper.INSTANCE);
        return observable;
    }

    private Observable<UpdateDatabaseResult> clearCart() {
        // The cart is cleared right here, when dispatch is called, not when the returned
        // Observable is subscribed; the Observable only reports CartCleared afterwards.
        this.repository.clearCart();
        Observable observable = Observable.just(UpdateDatabaseResult.CartCleared.INSTANCE);
        return observable;
    }

    /**
     * Builds a SaveCartItem priced for a quantity of one, using the option selections held by a
     * newly built MenuItemOptionState; a null description is replaced by the empty string.
     */
    private static CartItemAction toCartItem(MenuItem menuItem) {
        MenuItemOptionState menuItemOptionState = new MenuItemOptionState(menuItem);
        long priceForQuantity = menuItemOptionState.getPriceForQuantity(1);
        String description = menuItem.getDescription();
        if (description == null) {
            description = "";
        }
        long id = menuItem.getId();
        String name = menuItem.getName();
        Map selectedQuantities = menuItemOptionState.getSelectedOptionIdsToQuantities();
        return (CartItemAction) new CartItemAction.SaveCartItem(priceForQuantity, description, id, name, selectedQuantities, 1, "");
    }

    private Observable<UpdateDatabaseResult> updateFromConfiguration(ReviewOrderConfiguration reviewOrderConfiguration) {
        // The map step drops the configuration emitted by the repository and reports the
        // ReviewOrderConfiguration that was passed in.
        Observable observable = updateConfiguration(toContentValues(reviewOrderConfiguration)).map((Func1) new ConfigurationUpdatedMapper(reviewOrderConfiguration));
        return observable;
    }

    /**
     * Adds the configuration's tip to the builder in one of its two forms; a tip that is neither
     * Percent nor Monetary, null included, sets no tip field at all.
     */
    private static ContentValues toContentValues(ReviewOrderConfiguration reviewOrderConfiguration) {
        TipValue tipValue = reviewOrderConfiguration.tip;
        // Both the selected ready time and the completion URL are cleared on every full
        // configuration update.
        OrderAheadConfigurationProvider.Builder builder = new OrderAheadConfigurationProvider.Builder().setSelectedReadyTime(null).setOrderCompletionUrl((String) null);
        // Example: Percent(15) stores tip percent 15 and null tip dollars, while Monetary(500)
        // stores tip dollars 500 and tip percent 0.
        if (tipValue instanceof TipValue.Percent) {
            int percent = ((TipValue.Percent) tipValue).percent;
            applyTipPercent(percent, builder);
        } else if (tipValue instanceof TipValue.Monetary) {
            long amount = ((TipValue.Monetary) tipValue).amount;
            applyTipDollars(amount, builder);
        }
        ContentValues values = builder.build();
        return values;
    }

    /**
     * Unlike toContentValues, this and tipPercentValues write only the tip fields and leave the
     * stored ready time and completion URL as they are.
     */
    private static ContentValues tipDollarValues(long amount) {
        ContentValues values = applyTipDollars(amount, new OrderAheadConfigurationProvider.Builder()).build();
        return values;
    }

    private static ContentValues tipPercentValues(int percent) {
        ContentValues values = applyTipPercent(percent, new OrderAheadConfigurationProvider.Builder()).build();
        return values;
    }

    /**
     * Passes the date straight to DateValues, including the null that updateReadyDay sends for a
     * past day.
     */
    private static ContentValues readyTimeValues(Date date) {
        return new DateValues(date).toContentValues();
    }

    /**
     * Shared write path: the repository call is subscribed on the IO scheduler, and the stored
     * configuration it emits feeds each handler's map or combiner.
     */
    final Observable<OrderAheadConfiguration> updateConfiguration(ContentValues contentValues) {
        Observable<OrderAheadConfiguration> observable = this.repository.updateOrderAheadConfiguration(contentValues).subscribeOn(this.schedulers.io());
        return observable;
    }

    private Observable<UpdateDatabaseResult> updateInstructions(String instructions) {
        ContentValues contentValues = new TextValues(instructions).toContentValues();
        Observable observable = updateConfiguration(contentValues).map((Func1) new InstructionsUpdatedMapper(instructions));
        return observable;
    }

    private Observable<UpdateDatabaseResult> updateTipDollars(long amount) {
        ContentValues tipDollarValues = tipDollarValues(amount);
        // Pairs the stored configuration with the updated one to report the old and new tip.
        Observable observable = this.repository.loadOrderAheadConfiguration().first().subscribeOn(this.schedulers.io()).flatMap((Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                // The loaded configuration is ignored here; first() limits the load to one
                // emission, so one write follows and the combiner receives that configuration as
                // the old value. If the load completes empty, first() emits an error and nothing
                // is written.
                return ReviewOrderUpdateUseCase.this.updateConfiguration(tipDollarValues);
            }
        }, (Func2) MonetaryTipCombiner.INSTANCE);
        return observable;
    }

    private Observable<UpdateDatabaseResult> updateTipPercent(int percent) {
        ContentValues tipPercentValues = tipPercentValues(percent);
        // Pairs the stored configuration with the updated one to report the old and new tip.
        Observable observable = this.repository.loadOrderAheadConfiguration().first().subscribeOn(this.schedulers.io()).flatMap((Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                // Same shape as the dollar update: one loaded configuration triggers one percent
                // write, and PercentTipCombiner reports its percent as the old value.
                return ReviewOrderUpdateUseCase.this.updateConfiguration(tipPercentValues);
            }
        }, (Func2) PercentTipCombiner.INSTANCE);
        return observable;
    }

    private Observable<UpdateDatabaseResult> updateReadyDay(Date date) {
        this.calendar = Calendar.getInstance();
        // Example: a date one minute before now has smaller millis, so null is written; a date
        // equal to now or later is written as given.
        long time = date.getTime();
        Calendar currentCalendar = this.calendar;
        // A ready day in the past clears the ready time.
        ContentValues readyTimeValues = readyTimeValues(time < currentCalendar.getTimeInMillis() ? null : date);
        // The result carries no date, whether the ready time was kept or cleared.
        Observable observable = updateConfiguration(readyTimeValues).map((Func1) ReadyDayUpdatedMapper.INSTANCE);
        return observable;
    }

    private Observable<UpdateDatabaseResult> updateReadyTime(Date date) {
        ContentValues readyTimeValues = readyTimeValues(date);
        // Unlike updateReadyDay, the date is written as given, with no comparison against the
        // current time.
        Observable observable = updateConfiguration(readyTimeValues).map((Func1) new ReadyTimeUpdatedMapper(date));
        return observable;
    }

    /**
     * The two tip forms are kept exclusive: writing dollars sets the percent to 0, and writing a
     * percent sets the dollars to null.
     */
    private static OrderAheadConfigurationProvider.Builder applyTipDollars(long amount, OrderAheadConfigurationProvider.Builder builder) {
        return builder.setTipDollars(new MonetaryValue(amount)).setTipPercent(0);
    }

    private static OrderAheadConfigurationProvider.Builder applyTipPercent(int percent, OrderAheadConfigurationProvider.Builder builder) {
        return builder.setTipPercent(percent).setTipDollars((MonetaryValue) null);
    }
}
