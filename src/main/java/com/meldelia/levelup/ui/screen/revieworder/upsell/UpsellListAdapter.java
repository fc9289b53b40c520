package com.meldelia.levelup.ui.screen.revieworder.upsell;

import kotlin.Unit;

import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.screen.base2.ItemAdapter;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

/**
 * Adapter for an upsell list.
 */

public final class UpsellListAdapter extends ItemAdapter<ReviewOrderItem, ReviewOrderEvent> {
    /**
     * View holder creation is delegated to UpsellItemAdapter with the same event sender.
     * Schedulers come from SchedulerProviderHolder.
     */
    public UpsellListAdapter(Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(new UpsellItemAdapter(eventSender), SchedulerProviderHolder.getProvider());
    }
}
