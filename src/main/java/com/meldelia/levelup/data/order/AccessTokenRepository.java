package com.meldelia.levelup.data.order;

import android.content.Context;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.AccessTokenLoader;

import rx.Observable;

/**
 * AccessTokenRepository handles interacting with access tokens persisted on the local device.
 */
public final class AccessTokenRepository {

    /** Application context. */
    private final Context appContext;

    /**
     * Creates a new {@link AccessTokenRepository} bound to the application {@code context}.
     *
     * @param context the context whose application context is used.
     */
    public AccessTokenRepository(final Context context) {
        // Only the application context is kept, so the repository never holds on to a
        // shorter-lived Activity context.
        super();
        // Keep only the application context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Loads persisted access token.
     *
     * @return stream containing the access token.
     */
    public final Observable<AccessToken> fetchAccessToken() {
        // A new loader factory is built on each call, so each call reads the persisted token
        // afresh rather than reusing an earlier result.
        return LoaderBinder.bindLoader(new AccessTokenLoader(appContext));
    }
}
