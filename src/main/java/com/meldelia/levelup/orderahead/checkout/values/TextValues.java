/*
 * Produces configuration ContentValues carrying the special-instructions text; the message goes to
 * the builder as given, null included, and each call starts from a new builder.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

public final class TextValues implements ValuesProvider {
    private final String message;

    public TextValues(String message) {
        this.message = message;
    }

    @Override
    public final ContentValues toContentValues() {
        return new OrderAheadConfigurationProvider.Builder().setSpecialInstructions(this.message).values;
    }
}
