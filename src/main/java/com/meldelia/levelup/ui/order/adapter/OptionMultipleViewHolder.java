package com.meldelia.levelup.ui.order.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.MenuOptionItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CartSelections;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * {@link ItemViewHolder} for a {@link com.meldelia.levelup.menu.items.MenuOptionItem} that
 * is selected with a check box.
 */
public final class OptionMultipleViewHolder extends ItemViewHolder
        implements View.OnClickListener {

    /**
     * Reference to the check box used to select this option.
     */
    private final CheckBox checkBox;

    /**
     * Reference to the text view used to show the name of this option.
     */
    private final TextView nameText;

    /**
     * Reference to the text view used to show the price of this option.
     */
    private final TextView priceText;

    /**
     * The listener for interactions.
     */
    private final CartSelections listener;

    /**
     * ID of the currently bound option item.
     */
    private long itemId;

    /**
     * ID of the currently bound menu option.
     */
    private long optionId;

    /**
     * Constructor.
     *
     * @param parent parent {@link android.view.View} to inflate this holder's view on to
     * @param listener listener for user interaction
     */
    public OptionMultipleViewHolder(@NonNull final ViewGroup parent,
                                    @NonNull final CartSelections listener) {
        super(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.levelup_order_ahead_option_multiple_item, parent, false));
        this.listener = listener;
        checkBox = (CheckBox) LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_option_check_box);
        nameText = (TextView) LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_option_name);
        priceText = (TextView) LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_option_price);
        // The check box, name, price and enclosing layout all route to onClick, so a tap anywhere
        // on the row toggles the option.
        checkBox.setOnClickListener(this);
        nameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        final View optionLayout = LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_item_detail_option_layout);
        optionLayout.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(@NonNull final View view) {
        if (view.getId() != checkBox.getId()) {
            // If the CheckBox isn't the source of the click, we need to toggle the check box ourselves.
            checkBox.toggle();
        }
        // The listener receives the option ID from the last bind, after the check box already
        // shows the new state.
        listener.toggleOption(optionId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull final ListItem item, final int position) {
        final MenuOptionItem optionItem = (MenuOptionItem)item;
        nameText.setText(optionItem.option.getName());
        // The price is hidden in a group whose options are all free. Otherwise it shows when
        // positive, or when the zero-price flag is set; for example, a free option in another
        // group shows a price only with that flag true.
        final boolean showPrice = !listener.isZeroPriceGroup(optionItem.id)
                && (itemView.getResources().
                getBoolean(R.bool.levelup_is_zero_dollar_price_shown) ||
                optionItem.option.getPriceAmount().getAmount() > 0);
        if (showPrice) {
            priceText.setText(optionItem.option.getPriceAmount().
                    getFormattedAmountWithCurrencySymbol(itemView.getContext()));
        } else {
            // Clearing the text stops a recycled holder from showing the previous option's price.
            priceText.setText(null);
        }
        itemId = optionItem.id;
        optionId = optionItem.option.getId();
        // The check state comes from the cart selections, not from the view, so a recycled check
        // box does not carry over an earlier state.
        if (listener.isOptionSelected(optionItem.option.getId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
