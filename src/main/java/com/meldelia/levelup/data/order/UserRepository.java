package com.meldelia.levelup.data.order;

import android.content.Context;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.core.net.api.UserApi;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.UserLoader;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * UserRepository handles interacting with the LevelUp API user endpoints.
 */
public final class UserRepository {

    /**
     * Application context.
     */
    final Context appContext;

    /**
     * The user data api.
     */
    private final UserApi userApi;

    /**
     * Creates a new {@link UserRepository} using the {@link UserApi} REST API
     * and the application {@code context}.
     *
     * @param context    the context to communicate with.
     * @param dataSource the net data source to create services with.
     */
    @SuppressWarnings("WeakerAccess")
    public UserRepository(final Context context, final ServiceFactory dataSource) {
        super();

        // Keep only the application context.
        this.appContext = context.getApplicationContext();

        // The API is created once here and reused by every fetch and update call.
        final UserApi api = LevelUpApis.user(dataSource);
        this.userApi = api;
    }

    /**
     * Loads the persisted user, if any.
     *
     * @return A stream containing the user.
     */
    public final Observable<User> loadUser() {
        // The loader reads the persisted user only when the stream is subscribed, and each call
        // creates a new loader.
        final Observable<User> observable =
                LoaderBinder.bindLoader(new UserLoader(appContext));
        return observable;
    }

    /**
     * Downloads the current user.
     *
     * @return A stream containing the user.
     */
    @SuppressWarnings("WeakerAccess")
    public final Observable<User> fetchUser() {
        // Goes to the server and does not store the result; call saveUser to persist it.
        return userApi.user();
    }

    /**
     * Persists the provided {@link User}, updating the stored record with the same id or
     * inserting a new one.
     *
     * @param user the {@link User} to store.
     * @return a stream containing the stored user.
     */
    @SuppressWarnings("UnusedReturnValue")
    public final Observable<User> saveUser(final User user) {
        // The write is deferred until subscription. Because the stream is created without being
        // subscribed, a caller that drops the returned stream never stores the user.
        final Observable<User> observable = Observable.fromCallable(new Callable<User>() {
            @Override
            public final User call() {
                // Update the record with the same id, or insert a new one.
                ProviderValuesUtils.updateOrInsert(appContext, UserColumns.getContentUri(appContext),
                        UserColumns.toContentValues(user), "id");

                // Emits the same instance that was passed in, not a copy read back from storage.
                return user;
            }
        });
        return observable;
    }

    /**
     * Sends the provided user to the server.
     *
     * @param user the {@link User} to update with.
     * @return A stream containing the updated user reply from the server.
     */
    @SuppressWarnings("UnusedReturnValue")
    public final Observable<User> updateUser(final User user) {
        // Only sends the user to the server; the local copy is unchanged until saveUser is called.
        return userApi.update(user);
    }
}
