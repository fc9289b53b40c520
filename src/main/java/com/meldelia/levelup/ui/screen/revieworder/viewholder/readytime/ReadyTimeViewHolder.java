/*
 * Lets the user pick a ready day and, when times exist, a ready time for an order, and turns each
 * pick into a ReviewOrderEvent. The holder creates one day adapter and one time adapter and keeps
 * them for its lifetime. Each bind looks up the views, refills both adapters from the item,
 * applies the item's day and time indices, and then installs new TipSelectionListeners. Those
 * listeners call DaySelectedReference and TimeSelectedLambda, which read the Date at the picked
 * position back from these adapters. The adapters must therefore hold the same lists the spinners
 * show.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.listener.TipSelectionListener;

import java.util.Collection;
import java.util.Date;

/**
 * Shows a day {@link Spinner} and a time {@link Spinner} for the user to choose when their order
 * is ready, sending a {@link ReviewOrderEvent.ReadyDaySelected} and
 * {@link ReviewOrderEvent.ReadyTimeSelected} respectively. When no times are available, a label
 * is shown instead of the time {@link Spinner}.
 */
public final class ReadyTimeViewHolder extends ItemViewHolder {

    /**
     * Package-private so DaySelectedReference can map a spinner position to its Date.
     */
    final ReadyTimeDayAdapter dayAdapter;

    /**
     * Read by TimeSelectedLambda for the same purpose.
     */
    final ReadyTimeTimeAdapter timeAdapter;

    /**
     * These are assigned in bind rather than in the constructor, so they stay null until the first
     * bind.
     */
    private Spinner daySpinner;

    private TextView noTimesLabel;

    private Spinner timeSpinner;

    /**
     * @param viewGroup   The parent {@link android.view.ViewGroup} of the {@link View} that will be
     *                    associated with this {@link ItemViewHolder}.
     * @param eventSender The {@link kotlin.jvm.functions.Function1} that will handle the events sent by this ViewHolder.
     */
    public ReadyTimeViewHolder(ViewGroup viewGroup, kotlin.jvm.functions.Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_ready_time_day_time_picker, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
        Intrinsics.checkExpressionValueIsNotNull(this.itemView, "itemView");
        // Both adapters live as long as the holder and are refilled, not replaced, on each bind.
        this.timeAdapter = new ReadyTimeTimeAdapter(this.itemView.getContext());
        this.dayAdapter = new ReadyTimeDayAdapter(this.itemView.getContext());
    }

    @Override
    public final void bind(Object object) {
        // The item must be a ReadyTimeSelectorItem; any other type fails this cast.
        ReviewOrderItem.ReadyTimeSelectorItem readyTimeItem = (ReviewOrderItem.ReadyTimeSelectorItem) object;
        Intrinsics.checkParameterIsNotNull(readyTimeItem, "item");
        {
            // The views are looked up again on every bind. LayoutUtil.requireView is relied on
            // to supply each one.
            View requireViewById = LayoutUtil.requireView(this.itemView, R.id.levelup_review_order_day_spinner);
            Intrinsics.checkExpressionValueIsNotNull(requireViewById,
                    "LayoutUtil.getRequiredVi\u2026review_order_day_spinner)");
            this.daySpinner = (Spinner) requireViewById;
        }
        {
            View requireViewById2 = LayoutUtil.requireView(this.itemView, R.id.levelup_review_order_time_spinner);
            Intrinsics.checkExpressionValueIsNotNull(requireViewById2,
                    "LayoutUtil.getRequiredVi\u2026eview_order_time_spinner)");
            this.timeSpinner = (Spinner) requireViewById2;
        }
        {
            View requireViewById3 = LayoutUtil.requireView(this.itemView, R.id.levelup_review_order_no_times_available_label);
            Intrinsics.checkExpressionValueIsNotNull(requireViewById3,
                    "LayoutUtil.getRequiredVi\u2026no_times_available_label)");
            this.noTimesLabel = (TextView) requireViewById3;
            // Clearing first keeps days from a previously bound item out of the list.
            this.dayAdapter.clear();
            this.dayAdapter.addAll(readyTimeItem.readyDays);
            Spinner spinner;
            if (readyTimeItem.readyTimes.isEmpty()) {
                TextView textView = this.noTimesLabel;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noTimesLabel");
                }
                textView.setVisibility(View.VISIBLE);
                spinner = this.timeSpinner;
                if (spinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeSpinner");
                }
                spinner.setVisibility(View.GONE);
            } else {
                TextView textView2 = this.noTimesLabel;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noTimesLabel");
                }
                textView2.setVisibility(View.GONE);
                spinner = this.timeSpinner;
                if (spinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeSpinner");
                }
                spinner.setVisibility(View.VISIBLE);
                this.timeAdapter.clear();
                ReadyTimeTimeAdapter readyTimeTimeAdapter = this.timeAdapter;
                // readyTimes is copied into a new mutable list before being added.
                Collection<Date> times = CollectionsKt.toMutableList(readyTimeItem.readyTimes);
                // relativeFirst is set only when times exist. With readyDayIndex 0, the first time
                // row takes ReadyTimeFormatter's text; with index 2, every row uses the plain time
                // pattern. When there are no times, the flag keeps whatever value an earlier bind
                // gave it.
                boolean firstDaySelected = readyTimeItem.readyDayIndex == 0;
                readyTimeTimeAdapter.relativeFirst = firstDaySelected;
                readyTimeTimeAdapter.addAll(times);
            }
            // Both adapters are then cleared and filled again from the item's lists. Whichever
            // branch ran above, from here on the day adapter holds readyDays and the time adapter
            // holds readyTimes, in the item's order.
            Intrinsics.checkParameterIsNotNull(this.dayAdapter, "adapter");
            Intrinsics.checkParameterIsNotNull(readyTimeItem.readyDays, "dates");
            this.dayAdapter.clear();
            this.dayAdapter.addAll(readyTimeItem.readyDays);
            Intrinsics.checkParameterIsNotNull(this.timeAdapter, "adapter");
            Intrinsics.checkParameterIsNotNull(readyTimeItem.readyTimes, "dates");
            this.timeAdapter.clear();
            this.timeAdapter.addAll(readyTimeItem.readyTimes);
            spinner = this.daySpinner;
            if (spinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("daySpinner");
            }
            ReadyTimeDayAdapter readyTimeDayAdapter = this.dayAdapter;
            int i = readyTimeItem.readyDayIndex;
            Intrinsics.checkParameterIsNotNull(spinner, "spinner");
            Intrinsics.checkParameterIsNotNull(readyTimeDayAdapter, "adapter");
            // The adapter is attached before setSelection, so readyDayIndex indexes the freshly
            // filled days; index 0 selects the first readyDays entry.
            spinner.setAdapter(readyTimeDayAdapter);
            spinner.setSelection(i);
            spinner = this.timeSpinner;
            if (spinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeSpinner");
            }
            ReadyTimeTimeAdapter readyTimeTimeAdapter2 = this.timeAdapter;
            i = readyTimeItem.readyTimeIndex;
            Intrinsics.checkParameterIsNotNull(spinner, "spinner");
            Intrinsics.checkParameterIsNotNull(readyTimeTimeAdapter2, "adapter");
            // The time spinner follows the same order, with readyTimeIndex.
            spinner.setAdapter(readyTimeTimeAdapter2);
            spinner.setSelection(i);
            Spinner spinner2 = this.daySpinner;
            if (spinner2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("daySpinner");
            }
            kotlin.jvm.functions.Function1 daySelected = new DaySelectedReference(this);
            Intrinsics.checkParameterIsNotNull(spinner2, "spinner");
            Intrinsics.checkParameterIsNotNull(daySelected, "itemSelected");
            // Listeners are added only after both selections are applied. Each new
            // TipSelectionListener drops its first callback, so the day selection just applied is
            // not sent as a ReadyDaySelected event.
            spinner2.setOnItemSelectedListener(new TipSelectionListener(daySelected));
            kotlin.jvm.functions.Function1 timeSelected;
            // With no times the callback is the shared no-op, so the hidden time spinner never
            // sends ReadyTimeSelected.
            if (readyTimeItem.readyTimes.isEmpty()) {
                timeSelected = IgnoreIntSelection.INSTANCE;
            } else {
                timeSelected = new TimeSelectedLambda(this);
            }
            Spinner spinner3 = this.timeSpinner;
            if (spinner3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timeSpinner");
            }
            Intrinsics.checkParameterIsNotNull(spinner3, "spinner");
            Intrinsics.checkParameterIsNotNull(timeSelected, "itemSelected");
            spinner3.setOnItemSelectedListener(new TipSelectionListener(timeSelected));
            return;
        }
    }

}
