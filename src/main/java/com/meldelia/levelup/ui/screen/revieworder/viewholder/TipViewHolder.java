package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * {@link ItemViewHolder} for the list item used to show when the user wants to
 * add a tip using a dollar value.
 */
public final class TipViewHolder extends ItemViewHolder<ReviewOrderItem.TipItem, ReviewOrderEvent> {

    /**
     * The {@link TextView} for the tip amount.
     */
    @NonNull
    private final TextView tipAmountView;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link android.support.v7.widget.RecyclerView} this
     * {@link ViewHolder} is contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public TipViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_summary_tip_dollar,
                eventSender);
        // The amount view is looked up once, since the layout is fixed for this holder.
        View view = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_amount);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026order_summary_tip_amount)");
        tipAmountView = (TextView) view;
    }

    @Override
    public void bind(@NonNull ReviewOrderItem.TipItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Each bind replaces the click listener, so a click always reports the amount of the
        // latest bound item.
        tipAmountView.setText(item.tipMonetaryDisplay);
        tipAmountView.setOnClickListener(new TipClickListener(this, item));
    }

    /**
     * Gives {@link TipClickListener} access to the event sender of the given holder.
     */
    public static final Function1<? super ReviewOrderEvent, Unit> getEventSender(TipViewHolder holder) {
        // Static accessor so the separate listener class can reach the holder's eventSender.
        return holder.eventSender;
    }
}
