/*
 * Replaces any upstream value with a ReadyTimeUpdated result holding the date given when the
 * mapper was built.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import java.util.Date;

import rx.functions.Func1;

final class ReadyTimeUpdatedMapper<T, R> implements Func1<T, R> {
    final Date readyTime;

    ReadyTimeUpdatedMapper(Date date) {
        this.readyTime = date;
    }

    @Override
    public final Object call(Object obj) {
        return new UpdateDatabaseResult.ReadyTimeUpdated(this.readyTime);
    }
}
