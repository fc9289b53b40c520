package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.d.a.b_2;
import app.util.collections.h;
import b.n;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Row that shows a summary amount item as a title and an amount text.
 */
public final class SummaryLineViewHolder extends ItemViewHolder {

    public TextView amount;

    public TextView title;

    public SummaryLineViewHolder(
            final ViewGroup viewGroup,
            final b_2<? super ReviewOrderEvent, n> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_summary_line, eventSender);
        h.b(viewGroup, "viewGroup");
        h.b(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        // The cast fails for anything that is not an AmountItem, such as the tip items created by
        // the reducers.
        final ReviewOrderItem.AmountItem summary = (ReviewOrderItem.AmountItem) item;
        h.b(summary, "item");

        // The views are looked up again on every bind rather than cached once in the constructor.
        View findViewById = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_line_title);
        h.a(findViewById, "itemView.findViewById(R.…order_summary_line_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_line_amount);
        h.a(findViewById2, "itemView.findViewById(R.…rder_summary_line_amount)");
        this.amount = (TextView) findViewById2;

        TextView textView = this.title;
        // These null checks cannot trigger, because the fields were assigned just above.
        if (textView == null) {
            h.a("name");
        }
        textView.setText(summary.title);
        TextView textView2 = this.amount;
        if (textView2 == null) {
            h.a("price");
        }
        textView2.setText(summary.amount.display);
    }
}
