/*
 * Request body whose single field, activate, is always true; ApiGsonBuilder wraps its JSON under
 * the credit_card key from the type marker.
 */
package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * Update a credit card to mark it as activated.
 */
@TypeMarker("credit_card")
public final class ActivateCardUpdate {
    private final boolean activate = true;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ActivateCardUpdate && activate == ((ActivateCardUpdate) o).activate;
    }

    @Override
    public final int hashCode() {
        // Since activate is always true, every instance hashes to 1.
        return activate ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "ActivateCardUpdate(activate=" + activate + ")";
    }
}
