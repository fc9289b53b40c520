package com.meldelia.levelup.ui.order.adapter;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.StatusItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.adapters.CartSelections;
import com.meldelia.levelup.ui.text.TextChangeListener;

/**
 * A <code>ViewHolder</code> that allows users to enter custom instructions about their order.
 *
 * <p>{@link SpecialInstructionsViewHolder} provides input for users entering special instructions about their item.
 */
public final class SpecialInstructionsViewHolder extends ItemViewHolder {
    private final EditText instructionsView;
    private final View.OnFocusChangeListener focusListener = new SpecialInstructionsFocusListener(this);
    private final TextChangeListener textWatcher;
    private StatusItem item;

    /**
     * Create a new {@link SpecialInstructionsViewHolder} for the given {@link ViewGroup}, sharing the given quantity store.
     * @param parent the parent <code>ViewGroup</code> for the created <code>View</code>
     * @param quantityStore the shared {@link CartSelections}
     */
    public SpecialInstructionsViewHolder(final ViewGroup parent, final CartSelections quantityStore) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_order_ahead_special_instructions, parent, false));
        instructionsView =
                (EditText) LayoutUtil.findView(itemView, R.id.levelup_order_ahead_menu_item_special_instructions);
        textWatcher = new TextChangeListener() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                final String text;
                if (s != null) {
                    text = s.toString();
                } else {
                    text = null;
                }
                // Null text is passed through unchanged to both the item and the store.
                item.name = text;
                quantityStore.setSpecialInstructions(text);
            }
        };
    }

    @Override
    public void bind(final ListItem item, final int position) {
        this.item = (StatusItem) item;
        // The watcher is detached before setText so that loading the bound text does not echo back
        // into the item and the store as a user edit.
        instructionsView.removeTextChangedListener(textWatcher);
        // The item's position field is used as the maximum character count for the input filter.
        instructionsView.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(this.item.position)
        });
        instructionsView.setText(this.item.name);
        // The watcher is re-attached only after the text is set, so only the user's typing reaches
        // the store.
        instructionsView.addTextChangedListener(textWatcher);
        instructionsView.setOnFocusChangeListener(focusListener);
    }
}
