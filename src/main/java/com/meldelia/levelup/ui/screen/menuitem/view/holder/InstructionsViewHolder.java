/*
 * Shows a text entry row whose header and hint use the customer name strings, and limits input to
 * the item's character limit. Edits are reported as CustomerNameUpdatedEvent through a
 * TipAmountWatcher built around an InstructionsChangedRef. Each bind swaps in a new watcher, so
 * only edits made after the item's text is set are reported.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2.InstructionsMenuItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.listener.TipAmountWatcher;

public final class InstructionsViewHolder
        extends ItemViewHolder<InstructionsMenuItem, MenuItemEvent> {

    private EditText name;

    private TextWatcher textWatcher;

    private TextView title;

    /**
     * Constructor for {@link InstructionsViewHolder}.
     *
     * @param viewGroup the viewGroup to use to inflate
     * @param eventSender the lambda for sending events
     */
    public InstructionsViewHolder(@NonNull ViewGroup viewGroup,
                                  @NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_instructions, eventSender);
    }

    /**
     * InstructionsChangedRef calls this with the edited text, and the text is sent exactly as
     * given.
     */
    public static final void instructionsChanged(InstructionsViewHolder holder, String text) {
        holder.sendEvent(new MenuItemEvent.CustomerNameUpdatedEvent(text));
    }

    @Override
    public final void bind(@NonNull InstructionsMenuItem item) {

        title = (TextView) itemView.findViewById(R.id.levelup_menu_item_section_header);
        name = (EditText) itemView.findViewById(R.id.levelup_order_ahead_menu_item_special_instructions);
        EditText editText = name;
        TextView textView = title;

        textView.setText(R.string.levelup_menu_item_customer_name_title);
        // The limit comes from each item, so a charLimit of 30 blocks input beyond 30 characters.
        // The filter array is replaced on every bind, so a limit from an earlier item does not
        // linger.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.charLimit)});
        editText.setHint(R.string.levelup_menu_item_customer_name_hint);


        // Detach the previous watcher so setting the text does not fire an update.
        if (textWatcher != null) {
            name.removeTextChangedListener(textWatcher);
        }

        name.setText((CharSequence) item.text);

        // A new watcher is made on each bind and kept in the field so the next bind can remove
        // exactly this one. Without that, a recycled holder would keep stacking watchers that each
        // send events.
        this.textWatcher = (TextWatcher) (new TipAmountWatcher((Function1) (new InstructionsChangedRef(
                this))));

        TextWatcher textWatcher = this.textWatcher;

        name.addTextChangedListener(textWatcher);
    }
}
