package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import app.util.collections.g;
import app.util.collections.h;

import b.n;

/**
 * Function object bound to a ReadyTimeViewHolder. It turns a day spinner position into a
 * ReadyDaySelected event that carries the Date.
 */
final class DaySelectedReference extends g implements b.d.a.b_2 {
    @Override
    public final java.lang.Object a(java.lang.Object obj) {
        int intValue = ((java.lang.Number) obj).intValue();
        com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder = ((com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder) this.a);
        // The position is looked up in the day adapter as it stands when the callback runs, which
        // is the list loaded by the most recent bind.
        java.lang.Object item = readyTimeViewHolder.dayAdapter.getItem(intValue);
        h.a(item, "dayAdapter.getItem(itemPosition)");
        readyTimeViewHolder.sendEvent(new com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent.ReadyDaySelected((java.util.Date) item));
        return n.a;
    }
    @Override
    public final java.lang.String b() {
        // Name and signature of the bound member, which takes an int and returns nothing.
        return "daySelectedEvent";
    }
    DaySelectedReference(com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder) {
        super(1, readyTimeViewHolder);
    }
    @Override
    public final java.lang.String c() {
        return "daySelectedEvent(I)V";
    }
    @Override
    public final b.f.c_2 a() {
        return b.d.b.n.a(com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder.class);
    }
}
