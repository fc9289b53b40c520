/*
 * Shows a menu option with a name, a quantity, and add and subtract buttons, and reports each step
 * as an OptionQuantityUpdatedEvent. bind looks up the four views, copies the item's quantity into
 * the holder and draws it. It then sets listeners that change that copy within 0 and maxQuantity,
 * redraw it, and send the option id with true for add or false for subtract. The item itself is
 * not changed here; a later bind resets the count from item.quantity.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.menuitem.QuantityOptionAppearance;

public final class QuantityViewHolder extends ItemViewHolder {
    /**
     * The count shown by this holder. It starts at item.quantity on bind and is changed only by
     * the two button listeners.
     */
    private int quantity;
    private ImageView addButton;
    private ImageView subtractButton;
    private TextView nameView;
    private TextView quantityView;

    public QuantityViewHolder(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_quantity_item, eventSender);
    }

    @Override
    public final void bind(Object data) {
        final MenuItem2.OptionFieldMenuItem item = (MenuItem2.OptionFieldMenuItem) data;
        Intrinsics.checkParameterIsNotNull(item, "item");
        View itemView = this.itemView;

        View view = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_add);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026ad_multiple_quantity_add)");
        this.addButton = (ImageView) view;

        View view2 = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove);
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView.findViewById(R.\u2026multiple_quantity_remove)");
        this.subtractButton = (ImageView) view2;

        View view3 = itemView.findViewById(R.id.levelup_order_ahead_option_name);
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView.findViewById(R.\u2026_order_ahead_option_name)");
        this.nameView = (TextView) view3;

        View view4 = itemView.findViewById(R.id.levelup_order_ahead_multiple_quantity);
        Intrinsics.checkExpressionValueIsNotNull(view4, "itemView.findViewById(R.\u2026_ahead_multiple_quantity)");
        this.quantityView = (TextView) view4;

        this.quantity = item.quantity;

        // Must come after quantityView is looked up above, because updateQuantityText reads that
        // field.
        QuantityViewHolder.updateQuantityText(this);

        TextView nameView = this.nameView;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }

        String s = item.name;
        nameView.setText(s);

        ImageView addButton = this.addButton;
        if (addButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("add");
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                QuantityViewHolder holder = QuantityViewHolder.this;
                // The listener reads holder.quantity, not item.quantity, so taps build on each
                // other until the next bind. With quantity 2 and maxQuantity 3, one tap gives 3
                // and sends an event; further taps do nothing and send nothing.
                if (holder.quantity < item.maxQuantity) {
                    holder.quantity++;
                    QuantityViewHolder.updateQuantityText(holder);

                    sendEvent(new MenuItemEvent.OptionQuantityUpdatedEvent(item.id, true));
                }
            }
        });

        ImageView subtractButton = this.subtractButton;
        if (subtractButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtract");
        }

        subtractButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                QuantityViewHolder holder = QuantityViewHolder.this;
                int i = holder.quantity;
                // The count never goes below zero; a tap at 0 changes nothing and sends no event.
                if (i > 0) {
                    holder.quantity = i - 1;
                    QuantityViewHolder.updateQuantityText(holder);

                    sendEvent(new MenuItemEvent.OptionQuantityUpdatedEvent(item.id, false));
                }
            }
        });

        // Appearance is optional; when it is null, the three backgrounds are left as they are.
        QuantityOptionAppearance appearance = item.appearance;
        if (appearance != null) {

            QuantityOptionAppearance appearance$ = appearance;

            // addButton and subtractButton here are the locals that were checked above.
            addButton.setBackgroundResource(appearance$.addBackground);
            subtractButton.setBackgroundResource(appearance$.subtractBackground);

            TextView quantityView = this.quantityView;
            if (quantityView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantity");
            }

            quantityView.setBackgroundResource(appearance$.quantityBackground);
        }
    }

    /**
     * Formats holder.quantity through the quantity format string resource and shows the result.
     * Because it reads quantityView, it can run only after bind has assigned that field.
     */
    private static void updateQuantityText(QuantityViewHolder holder) {
        TextView quantityView = holder.quantityView;
        if (quantityView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantity");
        }

        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        String string = itemView.getResources().getString(R.string.levelup_order_ahead_quantity_format, Integer.valueOf(holder.quantity));
        quantityView.setText(string);
    }
}
