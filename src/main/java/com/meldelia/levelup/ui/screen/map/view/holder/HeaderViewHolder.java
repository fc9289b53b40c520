/*
 * Binds a section header row. It shows the header's title string resource and, when the item
 * carries one, its icon resource; bind sets no click listeners.
 */
package com.meldelia.levelup.ui.screen.map.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.map.MapEvent;
import com.meldelia.levelup.ui.screen.map.view.MapItem;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

public final class HeaderViewHolder extends ItemViewHolder {

    /**
     * Header title row's text view.
     */
    private TextView titleView;

    /**
     * Header title row's icon view.
     */
    private ImageView iconView;

    /**
     * @param viewGroup the view group to inflate the view in.
     * @param eventSender a hook to send the given event to the presenter.
     */
    public HeaderViewHolder(final ViewGroup viewGroup,
            final kotlin.jvm.functions.Function1<? super MapEvent, Unit> eventSender) {
        // Inflates the header layout. The views it holds are looked up again on every bind rather
        // than here.
        super(viewGroup, R.layout.levelup_map_item_header, eventSender);

        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public void bind(final Object itemObj) {

        // A bound item that is not a HeaderItem fails here with a ClassCastException, before the
        // null check below.
        final MapItem.HeaderItem item = (MapItem.HeaderItem)itemObj;

        Intrinsics.checkParameterIsNotNull(item, "item");

        final View titleView = LayoutUtil.requireView(itemView, R.id.levelup_map_item_header_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "LayoutUtil.getRequiredVi…up_map_item_header_title)");
        this.titleView = (TextView) titleView;

        final View iconView = LayoutUtil.requireView(itemView, R.id.levelup_map_item_header_icon);
        Intrinsics.checkExpressionValueIsNotNull(iconView, "LayoutUtil.getRequiredVi…lup_map_item_header_icon)");
        this.iconView = (ImageView)iconView;

        final TextView title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        // title is a string resource ID, so setText(int) resolves it against the row's resources.
        title.setText(item.title);

        // A null icon has to clear the image explicitly. Otherwise a recycled row that last showed
        // the favorites header would keep its icon when it is rebound to the nearby header, which
        // passes null.
        if (item.iconResId == null) {
            final ImageView icon = this.iconView;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }

            icon.setImageDrawable(null);
        } else {
            final ImageView icon = this.iconView;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }

            // Unboxes the Integer resource ID; this branch runs only when that ID is non-null.
            icon.setImageResource(item.iconResId);
        }
    }
}
