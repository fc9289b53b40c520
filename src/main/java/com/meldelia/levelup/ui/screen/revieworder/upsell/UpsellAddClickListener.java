/*
 * Click handler for an upsell row's add button. On each click it sends, through the view holder it
 * was built with, a MenuItemAdded event carrying the bound row's menu item.
 */
package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class UpsellAddClickListener implements View.OnClickListener {
    final /* synthetic */ UpsellItemViewHolder viewHolder;
    final /* synthetic */ ReviewOrderItem.MenuItemRow row;

    @Override
    public final void onClick(View view) {
        viewHolder.sendEvent(new ReviewOrderEvent.MenuItemAdded(row.menuItem));
    }

    UpsellAddClickListener(UpsellItemViewHolder receiver, ReviewOrderItem.MenuItemRow menuItemRow) {
        viewHolder = receiver;
        row = menuItemRow;
    }
}
