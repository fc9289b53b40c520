/*
 * Shows a tip amount and a spinner of tip percentages for one review-order item, and reports a
 * newly picked percentage as a ReviewOrderEvent. The views and the adapter are set up once for
 * each holder. Each bind reattaches the adapter, preselects the item's percentage and installs a
 * fresh TipSelectionListener wrapping TipUpdatedReference, which maps the picked position to a
 * PercentTipChanged event.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.TipPercentageAdapter;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.listener.TipSelectionListener;

/**
 * {@link com.meldelia.levelup.ui.screen.base2.ItemViewHolder} for the item showing the tip amount
 * and a {@link Spinner} for choosing the tip percentage.
 */
public final class TipViewHolder2 extends ItemViewHolder {

    /**
     * Package-private because TipUpdatedReference reads it to turn a position into a percentage.
     */
    final TipPercentageAdapter tipAdapter;

    private final TextView tipAmountView;

    private final Spinner tipSpinner;

    {
        // Instance initializers run after the super constructor returns, so itemView is already
        // set when these lookups run.
        View tip_amount = itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_amount);
        Intrinsics.checkExpressionValueIsNotNull(tip_amount, "itemView.findViewById(R.\u2026order_summary_tip_amount)");
        tipAmountView = (TextView) tip_amount;
        {
            View itemView1 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
            Context context = itemView1.getContext();
            tipAdapter = new TipPercentageAdapter(context);
        }
        {
            View tip_picker = itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_picker);
            Intrinsics.checkExpressionValueIsNotNull(tip_picker, "itemView.findViewById(R.\u2026order_summary_tip_picker)");
            tipSpinner = (Spinner) tip_picker;
        }
    }

    /**
     * @param viewGroup   The parent {@link android.view.ViewGroup} of the {@link View} that will be
     *                    associated with this {@link ItemViewHolder}.
     * @param eventSender The {@link kotlin.jvm.functions.Function1} that will handle the events sent by this ViewHolder.
     */
    public TipViewHolder2(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_summary_tip_percent, eventSender);
    }

    @Override
    public final void bind(Object object) {
        ReviewOrderItem.TipPercentItem feeItem = (ReviewOrderItem.TipPercentItem) object;
        Intrinsics.checkParameterIsNotNull(feeItem, "item");
        tipSpinner.setAdapter((SpinnerAdapter) tipAdapter);
        // The old listener is removed before setSelection, and a new one with its own skip flag is
        // added afterwards. That way the percentage preselected here is not sent back as if the
        // user had picked it.
        tipSpinner.setOnItemSelectedListener(null);
        // The spinner position is found from the item's tipPercent value rather than stored as an
        // index.
        tipSpinner.setSelection(tipAdapter.getPosition(feeItem.tipPercent));
        tipSpinner.setOnItemSelectedListener(new TipSelectionListener(new TipUpdatedReference(this)));
        tipAmountView.setText(feeItem.tipDisplay);
    }

}
