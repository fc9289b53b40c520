/*
 * Maps each integer view type of the review order list to a new view holder. Every holder receives
 * the eventSender callback that the constructor hands to the superclass and that the factory later
 * reads back as eventSender, so all rows report their events through that one function. Types 5,
 * 12 and 13 share one holder class through a helper.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import android.view.ViewGroup;

import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.base2.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.AddPaymentCardViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.CartItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.ErrorViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.HeaderViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.LocationViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.PaymentCardViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.PhoneNumberViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.ReadyTimeViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.ReviewOrderHeaderViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.SpecialInstructionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.SummaryLineViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2;
import com.meldelia.levelup.ui.screen.revieworder.upsell.UpsellListViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter responsible for generating the view holders for the review order screen.
 */
public final class ReviewOrderAdapter extends
    ViewHolderFactory<ReviewOrderItem, ReviewOrderEvent> {

    /**
     * Create a view holder for a particular item.
     *
     * @param viewGroup A view group that will be attached to the view.
     * @param viewType The viewHolder type to create.
     * @return a newly created [ItemViewHolder].
     */
    @Override
    public ItemViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The Kotlin null check throws before any view holder is built if the parent is null.
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        // The view types handled are 1 to 18 except 14; any other value, such as 0, 14 or 19,
        // reaches default and throws.
        switch (viewType) {
            case 1:
                // The readytime package's ReadyTimeViewHolder is written out in full because the
                // simple name already refers to the imported class used for type 10.
                return new com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder(viewGroup, this.eventSender);
            case 2:
                return new LocationViewHolder(viewGroup, this.eventSender);
            case 3:
                return new HeaderViewHolder(viewGroup, this.eventSender);
            case 4:
                return new CartItemViewHolder(viewGroup, this.eventSender);
            case 5:
                // Types 5, 12 and 13 all get a SummaryLineViewHolder from the same helper.
                return createSummaryLineViewHolder(viewGroup);
            case 6:
                return new SpecialInstructionsViewHolder(viewGroup, this.eventSender);

            case 8:
                return new TipViewHolder(viewGroup, this.eventSender);

            case 9:
                return new PhoneNumberViewHolder(viewGroup, this.eventSender);
            case 10:
                return new ReadyTimeViewHolder(viewGroup, this.eventSender);
            case 11:
                return new ErrorViewHolder(viewGroup, this.eventSender);
            case 12:
                return createSummaryLineViewHolder(viewGroup);
            case 13:
                return createSummaryLineViewHolder(viewGroup);

            case 15:
                return new UpsellListViewHolder(viewGroup, this.eventSender);
            case 16:
                return new AddPaymentCardViewHolder(viewGroup, this.eventSender);
            case 17:
                return new PaymentCardViewHolder(viewGroup, this.eventSender);
            case 18:
                return new ReviewOrderHeaderViewHolder(viewGroup, this.eventSender);
            // Case 7 is written last, but a switch dispatches on the value, so its position does
            // not matter; 7 gets TipViewHolder2 while 8 gets TipViewHolder.
            case 7:
                return new TipViewHolder2(viewGroup, eventSender);
            default:
                // For example, viewType 14 produces the message: Invalid item view type "14".
                throw new IllegalArgumentException("Invalid item view type \"" + viewType + '\"');
        }
    }

    /**
     * Builds the shared SummaryLineViewHolder for view types 5, 12 and 13, using the same
     * eventSender as the other holders.
     */
    private SummaryLineViewHolder createSummaryLineViewHolder(ViewGroup viewGroup) {
        return new SummaryLineViewHolder(viewGroup, eventSender);
    }

    /**
     * Create the adapter.
     *
     * @param eventSender Callback that receives [ReviewOrderEvent]s.
     */
    public ReviewOrderAdapter(Function1<? super ReviewOrderEvent, Unit> eventSender) {
        // Java requires the super call first, so the superclass receives eventSender before the
        // null check below runs.
        super(eventSender);
        // Throws if eventSender is null, so a null callback never gets past construction.
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }
}
