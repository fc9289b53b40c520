/*
 * Common form for values written into the order-ahead configuration store.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import android.content.ContentValues;

public interface ValuesProvider {
    ContentValues toContentValues();
}
