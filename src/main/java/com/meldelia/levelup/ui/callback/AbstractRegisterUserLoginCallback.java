package com.meldelia.levelup.ui.callback;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * An abstract callback for registering and logging in a user, producing an {@link AccessToken}.
 */
public abstract class AbstractRegisterUserLoginCallback extends
        AbstractRetryingRefreshCallback<AccessToken> {

    /**
     * Passes no retry request or tag to the superclass.
     */
    protected AbstractRegisterUserLoginCallback() {
        // The two-argument constructor enables retry, so retryEnabled is true while the retry
        // request is null.
        super(null, null);
    }

}
