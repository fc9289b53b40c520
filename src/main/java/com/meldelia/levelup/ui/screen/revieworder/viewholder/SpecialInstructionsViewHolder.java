/*
 * Binds an editable special-instructions field and reports each edit as an InstructionsChanged
 * event. On every bind it looks up the field, applies the item's character limit, and writes the
 * item's text. It then attaches a fresh TipAmountWatcher that wraps InstructionsChangeListener, so
 * edits flow from the watcher through that listener to sendEvent.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextWatcher;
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
public final class SpecialInstructionsViewHolder extends ItemViewHolder<ReviewOrderItem.InstructionsItem, ReviewOrderEvent> {

    public EditTextWithBackListener instructionsEditText;
    /**
     * This is the watcher attached by the previous bind, kept so the next bind can detach it.
     */
    private TextWatcher changeWatcher;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link RecyclerView} this {@link RecyclerView.ViewHolder} is
     *                  contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public SpecialInstructionsViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_special_instructions, eventSender);
    }

    @Override
    public void bind(@NonNull final ReviewOrderItem.InstructionsItem item) {
        View view = itemView.findViewById(R.id.levelup_order_ahead_review_order_special_instructions_text);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026pecial_instructions_text)");
        instructionsEditText = (EditTextWithBackListener) view;
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.instructionsCharLimit != null) {
            // setFilters replaces the field's filter array; with a limit of 140, typed or pasted
            // text stops at 140 characters.
            instructionsEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(item.instructionsCharLimit)});
        }
        // Detaching the watcher before setText keeps the bound text from being reported back as an
        // edit. Attaching the new one afterwards means only later changes reach the event sender.
        if (changeWatcher != null) {
            instructionsEditText.removeTextChangedListener(changeWatcher);
        }

        instructionsEditText.setText(item.instructions);

        changeWatcher = new TipAmountWatcher(new InstructionsChangeListener(this));
        instructionsEditText.addTextChangedListener(changeWatcher);
    }
}
