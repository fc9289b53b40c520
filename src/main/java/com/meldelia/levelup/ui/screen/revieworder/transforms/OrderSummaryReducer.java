/*
 * Rewrites summary rows in the review-order item list with the tip, total and credit given at
 * construction, then returns a copied view state. The copy carries the new items, the total and
 * the Cancelled status. reduce chains up to three replaceWhere passes, each swapping only the
 * items whose type matches a singleton predicate. The first pass rewrites the tip row: type 7
 * items when kind is 7, otherwise type 8 items. Then type 12 items receive the total and type 13
 * items receive the credit. The mappers read this reducer's fields when they run, so each pass
 * uses the values set in the constructor.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldelia.levelup.ui.screen.checkout.Amount;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import java.util.List;

/**
 * A reducer that applies the order summary amounts (tip, total and credit) to the review order items.
 */
public final class OrderSummaryReducer extends ReviewOrderReducer {

    /**
     * Copied into every type 13 item by SetCreditAmountMapper.
     */
    final Amount credit;

    /**
     * Chooses the tip pass: 7 rewrites type 7 items as tip-percent rows, and any other value
     * rewrites type 8 items as plain tip rows.
     */
    private final int kind;

    /**
     * Written into every type 12 item and also passed as the view state's total in the returned
     * copy.
     */
    final Amount total;

    /**
     * Read by both tip mappers: TipAmountItemMapper uses its value and display, while
     * TipItemMapper uses only display.
     */
    final Amount tip;

    /**
     * Credit, tip and total are checked by checkParameterIsNotNull on entry; kind is stored unchecked and only
     * compared with 7.
     */
    public OrderSummaryReducer(
            final Amount credit,
            final Amount tip,
            final Amount total,
            final int kind) {
        Intrinsics.checkParameterIsNotNull(credit, "credit");
        Intrinsics.checkParameterIsNotNull(tip, "tip");
        Intrinsics.checkParameterIsNotNull(total, "total");
        this.credit = credit;
        this.tip = tip;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public final ReviewOrderViewState reduce(final ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");

        // Each replaceWhere call returns a new list and leaves its input list as it was. Because
        // the passes are chained, each later pass sees the earlier replacements.
        List<ReviewOrderItem> updatedItems = viewState.items;

        // Sets the summary total on a matching amount item
        final class SetTotalAmountMapper extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                ReviewOrderItem reviewOrderItem = (ReviewOrderItem) obj;
                Intrinsics.checkParameterIsNotNull(reviewOrderItem, "it");
                // The predicate checks only the type field, so this relies on every type 12 item
                // being an AmountItem; any other class fails this cast.
                return ReviewOrderItem.AmountItem.copy((ReviewOrderItem.AmountItem) reviewOrderItem,
                        OrderSummaryReducer.this.total);
            }

            SetTotalAmountMapper() {
                // Arity 1 marks this Kotlin Lambda as a one-argument function.
                super(1);
            }
        }

        // Sets the summary credit on a matching amount item
        final class SetCreditAmountMapper extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                ReviewOrderItem reviewOrderItem = (ReviewOrderItem) obj;
                Intrinsics.checkParameterIsNotNull(reviewOrderItem, "it");
                return ReviewOrderItem.AmountItem.copy((ReviewOrderItem.AmountItem) reviewOrderItem,
                        OrderSummaryReducer.this.credit);
            }

            SetCreditAmountMapper() {
                super(1);
            }
        }

        // Exactly one tip pass runs. For example, kind 7 leaves type 8 items untouched, and kind 8
        // leaves type 7 items untouched.
        if (kind == 7) {
            updatedItems = replaceWhere(updatedItems, TypeSevenPredicate.INSTANCE, new TipAmountItemMapper(this));
        } else {
            updatedItems = replaceWhere(
                    updatedItems,
                    TypeEightPredicate.INSTANCE,
                    new TipItemMapper(this)
            );
        }

        // The total and credit passes run after the tip pass and touch only types 12 and 13.
        updatedItems = replaceWhere(updatedItems, TypeTwelvePredicate.INSTANCE, new SetTotalAmountMapper());
        updatedItems = replaceWhere(updatedItems, TypeThirteenPredicate.INSTANCE, new SetCreditAmountMapper());

        // Only the status, items and total are supplied here; the remaining arguments are passed
        // as null.
        return ReviewOrderViewState.copy(viewState, null, ReviewOrderStatus.Cancelled.INSTANCE, updatedItems, total, null, 17);
    }
}
