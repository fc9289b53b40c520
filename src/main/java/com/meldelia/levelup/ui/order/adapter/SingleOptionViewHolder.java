package com.meldelia.levelup.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.MenuOptionItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.adapters.CartSelections;

import java.util.List;
import java.util.Map;

/**
 * A <code>ViewHolder</code> that provides a name, price, and radio button for each option.
 *
 * <p>A {@link SingleOptionViewHolder} binds an option's name and price to a radio button that allows users to choose only a single option in
 * a given group.
 */
public final class SingleOptionViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final RadioButton radioButton;
    private final TextView nameView;
    private final TextView priceView;
    private final CartSelections selectionStore;
    private final Map<Long,SingleOptionViewHolder> selectedByGroup;
    private long groupId;
    private long optionId;

    /**
     * Create a new <code>SingleOptionViewHolder</code> for the given {@link ViewGroup}, sharing a single selection store and a
     * <code>Map</code> to relate selected instances with their group IDs.
     * @param parent the parent <code>ViewGroup</code> for the created <code>View</code>
     * @param selectionStore the shared {@link CartSelections}
     * @param selectedByGroup the <code>Map</code> of currently-selected <code>SingleOptionViewHolder</code>s by their group ID
     */
    public SingleOptionViewHolder(final ViewGroup parent, final CartSelections selectionStore,
            final Map<Long,SingleOptionViewHolder> selectedByGroup) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_order_ahead_option_single_item, parent, false));
        this.selectionStore = selectionStore;
        this.selectedByGroup = selectedByGroup;
        radioButton = (RadioButton) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_option_radio_button);
        nameView = (TextView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_option_name);
        priceView = (TextView) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_option_price);
        // We'd like to route a click on any view to the radio button, so add our
        // onClick as listeners to our child views.
        radioButton.setOnClickListener(this);
        nameView.setOnClickListener(this);
        priceView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The map is shared by every holder in the list, so put() both records this row as the
        // group's selection and hands back the row that was checked before, if that row was bound.
        final SingleOptionViewHolder previousSelection = selectedByGroup.put(groupId, this);
        final List<Long> optionIds = selectionStore.getOptionIds(groupId);
        // Toggle off the first option already stored for this group.
        if (!optionIds.isEmpty()) {
            // The store's existing choice for the group is toggled off before the new one is
            // toggled on. Without this, the group would hold two selected options. Only the first
            // stored ID is cleared, so a group with one choice stays at one.
            selectionStore.toggleOption(optionIds.get(0));
        }
        // The previous holder's radio button is unchecked directly, since this holder cannot reach
        // a row that is not bound.
        if (previousSelection != null) {
            previousSelection.radioButton.setChecked(false);
        }
        radioButton.setChecked(true);
        // If the user taps the row that is already selected, the same ID is toggled off above and
        // back on here, leaving it selected.
        selectionStore.toggleOption(optionId);
    }

    @Override
    public void bind(final ListItem item, final int position) {
        final MenuOptionItem castItem = (MenuOptionItem) item;
        nameView.setText(castItem.option.getName());
        // A price is shown only when the store does not hide prices for this group. It must also
        // be either above zero or allowed at zero by the boolean resource. For example, a 0-amount
        // option shows a blank price unless that resource is true.
        final boolean showPrice = !selectionStore.isZeroPriceGroup(castItem.id)
                && (itemView.getResources().getBoolean(R.bool.levelup_is_zero_dollar_price_shown) || castItem.option.getPriceAmount()
                        .getAmount() > 0);
        if (showPrice) {
            priceView.setText(castItem.option.getPriceAmount().getFormattedAmountWithCurrencySymbol(itemView.getContext()));
        } else {
            // The text is cleared explicitly so a recycled row does not show the previous option's
            // price.
            priceView.setText(null);
        }
        // For MenuOptionItem, the item's id serves as the group ID, which keys both the store
        // lookup and selectedByGroup.
        groupId = castItem.id;
        optionId = castItem.option.getId();
        if (selectionStore.isOptionSelected(castItem.option.getId())) {
            radioButton.setChecked(true);
            // A bound selected row registers itself so a later click in the same group can uncheck
            // it. Unselected rows leave the map untouched.
            selectedByGroup.put(castItem.id, this);
        } else {
            radioButton.setChecked(false);
        }
    }
}
