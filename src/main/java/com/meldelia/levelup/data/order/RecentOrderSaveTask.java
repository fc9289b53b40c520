/*
 * When called, writes a recently completed order through ProviderValuesUtils.updateOrInsert,
 * matched on the provider's id column name. Only the repository's application context is used.
 */
package com.meldelia.levelup.data.order;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderColumns;

import java.util.concurrent.Callable;

/**
 * Persists a {@link com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder}.
 */
public final class RecentOrderSaveTask implements Callable<Void> {

    /**
     * The {@link OrderAheadRepository} initiating this request.
     */
    @NonNull
    private final OrderAheadRepository repository;
    /**
     * The {@link com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder} to persist.
     */
    @NonNull
    private final RecentlyCompletedOrder recentOrder;

    public RecentOrderSaveTask(@NonNull final OrderAheadRepository repository,
            @NonNull final RecentlyCompletedOrder recentOrder) {
        this.repository = repository;
        this.recentOrder = recentOrder;
    }

    /**
     * Performs the provider write synchronously on the calling thread. Wrapping it in
     * Observable.fromCallable, as saveUser does with UserSaveTask, defers it until subscription.
     */
    @Override
    public final Void call() {
        ProviderValuesUtils
                .updateOrInsert(repository.mAppContext, RecentlyCompletedOrderColumns
                        .getContentUri(repository.mAppContext), RecentlyCompletedOrderColumns
                        .toContentValues(recentOrder), RecentlyCompletedOrderColumns
                        .getIdColumnName());
        // A Callable of Void has nothing to return but null.
        return null;
    }
}
