/*
 * Inflates the add-payment-card row and, on each bind, installs a click listener that emits
 * OrderPlaced. The bound item supplies no data to the view.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

public final class AddPaymentCardViewHolder extends ItemViewHolder {

    public AddPaymentCardViewHolder(
            final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        // Java requires the super call first, so the superclass receives both arguments before the
        // null checks run.
        super(viewGroup, R.layout.levelup_order_ahead_review_order_add_payment_card, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        // Any item that is not a DividerItem fails this cast before the listener is set.
        Intrinsics.checkParameterIsNotNull((ReviewOrderItem.DividerItem) item, "item");

        // A fresh listener replaces the previous one on every bind.
        this.itemView.setOnClickListener(new AddPaymentCardClickListener(this));
    }

    /**
     * Gives same-package listeners access to the inherited eventSender, which they call when
     * clicked.
     */
    public static final Function1 eventSenderOf(AddPaymentCardViewHolder viewHolder) {
        return viewHolder.eventSender;
    }
}
