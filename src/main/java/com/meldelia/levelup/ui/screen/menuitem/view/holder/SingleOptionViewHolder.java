/*
 * Shows one choice in a pick-one option group, with a name, the price's display text, and a radio
 * button that is checked when the item's quantity is above zero. Tapping either the row or the
 * radio button sends a SelectableOptionClickedEvent with the option id through sendSelection. The
 * row listener checks the button itself, while a direct tap on the radio button lets the widget
 * check itself. Outside bind, this holder never unchecks the button.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class SingleOptionViewHolder extends ItemViewHolder {
    private TextView nameView;
    private TextView priceView;
    private RadioButton radioButton;

    public SingleOptionViewHolder(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_single_item, eventSender);
    }

    @Override
    public final void bind(Object data) {
        // A null item passes the cast and is rejected by the check; another type throws
        // ClassCastException.
        final MenuItem2.OptionFieldMenuItem item = (MenuItem2.OptionFieldMenuItem) data;
        Intrinsics.checkParameterIsNotNull(item, "item");
        View itemView = this.itemView;

        View view = itemView.findViewById(R.id.levelup_order_ahead_option_name);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026_order_ahead_option_name)");
        this.nameView = (TextView) view;

        View view2 = itemView.findViewById(R.id.levelup_order_ahead_option_price);
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView.findViewById(R.\u2026order_ahead_option_price)");
        this.priceView = (TextView) view2;

        View view3 = itemView.findViewById(R.id.levelup_order_ahead_option_radio_button);
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView.findViewById(R.\u2026head_option_radio_button)");
        this.radioButton = (RadioButton) view3;

        TextView nameView = this.nameView;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }

        String s = item.name;
        nameView.setText(s);

        TextView priceView = this.priceView;
        if (priceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }

        // Shows the price's prepared display string as given, with no formatting here.
        String priceText = item.price.display;
        priceView.setText(priceText);

        RadioButton radioButton = this.radioButton;
        if (radioButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioButton");
        }

        // Set on every bind so a reused holder drops the checked state of the item it showed
        // before; quantity 0 gives unchecked, and 1 or more gives checked.
        radioButton.setChecked(item.quantity > 0);
        // Tapping the row checks the radio button before sending the selection.
        itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                RadioButton button = SingleOptionViewHolder.this.radioButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("radioButton");
                }

                button.setChecked(true);
                sendSelection(item.id);
            }
        });

        RadioButton radioButton2 = this.radioButton;
        if (radioButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioButton");
        }

        // Needed as well as the row listener, because a tap that lands on the clickable button is
        // handled by the button and does not reach itemView's listener.
        radioButton2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                sendSelection(item.id);
            }
        });
    }

    /**
     * Both listeners go through here, so the event is built in one place.
     */
    final void sendSelection(long id) {
        sendEvent(new MenuItemEvent.SelectableOptionClickedEvent(id));
    }
}
