package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.util.collections.h;
import b.n;

import com.meldelia.levelup.ui.Resources2;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

/**
 * Shows one option of a single-choice group as a radio row.
 */
public final class SingleOptionViewHolder extends ItemViewHolder {
    private TextView nameView;
    private TextView priceView;
    private RadioButton radioButton;

    public SingleOptionViewHolder(ViewGroup viewGroup, b.d.a.b_2<? super MenuItemEvent, n> eventSender) {
        super(viewGroup, Resources2.LayoutRes.levelup_order_ahead_option_single_item, eventSender);
    }

    @Override
    public final void bind(Object data) {
        final MenuItem2.OptionFieldMenuItem item = (MenuItem2.OptionFieldMenuItem) data;
        h.b(item, "item");
        View itemView = this.itemView;

        View view = itemView.findViewById(Resources2.IdRes.levelup_order_ahead_option_name);
        h.a(view, "itemView.findViewById(R.\u2026_order_ahead_option_name)");
        this.nameView = (TextView) view;

        View view2 = itemView.findViewById(Resources2.IdRes.levelup_order_ahead_option_price);
        h.a(view2, "itemView.findViewById(R.\u2026order_ahead_option_price)");
        this.priceView = (TextView) view2;

        View view3 = itemView.findViewById(Resources2.IdRes.levelup_order_ahead_option_radio_button);
        h.a(view3, "itemView.findViewById(R.\u2026head_option_radio_button)");
        this.radioButton = (RadioButton) view3;

        TextView nameView = this.nameView;
        if (nameView == null) {
            h.a("name");
        }

        String s = item.name;
        nameView.setText(s);

        TextView priceView = this.priceView;
        if (priceView == null) {
            h.a("price");
        }

        String priceText = item.price.formattedAmount;
        priceView.setText(priceText);

        RadioButton radioButton = this.radioButton;
        if (radioButton == null) {
            h.a("radioButton");
        }

        // Shown as selected whenever any quantity is set. The number itself is not displayed.
        radioButton.setChecked(item.quantity > 0);
        // Tapping the row checks the radio button before sending the selection.
        itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                RadioButton button = SingleOptionViewHolder.this.radioButton;
                if (button == null) {
                    h.a("radioButton");
                }

                button.setChecked(true);
                sendSelection(item.id);
            }
        });

        RadioButton radioButton2 = this.radioButton;
        if (radioButton2 == null) {
            h.a("radioButton");
        }

        radioButton2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                sendSelection(item.id);
            }
        });
    }

    /**
     * Sends only the option id. Unchecking the other options in the group is left to whoever
     * handles SelectableOptionClickedEvent.
     */
    final void sendSelection(long id) {
        sendEvent(new MenuItemEvent.SelectableOptionClickedEvent(id));
    }
}
