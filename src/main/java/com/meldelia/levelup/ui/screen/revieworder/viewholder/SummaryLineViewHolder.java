/*
 * Shows one order-summary line: an AmountItem's name as the title and its amount's display text as
 * the value. Each bind looks up the two text views and overwrites both texts, with no click
 * handling.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

public final class SummaryLineViewHolder extends ItemViewHolder {

    /**
     * Like title, this field is assigned only in bind, so it stays null until the first bind.
     */
    public TextView amount;

    public TextView title;

    public SummaryLineViewHolder(
            final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_summary_line, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        // Any item that is not an AmountItem fails this cast; these are the rows
        // OrderSummaryReducer fills with total and credit.
        final ReviewOrderItem.AmountItem summary = (ReviewOrderItem.AmountItem) item;
        Intrinsics.checkParameterIsNotNull(summary, "item");

        // A missing view id makes the not-null check after each lookup throw.
        View findViewById = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_line_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…order_summary_line_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_line_amount);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.…rder_summary_line_amount)");
        this.amount = (TextView) findViewById2;

        // The uninitialized-property checks report the names "name" and "price"; after a
        // successful lookup they do not throw.
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }
        textView.setText(summary.name);
        TextView textView2 = this.amount;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        // Shows the amount's preformatted display text, so any formatting comes from the Amount
        // itself.
        textView2.setText(summary.amount.display);
    }
}
