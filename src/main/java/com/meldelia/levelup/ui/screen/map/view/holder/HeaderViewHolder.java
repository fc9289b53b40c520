package com.meldelia.levelup.ui.screen.map.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.collections.h;
import b.n;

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
            final b.d.a.b_2<? super MapEvent, n> eventSender) {
        super(viewGroup, R.layout.levelup_map_item_header, eventSender);

        h.b(viewGroup, "viewGroup");
        h.b(eventSender, "eventSender");
    }

    @Override
    public void bind(final Object itemObj) {

        final MapItem.HeaderItem item = (MapItem.HeaderItem)itemObj;

        h.b(item, "item");

        // The views are looked up again on every bind, since the fields are only set here. A
        // missing id in the layout fails at this point.
        final View titleView = LayoutUtil.getRequiredView(itemView, R.id.levelup_map_item_header_title);
        h.a(titleView, "LayoutUtil.getRequiredVi…up_map_item_header_title)");
        this.titleView = (TextView) titleView;

        final View iconView = LayoutUtil.getRequiredView(itemView, R.id.levelup_map_item_header_icon);
        h.a(iconView, "LayoutUtil.getRequiredVi…lup_map_item_header_icon)");
        this.iconView = (ImageView)iconView;

        final TextView title = this.titleView;
        if (title == null) {
            h.a("title");
        }

        title.setText(item.title);

        // A null icon clears the image explicitly; otherwise a recycled holder would keep the
        // previous header's icon.
        if (item.iconResId == null) {
            final ImageView icon = this.iconView;
            if (icon == null) {
                h.a("icon");
            }

            icon.setImageDrawable(null);
        } else {
            final ImageView icon = this.iconView;
            if (icon == null) {
                h.a("icon");
            }

            icon.setImageResource(item.iconResId);
        }
    }
}
