package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Registration;

/**
 * Creates {@link Registration}s from JSON; the API wraps one as {"registration": {...}}.
 */
public final class RegistrationJsonFactory extends GsonModelFactory<Registration> {

    /**
     * Create a new {@link RegistrationJsonFactory}.
     */
    public RegistrationJsonFactory() {
        super("registration", Registration.class, true);
    }
}
