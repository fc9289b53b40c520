/*
 * Fills a header row's title and subtitle, each from either a string or a string resource id. The
 * subtitle view is hidden when neither subtitle source is set. Both views are looked up again on
 * every bind.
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

public final class HeaderViewHolder extends ItemViewHolder {

    /**
     * Assigned only in bind, so it stays null until the first bind.
     */
    public TextView subtitle;

    public TextView title;

    public HeaderViewHolder(
            final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_header, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        final ReviewOrderItem.HeaderItem header = (ReviewOrderItem.HeaderItem) item;
        Intrinsics.checkParameterIsNotNull(header, "item");

        View findViewById = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_header_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…eview_order_header_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_header_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.…ew_order_header_subtitle)");
        this.subtitle = (TextView) findViewById2;

        // Title text wins when non-empty; otherwise titleResId is used. For example, title "" with
        // a resource id set shows the resource. If neither source is set, the title view keeps its
        // previous text.
        CharSequence headerTitle = (CharSequence) header.title;
        if (!(headerTitle == null || headerTitle.length() == 0)) {
            TextView textView = this.title;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }
            textView.setText((CharSequence) header.title);
        } else if (header.titleResId != null) {
            TextView textView2 = this.title;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }
            textView2.setText(header.titleResId.intValue());
        }

        // Unlike the title, a non-null subtitle string is used even when empty; for example, ""
        // leaves the view visible with no text.
        String subtitle = header.subtitle;
        Unit unit;

        if (subtitle != null) {
            TextView textView3 = this.subtitle;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            }
            textView3.setText((CharSequence) subtitle);
            unit = Unit.INSTANCE;
        } else {
            Integer subtitleRes = header.subtitleResId;

            if (subtitleRes != null) {
                final int it = subtitleRes.intValue();
                TextView textView4 = this.subtitle;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                }

                textView4.setText(it);
                unit = Unit.INSTANCE;
            } else {
                // A null unit records that neither subtitle source was set, which drives the
                // visibility choice below.
                unit = null;
            }
        }

        if (unit == null) {
            TextView textView5 = this.subtitle;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            }

            // Visibility is set back to visible below whenever a subtitle exists.
            textView5.setVisibility(View.GONE);
            Unit unit2 = Unit.INSTANCE;
        } else {
            // The field was assigned earlier in this bind, so it is used here without the
            // uninitialized check.
            this.subtitle.setVisibility(View.VISIBLE);
        }
    }
}
