/*
 * Writes a User through ProviderValuesUtils.batchUpsert keyed on the "id" column and then returns
 * that same User. This lets saveUser emit the saved object.
 */
package com.meldelia.levelup.data.order;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;

import java.util.concurrent.Callable;

/* package */ final class UserSaveTask implements Callable<User> {

    /**
     * The {@link OrderAheadRepository} initiating this request.
     */
    @NonNull
    private final OrderAheadRepository repository;
    /**
     * The {@link User} to persist.
     */
    @NonNull
    private final User user;

    /* package */ UserSaveTask(@NonNull final OrderAheadRepository repository,
            @NonNull final User user) {
        this.repository = repository;
        this.user = user;
    }

    @Override
    public final User call() {
        ProviderValuesUtils.batchUpsert(repository.mAppContext, UserColumns.getContentUri(repository.mAppContext), UserColumns
                .toContentValues(user), "id");

        // Returns the input object itself, not a copy read back from storage.
        return user;
    }
}
