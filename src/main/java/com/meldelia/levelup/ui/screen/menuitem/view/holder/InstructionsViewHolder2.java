/*
 * Shows an editable special-instructions box for a menu item and reports each text change as an
 * InstructionsUpdatedEvent. bind looks up the header and the EditText in the inflated row, sets
 * the header text, caps input length at the item's charLimit, then loads the item's text with the
 * old watcher detached before attaching a fresh one. The watcher calls back through
 * InstructionsChangedFunction into instructionsChanged, which hands the event to sendEvent from
 * ItemViewHolder. Because holders are reused, bind must keep the order detach, setText, attach.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.listener.TipAmountWatcher;

public class InstructionsViewHolder2 extends ItemViewHolder {
    public InstructionsViewHolder2(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_instructions, eventSender);
    }

    protected TextView title;

    protected EditText instructions;

    /**
     * Watcher attached during the last bind, or null before the first one; it is kept so that the
     * next bind can detach it.
     */
    private TextWatcher instructionsWatcher;

    @Override
    public final void bind(Object data) {
        // A null item passes the cast and is then rejected by the check below; an item of any
        // other type fails the cast with ClassCastException.
        MenuItem2.InstructionsMenuItem item = (MenuItem2.InstructionsMenuItem) data;
        Intrinsics.checkParameterIsNotNull(item, "item");
        View itemView = this.itemView;

        View view = itemView.findViewById(R.id.levelup_menu_item_section_header);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026menu_item_section_header)");
        this.title = (TextView) view;

        View view2 = itemView.findViewById(R.id.levelup_order_ahead_menu_item_special_instructions);
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView.findViewById(R.\u2026tem_special_instructions)");
        this.instructions = (EditText) view2;

        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        title.setText(R.string.levelup_order_ahead_special_instructions_header);

        EditText instructions = this.instructions;
        if (instructions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instructions");
        }

        // Replaces any earlier filters, so the EditText accepts at most charLimit characters; with
        // a limit of 10, an eleventh typed character is dropped.
        instructions.setFilters(new InputFilter[] { new InputFilter.LengthFilter(item.charLimit) });

        // Detaching first means the setText below does not run the previous watcher, which would
        // send this text as if it were a user edit. It also keeps a reused holder from piling up
        // watchers.
        if (instructionsWatcher != null) {
            EditText instructions2 = this.instructions;
            if (instructions2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instructions");
            }

            instructions2.removeTextChangedListener(instructionsWatcher);
        }

        EditText instructions3 = this.instructions;
        if (instructions3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instructions");
        }

        instructions3.setText(item.text);

        // A new watcher is built on every bind, wrapping a function reference to this holder.
        instructionsWatcher = new TipAmountWatcher(new InstructionsViewHolder2.InstructionsChangedFunction(this));

        EditText instructions4 = this.instructions;
        if (instructions4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instructions");
        }

        instructions4.addTextChangedListener(instructionsWatcher);
    }

    /**
     * Receives the new text from the watcher and forwards it unchanged as an event.
     */
    final void instructionsChanged(String instructions) {

        sendEvent(new MenuItemEvent.InstructionsUpdatedEvent(instructions));
    }

    /**
     * Function reference to {@code instructionsChanged}, called by the text watcher with the new text.
     */
    private static final class InstructionsChangedFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
        /**
         * Casts the single argument to String, rejects null, and returns Unit because the target
         * method returns nothing.
         */
        @Override
        public final Object invoke(Object obj) {
            String instructions = (String) obj;
            Intrinsics.checkParameterIsNotNull(instructions, "p1");
            ((InstructionsViewHolder2) this.receiver).instructionsChanged(instructions);
            return Unit.INSTANCE;
        }

        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(InstructionsViewHolder2.class);
        }

        @Override
        public final String getName() {
            return "instructionsChanged";
        }

        @Override
        public final String getSignature() {
            return "instructionsChanged(Ljava/lang/String;)V";
        }

        /**
         * Arity 1, with this holder as the receiver that invoke calls into.
         */
        InstructionsChangedFunction(InstructionsViewHolder2 p1) {
            super(1, p1);
        }
    }
}
