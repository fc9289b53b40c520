/*
 * Passed to doOnNext for visit-based loads; it ignores the emitted value and only marks the
 * fragment's content shown.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import rx.functions.Action1;

final class VisitBasedStatusCallback<T> implements Action1 {

    final ModularStatusLevelFragment fragment;

    @Override
    public final void call(Object value) {
        ModularStatusLevelFragment.showContent(this.fragment);
    }


    VisitBasedStatusCallback(ModularStatusLevelFragment fragment) {
        this.fragment = fragment;
    }
}
