package com.meldelia.levelup.rx;

import f.d.a.ah;
import f.d.a.ap;
import f.d.a.t;

public final class LoaderBinder {

    interface Bridge {
        <T> f.f_2<T> bind(android.support.v4.a.e_2<T> loader);
    }

    static final class DefaultBridge implements Bridge {

        @Override
        public <T> f.f_2<T> bind(final android.support.v4.a.e_2<T> loader) {
            // The holder is shared by the subscribe and unsubscribe actions so both act on the
            // same loader and subscriber.
            final LoaderHolder<T> holder = new LoaderHolder<>(loader);
            final f.e.b_2 connectable = ap.d(f.f_2.a(new LoaderOnNextAction(holder))
                    .a(new ah(new LoaderUnsubscribeAction(holder))));
            // Results are delivered on the scheduler that mainThread() also returns.
            return f.e.b_2.b(new t(connectable)).b(f.a.b.a_2.a());
        }
    }

    /**
     * Volatile so a replaced bridge is seen by all threads.
     */
    private static volatile Bridge bridge = new DefaultBridge();

    public static <T> f.f_2<T> bindLoader(final android.support.v4.a.e_2<T> loader) {
        return bridge.bind(loader);
    }
}
