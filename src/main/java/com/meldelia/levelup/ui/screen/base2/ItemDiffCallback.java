/*
 * Adapts two lists of DiffableItem to DiffUtil.Callback. Identity checks go to isSameItem and
 * content checks to isContentSame, each called on the old item with the new item as its argument.
 */
package com.meldelia.levelup.ui.screen.base2;

import android.support.v7.util.DiffUtil;

import java.util.List;

public final class ItemDiffCallback extends DiffUtil.Callback {
   private final List<DiffableItem> oldItems;
   private final List<DiffableItem> newItems;

   public ItemDiffCallback(List<? extends DiffableItem> oldItems, List<? extends DiffableItem> newItems) {
      super();
      this.oldItems = (List<DiffableItem>) oldItems;
      this.newItems = (List<DiffableItem>) newItems;
   }

   @Override
   public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // DiffUtil asks about contents only for pairs that this method reports as the same item.
      return this.oldItems.get(oldItemPosition).isSameItem(this.newItems.get(newItemPosition));
   }

   @Override
   public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      return this.oldItems.get(oldItemPosition).isContentSame(this.newItems.get(newItemPosition));
   }

   @Override
   public final int getNewListSize() {
      return this.newItems.size();
   }

   @Override
   public final int getOldListSize() {
      return this.oldItems.size();
   }
}
