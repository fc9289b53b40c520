package com.meldelia.levelup.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.menu.items.CountItem;
import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.adapters.CartSelections;

/**
 * A <code>ViewHolder</code> that allows users to choose the quantity for adding a menu item to the cart.
 *
 * <p>{@link MenuItemQuantityViewHolder} allows users to choose a non-zero quantity for adding a menu item to the cart.
 */
public final class MenuItemQuantityViewHolder extends ItemViewHolder {
    private final TextView quantityView;
    private final ImageView addButton;
    private final ImageView removeButton;
    private CountItem item;

    /**
     * Create a new {@link MenuItemQuantityViewHolder} for the given {@link ViewGroup}, sharing the given quantity store.
     * @param parent the parent <code>ViewGroup</code> for the created <code>View</code>
     * @param quantityStore the shared {@link CartSelections}
     */
    public MenuItemQuantityViewHolder(final ViewGroup parent, final CartSelections quantityStore) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_order_ahead_menu_item_detail_quantity, parent, false));
        quantityView = (TextView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_menu_item_detail_quantity_text);
        addButton = (ImageView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_menu_item_detail_quantity_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // There is no upper limit on the item quantity here; only the remove button is
                // bounded.
                item.quantity = item.quantity + 1;
                quantityView.setText(Integer.toString(item.quantity));
                // The holder's CountItem and the store are both updated so that a later rebind
                // shows the same count the store holds.
                quantityStore.setQuantity(item.quantity);
            }
        });
        removeButton = (ImageView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_menu_item_detail_quantity_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The quantity never drops below 1, so the item cannot be reduced to zero from
                // this control.
                if (item.quantity > 1) {
                    item.quantity = item.quantity - 1;
                    quantityView.setText(Integer.toString(item.quantity));
                    quantityStore.setQuantity(item.quantity);
                }
            }
        });
    }

    @Override
    public void bind(final ListItem item, final int position) {
        // Binding only refreshes the text; it does not write to the store, so the store keeps
        // whatever the last click set.
        this.item = (CountItem) item;
        quantityView.setText(Integer.toString(this.item.quantity));
    }
}
