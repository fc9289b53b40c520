/*
 * Fills a drop-down list with tip percentages read from an integer array resource, each shown as
 * text built from a format string resource. The constructor loads the array and adds every value;
 * getView inflates or reuses the option layout and writes the formatted percentage into its text
 * view, while getDropDownView reuses getView and then applies padding from dimension resources.
 */
package com.meldelia.levelup.ui.adapters;

import static com.meldelia.levelup.ui.campaign.LayoutUtil.requireView;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;

import java.util.ArrayList;
import java.util.Collection;

public final class TipPercentageAdapter extends ArrayAdapter<Integer> {

    /**
     * Boxes each int into a list sized to the array, keeping resource order; an empty array gives
     * an adapter with no items.
     */
    private Collection<Integer> getTipPercentages() {
        final Resources resources = getContext().getResources();
        final int[] tipPercentages =
                resources.getIntArray(R.array.levelup_tip_percentages);

        final Collection<Integer> ints = new ArrayList<Integer>(tipPercentages.length);

        for (final int tipPercentage : tipPercentages) {
            ints.add(tipPercentage);
        }
        return ints;
    }

    /**
     * @param context the context to use
     */
    public TipPercentageAdapter(@NonNull final Context context) {

        super(context, R.layout.levelup_order_ahead_review_order_tip_choice_option);
        // Runs after super because getTipPercentages calls getContext, which needs the context
        // passed to the ArrayAdapter.
        addAll(getTipPercentages());
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.levelup_order_ahead_review_order_tip_choice_option, parent, false);
        } else {
            view = convertView;
        }

        final Integer item = getItem(position);

        // The Integer is a format argument, so the string resource needs a placeholder that
        // accepts it.
        String tipPercentString =
                view.getResources().getString(R.string.levelup_order_ahead_review_order_tip_percent_format,
                        item);

        final int id = R.id.levelup_order_ahead_review_order_tip_choice_option_text;

        final TextView textView = (TextView) requireView(view, id);

        textView.setText(tipPercentString);

        return view;
    }

    @Override
    public View getDropDownView(final int position,
            @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view = getView(position, convertView, parent);
        final Resources resources = parent.getResources();
        final int verticalPadding = resources.getDimensionPixelSize(
                R.dimen.levelup_order_ahead_tip_option_padding_vertical);
        final int horizontalPadding = resources.getDimensionPixelSize(
                R.dimen.levelup_order_ahead_tip_option_padding_side);

        // Padding is set, not added, on every call, so a reused view doesn't gain extra padding
        // each time it is shown.
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return view;
    }
}
