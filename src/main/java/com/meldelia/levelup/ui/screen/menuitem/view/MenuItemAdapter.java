/*
 * Builds the row holders for the menu item screen. It turns a view type number into one of nine
 * holder kinds, each of which binds one MenuItem2 subtype. Every holder gets the same
 * event-sending function that was given to the constructor, and holders report user actions
 * through it as MenuItemEvent values.
 */
package com.meldelia.levelup.ui.screen.menuitem.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.base2.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.BannerViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.CheckboxViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.CounterViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.InstructionsViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.InstructionsViewHolder2;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.MoreViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.OptionGroupViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.QuantityViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.view.holder.SingleOptionViewHolder;

public final class MenuItemAdapter extends ViewHolderFactory<MenuItem2, MenuItemEvent> {
    /**
     * Constructor for {@link MenuItemAdapter}.
     *
     * @param eventSender the lambda for sending events
     */
    public MenuItemAdapter(@NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        // The base class keeps eventSender, and createViewHolder passes that same function on to
        // every holder it builds.
        super(eventSender);
    }

    @NonNull
    @Override
    public final ItemViewHolder<MenuItem2, MenuItemEvent> createViewHolder(
            @NonNull ViewGroup viewGroup, int viewType) {

        // View types 1 through 9 each map to one holder class. The number an item reports must
        // match the holder whose bind accepts that item's subtype, because the raw casts below let
        // any pairing compile. For example, type 3 yields a QuantityViewHolder, and type 8 yields
        // InstructionsViewHolder2 rather than InstructionsViewHolder.
        switch (viewType) {
            case 1:
                return (ItemViewHolder) new BannerViewHolder(viewGroup, eventSender);

            case 2:
                return (ItemViewHolder) new OptionGroupViewHolder(viewGroup, eventSender);

            case 3:
                return (ItemViewHolder) new QuantityViewHolder(viewGroup, eventSender);
            case 4:
                return (ItemViewHolder) new SingleOptionViewHolder(viewGroup, eventSender);
            case 5:
                return (ItemViewHolder) new CheckboxViewHolder(viewGroup, eventSender);
            case 6:
                return (ItemViewHolder) new MoreViewHolder(viewGroup, eventSender);
            case 7:
                return (ItemViewHolder) new CounterViewHolder(viewGroup, eventSender);
            case 8:
                return (ItemViewHolder) new InstructionsViewHolder2(viewGroup, eventSender);
            case 9:
                return (ItemViewHolder) new InstructionsViewHolder(viewGroup, eventSender);
            // Any number outside 1 to 9, such as 0 or 10, fails at once with an
            // IllegalArgumentException that names the value.
            default:
                throw new IllegalArgumentException("Invalid item view type \"" + viewType
                        + "\"");
        }
    }
}
