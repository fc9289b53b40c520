package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.ViewGroup;

import b.d.a.b_2;
import app.util.collections.h;
import b.n;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Row that lets the user add a payment card; it binds no data of its own and only installs a click
 * listener.
 */
public final class AddPaymentCardViewHolder extends ItemViewHolder {

    public AddPaymentCardViewHolder(
            final ViewGroup viewGroup,
            final b_2<? super ReviewOrderEvent, n> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_add_payment_card, eventSender);
        h.b(viewGroup, "viewGroup");
        h.b(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        // The item must be a DividerItem; any other type throws a ClassCastException here.
        h.b((ReviewOrderItem.DividerItem) item, "item");

        this.itemView.setOnClickListener(new AddPaymentCardClickListener(this));
    }

    /**
     * Exposes the protected event sender to AddPaymentCardClickListener.
     */
    public static final b_2 eventSenderOf(AddPaymentCardViewHolder viewHolder) {
        return viewHolder.eventSender;
    }
}
