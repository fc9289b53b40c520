/*
 * Click handler for a whole upsell row. It sends the same MenuItemAdded event as the add button,
 * built from the bound row's menu item, so tapping the row and tapping the button produce
 * identical events.
 */
package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class UpsellItemClickListener implements View.OnClickListener {
    final /* synthetic */ UpsellItemViewHolder viewHolder;
    final /* synthetic */ ReviewOrderItem.MenuItemRow row;

    @Override
    public final void onClick(View view) {
        viewHolder.sendEvent(new ReviewOrderEvent.MenuItemAdded(row.menuItem));
    }

    UpsellItemClickListener(UpsellItemViewHolder receiver, ReviewOrderItem.MenuItemRow menuItemRow) {
        viewHolder = receiver;
        row = menuItemRow;
    }
}
