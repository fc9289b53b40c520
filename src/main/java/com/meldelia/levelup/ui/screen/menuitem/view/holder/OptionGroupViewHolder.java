/*
 * Shows the header row of an option group: a caret that reflects whether the group is expanded,
 * title and subtitle text, and colors and text styles taken from the item's appearance. Tapping
 * the row sends a GroupHeaderClickedEvent asking for the opposite expanded state. The displayed
 * state only changes when the holder is bound again with a new item.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2.GroupHeaderMenuItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class OptionGroupViewHolder
        extends ItemViewHolder<GroupHeaderMenuItem, MenuItemEvent> {

    private ImageView dropDownCaret;

    private TextView subtitle;

    private TextView title;

    /**
     * Constructor for {@link OptionGroupViewHolder}.
     *
     * @param viewGroup the viewGroup to use to inflate
     * @param eventSender the lambda for sending events
     */
    public OptionGroupViewHolder(@NonNull ViewGroup viewGroup,
                                 @NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_option_group, eventSender);
    }

    @Override
    public final void bind(@NonNull final GroupHeaderMenuItem item) {

        dropDownCaret = (ImageView) itemView.findViewById(R.id.levelup_order_ahead_option_group_dropdown);
        title = (TextView) itemView.findViewById(R.id.levelup_order_ahead_option_group_name);
        subtitle = (TextView) itemView.findViewById(R.id.levelup_order_ahead_option_group_subtitle);

        // The caret drawable depends only on the item's expanded flag.
        dropDownCaret.setImageResource(item.expanded
                ? R.drawable.levelup_option_group_dropdown_expanded
                : R.drawable.levelup_option_group_dropdown_collapsed);

        subtitle.setText((CharSequence) item.subtitle);
        title.setText((CharSequence) item.title);

        // The background and both text appearances are reapplied on every bind, so a recycled
        // holder takes on the new item's styling instead of keeping the previous one's.
        itemView.setBackgroundResource(item.appearance.backgroundResourceId);

        TextViewCompat.setTextAppearance(title, item.appearance.nameAppearance);
        TextViewCompat.setTextAppearance(subtitle, item.appearance.subtitleAppearance);


        // A tint color of 0 clears the caret's color filter.
        dropDownCaret.setColorFilter(item.appearance.dropDownColor == 0
                ? 0
                : ContextCompat.getColor(itemView.getContext(),
                        item.appearance.dropDownColor));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener captures the item from this bind. A group with groupId 4 that is
                // shown expanded sends (4, false) to ask for a collapse, and sends (4, true) when
                // it is shown collapsed.
                OptionGroupViewHolder.this.sendEvent(new MenuItemEvent.GroupHeaderClickedEvent(
                        item.groupId, !item.expanded));
            }
        });
    }
}
