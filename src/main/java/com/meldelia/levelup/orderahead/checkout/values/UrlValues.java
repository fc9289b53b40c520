/*
 * Produces configuration ContentValues carrying the order completion URL; ConfigUpdater uses it to
 * store the URL returned after an order is confirmed.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

public final class UrlValues implements ValuesProvider {
    private final String value;

    public UrlValues(String url) {
        this.value = url;
    }

    @Override
    public final ContentValues toContentValues() {
        return new OrderAheadConfigurationProvider.Builder().setOrderCompletionUrl(this.value).values;
    }
}
