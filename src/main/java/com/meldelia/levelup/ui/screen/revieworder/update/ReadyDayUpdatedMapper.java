/*
 * Maps any upstream value to the data-less ReadyDayUpdated singleton, which signals only that the
 * ready-day write finished.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import rx.functions.Func1;

final class ReadyDayUpdatedMapper<T, R> implements Func1<T, R> {
    public static final ReadyDayUpdatedMapper INSTANCE = new ReadyDayUpdatedMapper();

    ReadyDayUpdatedMapper() {
    }

    @Override
    public final Object call(Object obj) {
        return UpdateDatabaseResult.ReadyDayUpdated.INSTANCE;
    }
}
