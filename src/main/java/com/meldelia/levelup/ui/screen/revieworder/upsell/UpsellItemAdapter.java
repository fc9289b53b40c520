/*
 * Factory that turns a view type into an upsell item view holder, passing each holder the event
 * sender given to the constructor so that row clicks reach that callback. Only view type 14 is
 * recognised.
 */
package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.base2.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

public final class UpsellItemAdapter extends ViewHolderFactory<ReviewOrderItem, ReviewOrderEvent> {
    @Override
    public final ItemViewHolder<ReviewOrderItem, ReviewOrderEvent> createViewHolder(
            ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // The UpsellItemViewHolder is typed for MenuItemRow, so the raw cast widens it to the
            // ReviewOrderItem holder type this factory returns.
            case 14: {
                Function1<? super ReviewOrderEvent, Unit> eventSender = this.eventSender;
                Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
                return (ItemViewHolder) new UpsellItemViewHolder(viewGroup, eventSender);
            }
            default:
                // Any other type, for example 3, throws an Error naming that type instead of
                // returning a holder.
                throw new Error("Could not create view holder for unknown item type " + String.valueOf(viewType));
        }
    }

    public UpsellItemAdapter(Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(eventSender);
        // The null check runs only after the super constructor has already received the sender.
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }
}
