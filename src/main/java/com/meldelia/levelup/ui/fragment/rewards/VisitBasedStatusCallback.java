package com.meldelia.levelup.ui.fragment.rewards;

import f.c.b_2;

/**
 * Visit-based status only reveals the content; the loaded value is ignored.
 */
final class VisitBasedStatusCallback<T> implements b_2 {

    final ModularStatusLevelFragment fragment;

    @Override
    public final void a(Object value) {
        ModularStatusLevelFragment.reload(this.fragment);
    }


    VisitBasedStatusCallback(ModularStatusLevelFragment fragment) {
        this.fragment = fragment;
    }
}
