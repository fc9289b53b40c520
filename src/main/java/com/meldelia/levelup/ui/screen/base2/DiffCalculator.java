/*
 * Runs DiffUtil over an old and a new item list away from the main thread and delivers the single
 * DiffResult on the main thread. Nothing is computed until the returned Observable is subscribed.
 * Each subscription diffs the lists as they stand at that moment.
 */
package com.meldelia.levelup.ui.screen.base2;

import android.support.v7.util.DiffUtil;

import com.meldelia.levelup.rx.SchedulerProvider;

import java.util.List;

import rx.Observable;

/**
 * Utility for calculating the diff between two lists of {@link DiffableItem}. The result is
 * observed on the main thread.
 */

public final class DiffCalculator {

   private final List<DiffableItem> oldItems;
   private final List<DiffableItem> newItems;
   private final SchedulerProvider schedulers;

   public final Observable<DiffUtil.DiffResult> calculateDiff() {

        // subscribeOn puts the callable on the io scheduler, and observeOn moves only the delivery
        // of the result to the main thread.
        Observable<DiffUtil.DiffResult> observable =
              Observable.fromCallable(() -> DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems)))
                    .subscribeOn(this.schedulers.io()).observeOn(this.schedulers.mainThread());
      return observable;
   }

   public DiffCalculator(List<? extends DiffableItem> oldItems, List<? extends DiffableItem> newItems, SchedulerProvider schedulers) {
      super();
      // The casts are unchecked, and the lists are kept by reference, so any change to them before
      // the diff runs also changes its input.
      this.oldItems = (List<DiffableItem>) oldItems;
      this.newItems = (List<DiffableItem>) newItems;
      this.schedulers = schedulers;
   }
}
