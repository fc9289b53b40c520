/*
 * Replaces any upstream value with an InstructionsUpdated result holding the instructions text
 * given when the mapper was built.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import rx.functions.Func1;

final class InstructionsUpdatedMapper<T, R> implements Func1<T, R> {
    final String instructions;

    InstructionsUpdatedMapper(String instructions) {
        this.instructions = instructions;
    }

    @Override
    public final Object call(Object obj) {
        return new UpdateDatabaseResult.InstructionsUpdated(this.instructions);
    }
}
