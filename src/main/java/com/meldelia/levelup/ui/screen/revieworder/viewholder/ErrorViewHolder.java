/*
 * Shows an ErrorItem's message in the error row. Each bind looks up the message view again and
 * sets its text; no click handling is attached.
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

public final class ErrorViewHolder extends ItemViewHolder {

    /**
     * Assigned only in bind, so it stays null until the first bind.
     */
    public TextView errorMessage;

    public ErrorViewHolder(
            final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_error_item, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        // Any item that is not an ErrorItem fails this cast.
        final ReviewOrderItem.ErrorItem errorItem = (ReviewOrderItem.ErrorItem) item;
        Intrinsics.checkParameterIsNotNull(errorItem, "item");

        // A missing view id makes the not-null check below throw.
        View $receiver = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_error_item_message);
        Intrinsics.checkExpressionValueIsNotNull($receiver, "itemView.findViewById(R.…order_error_item_message)");
        this.errorMessage = (TextView) $receiver;

        TextView errorMessage = this.errorMessage;
        if (errorMessage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("errorMessage");
        }

        // The message replaces whatever text a previous bind left in the recycled view.
        errorMessage.setText((CharSequence) errorItem.message);
    }
}
