/*
 * Lists the days an order can be ready as Dates. Each day is drawn as a ready-time picker option
 * whose text is the date in the default locale's date style. The closed spinner and the drop-down
 * rows both come from getView, so they look alike. ReadyTimeViewHolder fills this adapter from
 * readyDays and reads the chosen Date back from it.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@link ArrayAdapter} that allows the user to select the day the order should be ready, showing
 * each {@link Date} in the default date format.
 */
public final class ReadyTimeDayAdapter extends ArrayAdapter<Date> {

    public static final Companion Companion = new Companion((byte) 0);

    private static final int readyTimeItemLayout =
            R.layout.levelup_order_ahead_review_order_ready_time_picker_option;

    private static final int readyTimeTextId =
            R.id.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * @param context The {@link Context} used to inflate the layouts.
     */
    public ReadyTimeDayAdapter(Context context) {
        super(context, R.layout.levelup_order_ahead_review_order_tip_choice_option);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused as it is; only its text is replaced below.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(readyTimeItemLayout, parent, false);
        } else {
            view = convertView;
        }
        // The formatter is fetched on every call, so it follows the default locale in force when
        // the row is drawn.
        DateFormat format = SimpleDateFormat.getDateInstance();
        Date item = getItem(position);
        String str = format.format(item);
        // LayoutUtil.requireView supplies the text view inside the row. That text view, not the
        // row, is what this method returns.
        View findViewById = LayoutUtil.requireView(view, readyTimeTextId);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "readyTimeTextView");
        TextView textView = (TextView) findViewById;
        textView.setText(str);
        return textView;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

}
