package com.meldelia.levelup.ui.adapters;

import static com.meldelia.levelup.ui.campaign.LayoutUtil.requireView;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ReadyTimeFormatter;

import java.util.Date;

/**
 * An adapter for the list of possible times an order is in the merchants queue.
 */
public final class OrderReadyTimeAdapter extends ArrayAdapter<Date> {

    @LayoutRes
    private static final int ITEM_LAYOUT =
            R.layout.levelup_order_ahead_review_order_ready_time_picker_option;
    @IdRes
    private static final int TEXT_ID =
            R.id.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * @param context the context to use
     */
    public OrderReadyTimeAdapter(@NonNull final Context context) {
        // The base adapter is given the tip choice layout, but getView always inflates ITEM_LAYOUT
        // itself, so that base layout is never used for rows here.
        super(context, R.layout.levelup_order_ahead_review_order_tip_choice_option);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view;

        // Rows are recycled: a non-null convertView is reused and only its text is rebound.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(ITEM_LAYOUT, parent, false);
        } else {
            view = convertView;
        }

        final CharSequence text;
        final Date item = getItem(position);
        // Position 0 is rendered as the "now" option with the short format; every later position
        // uses the full time format.
        final boolean isNow = isFirstOption(position);

        if (isNow) {
            text = ReadyTimeFormatter.format(view.getResources(), item);
        } else {
            final boolean isFullTimeFormat = true;
            text = ReadyTimeFormatter.format(view.getResources(), item, isFullTimeFormat);
        }

        // requireView looks up TEXT_ID, so ITEM_LAYOUT must contain a view with that id.
        final TextView textView = (TextView) requireView(view, TEXT_ID);
        textView.setText(text);

        return view;
    }

    @Override
    public View getDropDownView(final int position,
            @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        // The drop-down list reuses the same row layout and text as the collapsed view.
        return getView(position, convertView, parent);
    }

    /**
     * @param position the position in the list of order times
     * @return true if {@code position} corresponds to the first option.
     */
    public static boolean isFirstOption(final int position) {
        // Only index 0 counts as first; callers use this to tell the "now" choice apart from
        // scheduled times.
        return position == 0;
    }
}
