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
 * {@link ItemViewHolder} for the location title and subtitle in the "Review Order" screen.
 */
public final class LocationViewHolder extends ItemViewHolder<ReviewOrderItem.LocationItem, ReviewOrderEvent> {

    /**
     * The subtitle ({@link TextView}) view.
     */
    public TextView subtitleView;

    /**
     * The title ({@link TextView}) view.
     */
    public TextView titleView;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link RecyclerView} this
     * {@link RecyclerView.ViewHolder} is contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public LocationViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {

        super(viewGroup, R.layout.levelup_order_ahead_review_order_location, eventSender);
    }

    /**
     * Binds the location title and subtitle. Both views are looked up on every bind, and both
     * texts are set as given with no fallback or visibility change.
     */
    @Override
    public void bind(@NonNull final ReviewOrderItem.LocationItem item) {

        // Rejects a null item before the lookups.
        Intrinsics.checkParameterIsNotNull(item, "item");

        View view = itemView.findViewById(R.id.levelup_order_ahead_review_order_location_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026iew_order_location_title)");
        titleView = (TextView)view;

        view = itemView.findViewById(R.id.levelup_order_ahead_review_order_location_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026_order_location_subtitle)");
        subtitleView = (TextView)view;

        titleView.setText(item.locationHeader);
        subtitleView.setText(item.locationSubheader);
    }
}
