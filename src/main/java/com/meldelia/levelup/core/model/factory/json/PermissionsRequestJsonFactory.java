package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PermissionsRequest;

/**
 * Creates {@link PermissionsRequest}s from JSON; the API wraps one as {"permissions_request": {...}}.
 */
public final class PermissionsRequestJsonFactory extends GsonModelFactory<PermissionsRequest> {

    /**
     * Create a new {@link PermissionsRequestJsonFactory}.
     */
    public PermissionsRequestJsonFactory() {
        super("permissions_request", PermissionsRequest.class, true);
    }
}
