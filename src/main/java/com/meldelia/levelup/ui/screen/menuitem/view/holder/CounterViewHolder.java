/*
 * Shows the quantity row of a menu item: a fixed header, the current quantity, and add and
 * subtract buttons that send ItemQuantityUpdatedEvent deltas of +1 and -1. Clicking does not
 * change the displayed number; it only changes when bind runs again with a new item. An optional
 * calorie notice is shown or hidden according to a boolean resource.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2.CounterMenuItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class CounterViewHolder extends ItemViewHolder<CounterMenuItem, MenuItemEvent> {

    /**
     * Companion holds no state, and its byte-argument constructor only delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion((byte) 0);

    private ImageView add;

    private TextView calorieNotice;

    private ImageView subtract;

    private TextView title;

    private TextView quantity;

    /**
     * Constructor for {@link CounterViewHolder}.
     *
     * @param viewGroup the viewGroup to use to inflate
     * @param eventSender the lambda for sending events
     */
    public CounterViewHolder(@NonNull ViewGroup viewGroup,
                             @NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_counter, eventSender);
    }

    @Override
    public final void bind(@NonNull CounterMenuItem item) {

        // Required views go through LayoutUtil.requireView, while the calorie notice uses
        // getView and so may be null.
        title = (TextView) LayoutUtil.requireView(itemView, R.id.levelup_menu_item_section_header);
        quantity = (TextView) LayoutUtil.requireView(itemView,
                R.id.levelup_order_ahead_menu_item_detail_quantity_text);
        add = (ImageView) LayoutUtil.requireView(itemView,
                R.id.levelup_order_ahead_menu_item_detail_quantity_add);
        subtract = (ImageView) LayoutUtil.requireView(itemView,
                R.id.levelup_order_ahead_menu_item_detail_quantity_remove);
        // The calorie notice is optional in the layout.
        calorieNotice = (TextView) LayoutUtil.findView(itemView,
                R.id.levelup_menu_item_calorie_notice);


        title.setText(R.string.levelup_order_ahead_quantity_header);
        // The quantity is shown as plain decimal text, so a quantity of 2 becomes "2".
        quantity.setText(String.valueOf(item.quantity));

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The event carries a change, not a new total. With a shown quantity of 2, one tap
                // on add asks for +1, and any bounds checking is left to whoever handles the
                // event.
                CounterViewHolder.this.sendEvent(new MenuItemEvent.ItemQuantityUpdatedEvent(1));
            }
        });
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CounterViewHolder.this.sendEvent(new MenuItemEvent.ItemQuantityUpdatedEvent(-1));
            }
        });

        // The notice's visibility follows the levelup_is_order_ahead_calorie_display_enabled
        // resource. Both branches check for null so that layouts without the notice still bind.
        if (itemView.getContext()
                .getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_calorie_display_enabled)) {
            if (calorieNotice != null) {
                calorieNotice.setVisibility(View.VISIBLE);
            }
        } else {
            if (calorieNotice != null) {
                calorieNotice.setVisibility(View.GONE);
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
