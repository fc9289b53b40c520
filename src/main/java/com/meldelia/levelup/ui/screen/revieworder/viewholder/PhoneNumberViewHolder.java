package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.listener.TipAmountWatcher;
import com.meldelia.levelup.ui.view.EditTextWithBackListener;

/**
 * {@link ItemViewHolder} for the "Review Order" screen.
 */
public final class PhoneNumberViewHolder extends ItemViewHolder<ReviewOrderItem.PhoneNumberItem, ReviewOrderEvent> {

    public EditTextWithBackListener phoneNumberEditText;

    private TipAmountWatcher phoneNumberWatcher;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link RecyclerView} this {@link RecyclerView.ViewHolder} is
     *                  contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public PhoneNumberViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_phone_number, eventSender);
    }

    @Override
    public void bind(@NonNull final ReviewOrderItem.PhoneNumberItem item) {
        // The edit text is looked up on every bind.
        View view = itemView.findViewById(R.id.levelup_order_ahead_review_order_phone_number_text);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026_order_phone_number_text)");
        phoneNumberEditText = (EditTextWithBackListener) view;
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (phoneNumberWatcher != null) {
            phoneNumberEditText.removeTextChangedListener(phoneNumberWatcher);
        }
        // The text is set before the watcher is added, so the bound value itself sends no event.
        phoneNumberEditText.setText(item.phoneNumber);
        // The previous watcher is removed above, so only one watcher is attached at a time.
        phoneNumberWatcher = new TipAmountWatcher(new PhoneNumberChangeListener(this));
        phoneNumberEditText.addTextChangedListener(phoneNumberWatcher);
    }
}
