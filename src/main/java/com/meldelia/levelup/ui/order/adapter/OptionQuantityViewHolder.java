package com.meldelia.levelup.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.MenuOptionItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.adapters.CartSelections;

/**
 * A <code>ViewHolder</code> that provides a name for each option and a quantity selector.
 *
 * <p>A {@link OptionQuantityViewHolder} binds an option name to a quantity selector, allowing users to choose a quantity of
 * each option up to its maximum.
 */
public final class OptionQuantityViewHolder extends ItemViewHolder {
    private final CartSelections quantityStore;
    private final TextView nameView;
    private final ImageView addButton;
    private final ImageView removeButton;
    private final TextView quantityView;
    private MenuOptionItem item;
    private long optionId;

    /**
     * Create a new {@link OptionQuantityViewHolder} for the given {@link ViewGroup}, sharing the given quantity store.
     * @param parent the parent <code>ViewGroup</code> for the created <code>View</code>
     * @param quantityStore the shared {@link CartSelections}
     */
    public OptionQuantityViewHolder(final ViewGroup parent, final CartSelections quantityStore) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_order_ahead_option_quantity_item, parent, false));
        this.quantityStore = quantityStore;
        nameView = (TextView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_option_name);
        addButton = (ImageView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_multiple_quantity_add);
        quantityView = (TextView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_multiple_quantity);
        removeButton = (ImageView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_multiple_quantity_remove);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The count is read fresh from the shared store on each tap rather than cached, so
                // two holders bound to the same option ID stay consistent.
                final int currentQuantity = quantityStore.getOptionQuantity(optionId);
                // Adding stops at the option's maximum quantity, so a tap at the cap changes
                // neither the store nor the display.
                if (currentQuantity < item.option.getMaximumQuantity()) {
                    // The store is written before the view is redrawn; showQuantity only formats
                    // the number and restyles, it never reads the store back.
                    quantityStore.setOptionQuantity(optionId, currentQuantity + 1);
                    showQuantity(currentQuantity + 1);
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int currentQuantity = quantityStore.getOptionQuantity(optionId);
                // Removing stops at zero, so the stored quantity never goes negative.
                if (currentQuantity > 0) {
                    quantityStore.setOptionQuantity(optionId, currentQuantity - 1);
                    showQuantity(currentQuantity - 1);
                }
            }
        });
    }

    @Override
    public void bind(final ListItem item, final int position) {
        // The cast assumes the adapter only binds MenuOptionItem rows to this holder; any other
        // ListItem throws ClassCastException.
        this.item = (MenuOptionItem) item;
        nameView.setText(this.item.option.getName());
        // optionId must be set before the click listeners run, because they key the store by it; a
        // click before the first bind would use 0 and a null item.
        optionId = this.item.option.getId();
        showQuantity(quantityStore.getOptionQuantity(optionId));
    }

    /**
     * Displays a formatted quantity value in this holder's view, and applies styles appropriately to the quantity change buttons.
     * @param quantity the quantity value to display
     */
    private void showQuantity(final long quantity) {
        // The quantity goes through a format string resource rather than being set directly, so
        // the shown text depends on that resource.
        quantityView.setText(
                itemView.getResources()
                        .getString(R.string.levelup_order_ahead_quantity_format,
                                quantity));
        // Any positive quantity switches all three views to the selected backgrounds; zero
        // restores the defaults, so a recycled holder never keeps a stale highlight.
        if (quantity > 0) {
            applySelectedStyle();
        } else {
            applyDefaultStyle();
        }
    }

    /**
     * Apply the highlighted style for when the quantity is greater than zero.
     */
    private void applySelectedStyle() {
        addButton.setBackgroundResource(R.drawable.levelup_option_quantity_add_background_selected);
        removeButton.setBackgroundResource(R.drawable.levelup_option_quantity_remove_background_selected);
        quantityView.setBackgroundResource(R.drawable.levelup_option_quantity_text_background_selected);
    }

    /**
     * Apply the default style for when the quantity is not greater than zero.
     */
    private void applyDefaultStyle() {
        addButton.setBackgroundResource(R.drawable.levelup_option_quantity_add_background);
        removeButton.setBackgroundResource(R.drawable.levelup_option_quantity_remove_background);
        quantityView.setBackgroundResource(R.drawable.levelup_option_quantity_text_background);
    }
}
