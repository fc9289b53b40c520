package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ReadyTimeFormatter;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * {@link ItemViewHolder} for the order ready time displayed in the "Review
 * Order" screen.
 */
public final class ReadyTimeViewHolder extends ItemViewHolder<ReviewOrderItem.ReadyTimeItem, ReviewOrderEvent> {

    /**
     * The {@link TextView} for the location subtitle.
     */
    @NonNull
    private TextView locationSubtitleView;

    /**
     * The {@link TextView} for the location title.
     */
    @NonNull
    private TextView locationTitleView;

    /**
     * The {@link TextView} for the order ready time label.
     */
    @NonNull
    private TextView readyTimeView;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link android.support.v7.widget.RecyclerView} this
     * {@link ViewHolder} is contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public ReadyTimeViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_ready_time_and_location, eventSender);
    }

    /**
     * Binds the location title, the location subtitle and the ready time. All three views are
     * looked up on every bind through LayoutUtil.requireView.
     */
    @Override
    public void bind(@NonNull final ReviewOrderItem.ReadyTimeItem item) {

        View view;
        // Rejects a null item before any lookup.
        Intrinsics.checkParameterIsNotNull(item, "item");

        view = LayoutUtil.requireView(itemView,
            R.id.levelup_order_ahead_review_order_ready_time_and_location_location_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutUtil.getRequiredVi\u2026cation_subtitle\n        )");
        locationSubtitleView = (TextView)view;

        view = LayoutUtil.requireView(itemView,
            R.id.levelup_order_ahead_review_order_ready_time_and_location_location_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutUtil.getRequiredVi\u2026_location_title\n        )");
        locationTitleView = (TextView)view;

        view = LayoutUtil.requireView(itemView,
            R.id.levelup_order_ahead_review_order_ready_time_and_location_ready_time);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutUtil.getRequiredVi\u2026tion_ready_time\n        )");
        readyTimeView = (TextView)view;

        // The location texts are set as given. Nothing here checks them for null or empty.
        locationSubtitleView.setText(item.locationSubtitle);
        locationTitleView.setText(item.locationTitle);

        // ReadyTimeFormatter builds the ready-time text from item.readyTime using the item view's
        // resources, so the result follows the current locale and configuration.
        readyTimeView.setText(ReadyTimeFormatter.format(itemView.getResources(), item.soonestAvailable));
    }
}
