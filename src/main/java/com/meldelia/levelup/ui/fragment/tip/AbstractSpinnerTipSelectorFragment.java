/*
 * Shows the tip percentages from TipPercentages in a spinner. A nested adapter maps each position
 * to its value and formats it, using one string for the closed spinner and another for the
 * dropdown rows. After the adapter is set, the selection starts at the zero tip through a binary
 * search, and the fragment registers itself as the item-selected listener; the abstract subclasses
 * must supply that listener's callbacks.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.meldelia.levelup.tips.TipPercentages;
import com.meldelia.levelup.ui.R;

import java.util.Arrays;

/**
 * Simple spinner-based tip selector UI.
 */
public abstract class AbstractSpinnerTipSelectorFragment extends AbstractGenericTipSelectorFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Adapter over the available tip values.
     */
    static final class TipAmountAdapter extends BaseAdapter implements SpinnerAdapter {

        /** This holds the actual values list that'll be used. */
        private final int[] mTipValues;

        /**
         * Keeps the array given, without copying it; positions index straight into it.
         */
        public TipAmountAdapter(final int[] tipValues) {
            super();

            mTipValues = tipValues;
        }

        /**
         * @return the number of elements in the adapter.
         */
        @Override
        public int getCount() {
            return mTipValues.length;
        }

        /**
         * @return the value at the specified location in the adapter.
         */
        @Override
        public Object getItem(final int position) {
            // The int value is boxed to an Integer for the adapter contract.
            return mTipValues[position];
        }

        /**
         * @return the adapter's id, which is always just the position.
         */
        @Override
        public long getItemId(final int position) {
            // The id is the position, so an id maps back to a value through the same array.
            return position;
        }

        /**
         * @return the view which displays the selected view
         */
        @NonNull
        @Override
        public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
            View view = convertView;
            if (null == view) {
                // Inflated without a parent when no recycled view is given; recycled views are
                // only re-labelled below.
                view = View.inflate(parent.getContext(), android.R.layout.simple_spinner_item, null);
            }

            final TextView text = ((TextView) view.findViewById(android.R.id.text1));
            final Resources resources = view.getResources();
            // The closed spinner shows the value through the title format.
            final String ourString =
                    resources.getString(R.string.levelup_tip_title_format, mTipValues[position]);
            text.setText(ourString);

            return view;
        }

        /**
         * @return the view which displays the dropdown item's view
         */
        @NonNull
        @Override
        public View getDropDownView(final int position,
                                    @Nullable final View convertView,
                                    @NonNull final ViewGroup parent) {
            View view = convertView;
            if (null == view) {
                view = View.inflate(parent.getContext(), android.R.layout.simple_spinner_dropdown_item, null);

                // The minimum height is set only on newly inflated rows; recycled rows keep the
                // height they were given when first made.
                view.setMinimumHeight((int) parent.getResources()
                        .getDimension(R.dimen.levelup_spinner_item_min_height));
            }

            final Resources resources = view.getResources();
            // Dropdown rows use the entry format, which differs from the title format used by
            // getView.
            final String ourString =
                    resources.getString(R.string.levelup_tip_entry_format, mTipValues[position]);
            final TextView view2 = ((TextView) view.findViewById(android.R.id.text1));
            view2.setText(ourString);

            return view;
        }
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.levelup_fragment_tip_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Spinner spinner = (Spinner) view.findViewById(R.id.levelup_spinner);

        // The percentage array is fetched here and again for the starting selection; both lookups
        // must give the same ordering.
        final TipAmountAdapter tipAmountAdapter = new TipAmountAdapter(TipPercentages.getTipPercentages(requireContext()));

        // The adapter goes in before the starting selection is set. Binary search finds 0 only if
        // the array is sorted ascending and contains 0; otherwise the index is negative.
        spinner.setAdapter(tipAmountAdapter);

        // Start at the zero tip.
        spinner.setSelection(Arrays.binarySearch(TipPercentages.getTipPercentages(requireContext()), 0));

        // The fragment is registered as the listener only after the adapter and starting selection
        // are set.
        spinner.setOnItemSelectedListener(this);
    }
}
