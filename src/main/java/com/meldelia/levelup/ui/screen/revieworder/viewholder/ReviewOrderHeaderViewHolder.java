package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * {@link ItemViewHolder} for a horizontal header with a title and a subtitle in the
 * "Review Order" screen.
 */
public final class ReviewOrderHeaderViewHolder extends ItemViewHolder<ReviewOrderItem.HeaderItem, ReviewOrderEvent> {
    /**
     * The subtitle ({@link TextView}) view.
     */
    protected TextView subtitleView;

    /**
     * The title ({@link TextView}) view.
     */
    protected TextView titleView;

    /**
     * Constructor.
     *
     * @param viewGroup The parent
     * {@link android.support.v7.widget.RecyclerView} this {@link ViewHolder}
     *                  is contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public ReviewOrderHeaderViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {

        super(viewGroup, R.layout.levelup_order_ahead_review_order_horizontal_header, eventSender);
    }

    /**
     * Binds one header item: the title and subtitle each come from either a string or a resource,
     * and the subtitle color depends on its final text.
     */
    @Override
    public void bind(final ReviewOrderItem.HeaderItem item) {
        boolean subtitleSet;

        // Rejects a null item before any view is touched.
        Intrinsics.checkParameterIsNotNull(item, "item");

        // The views are looked up again on every bind rather than once in the constructor.
        subtitleView = (TextView) LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_review_order_horizontal_header_subtitle);

        titleView = (TextView) LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_review_order_horizontal_header_title);

        // A non-empty title string wins over the title resource. An empty string falls through to
        // the resource. With neither set, the view keeps whatever text it already had.
        if (item.title != null && item.title.length() != 0) {
            titleView.setText(item.title);
        } else if (item.titleResId != null) {
            titleView.setText(item.titleResId);
        }

        // A subtitle string, even an empty one, wins over the subtitle resource. subtitleSet
        // records whether either one was applied.
        if (item.subtitle != null) {
            subtitleView.setText(item.subtitle);
            subtitleSet = true;
        } else {
            Integer resid = item.subtitleResId;
            if (resid != null) {
                subtitleView.setText(resid);
                subtitleSet = true;
            } else {
                subtitleSet = false;
            }
        }

        // The view is hidden only when neither subtitle source is present, and shown again
        // otherwise.
        if (!subtitleSet) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }

        // The color check reads the view's current text, so it sees the text set just above. When
        // no subtitle was given, that is whatever text the view already held.
        CharSequence text = subtitleView.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "subtitle.text");

        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        String string = itemView.getResources().getString(R.string.levelup_multicard_item_label_expired);
        Intrinsics.checkExpressionValueIsNotNull(string, "itemView.resources.getSt\u2026icard_item_label_expired)");
        // The subtitle gets the expired color when it matches the expired-card label.
        if (kotlin.text.StringsKt.contains(text, (CharSequence) string, false)) {
            subtitleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.levelup_review_order_payment_card_expired));
        } else {
            subtitleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.levelup_order_ahead_header_text));
        }
    }
}
