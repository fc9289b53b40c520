/*
 * Lists the times an order can be ready, drawing each one as a picker option in the same way for
 * the closed spinner and the drop-down. Rows use a shared pattern of hour, minutes, AM/PM and
 * zone. The exception is the first row while relativeFirst is set, which ReadyTimeFormatter
 * renders from resources. On each bind that has times, ReadyTimeViewHolder sets the flag according
 * to whether the first day is chosen.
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
import com.meldelia.levelup.ui.campaign.ReadyTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * {@link ArrayAdapter} that allows the user to select the time the order should be done. Times are
 * shown as hours, minutes and time zone; when {@link #relativeFirst} is set, the first entry is
 * formatted by {@link ReadyTimeFormatter} instead.
 */
public final class ReadyTimeTimeAdapter extends ArrayAdapter<Date> {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * One static formatter is shared by all instances, and its locale is fixed once when the class
     * loads. In an English locale, 15:05 gives "3:05 PM" followed by the zone.
     */
    private static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("h:mm a z", Locale.getDefault());

    private static final int itemLayout =
            R.layout.levelup_order_ahead_review_order_ready_time_picker_option;

    private static final int textId =
            R.id.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * Package-private so ReadyTimeViewHolder can set it. It is true from construction until
     * changed.
     */
    boolean relativeFirst;

    /**
     * @param context The {@link Context} used to inflate the layouts and read resources.
     */
    public ReadyTimeTimeAdapter(Context context) {
        super(context, R.layout.levelup_order_ahead_review_order_tip_choice_option);
        Intrinsics.checkParameterIsNotNull(context, "context");
        relativeFirst = true;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        } else {
            view = convertView;
        }

        Date item = getItem(position);
        String str;
        // Only row 0 can take the relative form; when relativeFirst is false, every row uses
        // timeFormat.
        if (position == 0 && relativeFirst) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            str = ReadyTimeFormatter.format(context.getResources(), item);
        } else {
            str = timeFormat.format(item);
        }
        // The view returned is the text view that LayoutUtil.requireView finds in the row, not the
        // row itself.
        View findViewById = LayoutUtil.requireView(view, textId);
        Intrinsics.checkExpressionValueIsNotNull(findViewById,
                "readyTimeTextView");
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
