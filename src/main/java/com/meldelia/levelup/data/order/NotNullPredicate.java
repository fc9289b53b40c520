package com.meldelia.levelup.data.order;

final class NotNullPredicate implements f.c.f_2 {

    static final f.c.f_2 INSTANCE = new NotNullPredicate();

    private NotNullPredicate() {

    }

    @Override
    public final Object a(final Object obj) {
        // True for any non-null value.
        return null != obj;
    }
}
