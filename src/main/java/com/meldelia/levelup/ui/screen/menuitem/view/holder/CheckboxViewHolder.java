/*
 * Shows one selectable option as a checkbox row with a name and a price. A tap on either the row
 * or the box is reported as a SelectableOptionClickedEvent carrying the option id. The checked
 * state shown comes from the item's quantity at bind time.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2.OptionFieldMenuItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class CheckboxViewHolder
        extends ItemViewHolder<OptionFieldMenuItem, MenuItemEvent> {

    private CheckBox checkBox;

    private TextView name;

    private TextView price;

    /**
     * Constructor for {@link CheckboxViewHolder}.
     *
     * @param viewGroup the viewGroup to use to inflate
     * @param eventSender the lambda for sending events
     */
    public CheckboxViewHolder(@NonNull ViewGroup viewGroup, @NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_multiple_item, eventSender);
    }

    /**
     * Both click paths send this same event, so the receiver sees one selection per tap whether
     * the box or the row was hit.
     */
    private void sendSelection(long id) {
        sendEvent(new MenuItemEvent.SelectableOptionClickedEvent(id));
    }

    @Override
    public final void bind(@NonNull final OptionFieldMenuItem item) {
        name = (TextView) itemView.findViewById(R.id.levelup_order_ahead_option_name);
        price = (TextView) itemView.findViewById(R.id.levelup_order_ahead_option_price);
        checkBox = (CheckBox) itemView.findViewById(R.id.levelup_order_ahead_option_check_box);

        name.setText(item.name);
        price.setText(item.price.display);
        // Any positive quantity shows as checked: a quantity of 0 gives an unchecked box, while 1
        // or 3 gives a checked one.
        checkBox.setChecked(item.quantity > 0);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckboxViewHolder.this.sendSelection(item.id);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap on the row outside the box toggles it by hand, matching what a CheckBox
                // does by itself when tapped directly, and then sends the event.
                CheckboxViewHolder.this.checkBox.toggle();
                CheckboxViewHolder.this.sendSelection(item.id);
            }
        });
    }

}
