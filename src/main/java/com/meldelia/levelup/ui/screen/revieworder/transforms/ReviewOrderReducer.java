package com.meldelia.levelup.ui.screen.revieworder.transforms;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base reducer for the {@link ReviewOrderViewState}.
 */
public class ReviewOrderReducer {

    /**
     * Returns a new list of the same size and order, in which each item the predicate accepts is
     * replaced by the operation's result. An empty input gives an empty list.
     */
    public static <T> List<T> replaceWhere(
            final List<? extends T> $receiver,
            final Function1<? super T, Boolean> predicate,
            final Function1<? super T, ? extends T> operation) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(predicate, "predicate");
        Intrinsics.checkParameterIsNotNull(operation, "operation");

        Iterable $receiver$iv = $receiver;
        // Sized from the receiver up front so the copy does not need to grow while adding.
        Collection destination$iv = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault($receiver$iv, 10));

        for (Object item$iv : $receiver$iv) {
            T t = (T) item$iv;
            // The predicate runs once per item, and the operation runs only on items it accepts;
            // all other items are kept as the same instances.
            destination$iv.add(predicate.invoke((T) t).booleanValue() ? operation.invoke((T) t) : t);
        }

        return (List) destination$iv;
    }

    /**
     * Gives subclasses the items to reduce; returns them unchanged.
     *
     * @param items Review order items.
     * @return The items as a list we can reduce.
     */
    public List<ReviewOrderItem> mapItems(final List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return (List<ReviewOrderItem>) items;
    }

    public ReviewOrderViewState reduce(final ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");

        // Searches only the first item of type 9; later ones are not examined.
        final List<ReviewOrderItem> reviewItems = mapItems(viewState.items);

        // The first item of type 9 decides whether a phone number is still required
        ReviewOrderItem found = null;
        for (ReviewOrderItem candidate : reviewItems) {
            if (candidate.type == 9) {
                found = candidate;
                break;
            }
        }
        // If the type 9 item is not a PhoneNumberItem, it is treated as absent.
        final ReviewOrderItem.PhoneNumberItem phoneNumberItem = found instanceof ReviewOrderItem.PhoneNumberItem
                ? (ReviewOrderItem.PhoneNumberItem) found : null;

        ReviewOrderStatus reviewStatus = null;

        if (phoneNumberItem != null) {
            final CharSequence phone = phoneNumberItem.phoneNumber;
            // A null or empty phone number yields the phone-number-required status; any other
            // value yields Cancelled.
            if (phone == null || phone.length() == 0) {
                reviewStatus = ReviewOrderStatus.Companion.contactInfoRequired();
            } else {
                reviewStatus = ReviewOrderStatus.Cancelled.INSTANCE;
            }
        }

        // With no phone number row, the status also falls back to Cancelled, so reviewStatus
        // is never null when copy is called.
        if (reviewStatus == null) {
            reviewStatus = ReviewOrderStatus.Cancelled.INSTANCE;
        }

        return ReviewOrderViewState.copy(viewState, null, reviewStatus, reviewItems, null, null, 25);
    }
}
