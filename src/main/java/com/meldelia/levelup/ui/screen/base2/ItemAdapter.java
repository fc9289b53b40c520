/*
 * Shows a list of DiffableItem through view holders built by a ViewHolderFactory and swaps in new
 * lists using a diff computed in the background. updateItems cancels any diff still pending and
 * diffs the current items against the new ones. On the main thread it then replaces the list,
 * dispatches the changes and runs the caller's callback. Each row's view type is the item's getId,
 * and the factory builds holders from that value.
 */
package com.meldelia.levelup.ui.screen.base2;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meldelia.levelup.rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A generic list adapter
 *
 * @param <I> The type of item to display
 * @param <E> event sent to the view model
 */
public class ItemAdapter<I extends DiffableItem, E> extends RecyclerView.Adapter {

   final ArrayList<I> items = new ArrayList<>();
   private final ViewHolderFactory<I, E> viewHolderFactory;
   private final SchedulerProvider schedulers;
   /**
    * Holds the latest diff's subscription. It stays set after the diff completes, and
    * unsubscribing a completed one has no effect.
    */
   private Subscription pendingSubscription;

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
      return (RecyclerView.ViewHolder)this.viewHolderFactory.createViewHolder(vg, viewType);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemViewHolder itemHolder = (ItemViewHolder)holder;
      // Holders are cast to ItemViewHolder, and bind gets the item at this adapter position.
      Object item = this.items.get(position);
      itemHolder.bind((DiffableItem)item);
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      // Equal ids share a view type: two items with id 3 both reach createViewHolder with viewType
      // 3.
      return this.items.get(position).getId();
   }

   /**
    * Returns Unit if an update was ever started, even one already finished, and null if none was.
    */
   public final Unit cancelUpdate() {
      Unit result;
      Subscription subscription = this.pendingSubscription;
      if (subscription != null) {
         subscription.unsubscribe();
         result = Unit.INSTANCE;
         return result;
      } else {
         result = null;
         return result;
      }
   }

   public static void updateItemsWithoutCallback(ItemAdapter adapter, List list) {
      adapter.updateItems(list, (Function0)EmptyCallback.INSTANCE);
   }

   public final void updateItems(final List<? extends I> newItems, final Function0<Unit> onListUpdated) {
      Subscription subscription = this.pendingSubscription;
      if (subscription != null) {
         // Cancelling the earlier diff keeps a slow old result from replacing a newer list.
         subscription.unsubscribe();
      }

      // The diff reads this.items itself, not a copy; the list changes only inside the callback on
      // the main thread.
      this.pendingSubscription = (new DiffCalculator((List)this.items, newItems, this.schedulers)).calculateDiff().subscribe(new Action1<DiffUtil.DiffResult>() {
         @Override
         public final void call(DiffUtil.DiffResult diffResult) {
            ArrayList<I> adapterItems = ItemAdapter.this.items;
            // Items are replaced just before dispatchUpdatesTo, so the adapter already reports the
            // new list while RecyclerView handles the change events.
            adapterItems.clear();
            adapterItems.addAll(newItems);
            diffResult.dispatchUpdatesTo(ItemAdapter.this);
            onListUpdated.invoke();
         }
      });
   }

   public ItemAdapter(ViewHolderFactory<? super I, ? super E> viewHolderFactory, SchedulerProvider schedulers) {
      super();
      this.viewHolderFactory = (ViewHolderFactory<I, E>)(ViewHolderFactory)viewHolderFactory;
      this.schedulers = schedulers;
   }
}
