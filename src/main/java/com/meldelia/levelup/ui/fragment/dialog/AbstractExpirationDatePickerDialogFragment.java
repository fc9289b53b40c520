/*
 * Shows a dialog with a month picker and a year picker and passes the chosen pair to
 * onExpirationDateSelected. onCreate sets the starting month and year from saved state first,
 * otherwise from the arguments written by putYearAndMonth. onCreateDialog builds the pickers from
 * those values. onSaveInstanceState stores the pickers' live values once they exist, so a
 * recreated fragment reopens on the user's current choice. Subclasses supply only the callback,
 * because the lifecycle methods are final.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Fragment that shows {@link NumberPicker}s for selecting credit card expiration dates.
 *
 * @see android.support.v4.app.DialogFragment
 */
public abstract class AbstractExpirationDatePickerDialogFragment extends
		AbstractExpirationDateDialogFragment {

	/**
	 * The key for the saved month.
	 */
	private static final String savedMonthKey = ExtraKeys.argumentKey(
			AbstractExpirationDatePickerDialogFragment.class, "mMonth");

	/**
	 * The key for the saved year.
	 */
	private static final String savedYearKey = ExtraKeys.argumentKey(
			AbstractExpirationDatePickerDialogFragment.class, "mYear");

	/**
	 * The month picker.
	 */
    protected NumberPicker monthPicker;

	/**
	 * The year picker.
	 */
	protected NumberPicker yearPicker;

	/**
	 * The selected month. Restored to initial value or from the savedInstanceState.
	 */
	private int selectedMonth;

	/**
	 * The selected year. Restored to initial value or from the savedInstanceState.
	 */
	private int selectedYear;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes priority over the arguments, so recreation keeps the user's choice.
		// With neither saved state nor arguments, both fields stay 0, which onCreateDialog treats
		// as no initial value.
		if (null != savedInstanceState) {
			selectedMonth = savedInstanceState.getInt(savedMonthKey);
			selectedYear = savedInstanceState.getInt(savedYearKey);
		} else if (null != getArguments()) {
			// A missing key becomes -1, which the positive checks in onCreateDialog skip.
			selectedMonth = ((null != getArguments()) && getArguments().containsKey(
					AbstractExpirationDateDialogFragment.monthKey)) ? getArguments()
					.getInt(AbstractExpirationDateDialogFragment.monthKey) : -1;
			selectedYear = ((null != getArguments()) && getArguments().containsKey(
					AbstractExpirationDateDialogFragment.yearKey)) ? getArguments()
					.getInt(AbstractExpirationDateDialogFragment.yearKey) : -1;
		}
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the user's current choice from the pickers, or the initial values if the pickers
		// have not been created yet.
		outState.putInt(savedMonthKey, null != monthPicker ? monthPicker.getValue() : selectedMonth);
		outState.putInt(savedYearKey, null != yearPicker ? yearPicker.getValue() : selectedYear);
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {

		final FragmentActivity activity = requireActivity();

		/*
		 * Build the dialog.
		 */
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);

		final View view = LayoutInflater.from(activity).inflate(
				R.layout.levelup_fragment_expiration_date_picker, null);

		builder.setView(view);

		builder.setTitle(R.string.levelup_cc_add_expiration_date_dialog_title);

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							final DialogInterface dialog,
							final int which) {
						// Cancel only closes the dialog, and the subclass callback is not called.
						getDialog().cancel();
					}
				});

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int which) {
				// The month value runs from 1 to 12, so choosing the third month reports 3, not
				// the Calendar index 2.
				onExpirationDateSelected(yearPicker.getValue(),
						monthPicker.getValue());
				dismiss();
			}
		});

		monthPicker = (NumberPicker) LayoutUtil.findView(view,
				R.id.levelup_expiration_date_picker_month);
		// The picker shows displayed value index value minus min. With min 1, value 1 shows the
		// label built for month index 0, which carries the number 1.
		monthPicker.setDisplayedValues(monthLabels());

		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);

		// A month of 0 or -1 leaves the picker on its default value.
		if (selectedMonth > 0) {
            monthPicker.setValue(selectedMonth);
        }

		yearPicker = (NumberPicker) LayoutUtil.findView(view,
				R.id.levelup_expiration_date_picker_year);

		// Years run from the year read at class load up to getMaxYear, which is at least twenty
		// years later.
		yearPicker.setMinValue(currentYear);

		yearPicker.setMaxValue(getMaxYear());

		if (selectedYear > 0) {
            yearPicker.setValue(selectedYear);
        } else {
            // When no year was given, the earliest allowed year is preselected.
            yearPicker.setValue(yearPicker.getMinValue());
        }

		return builder.create();
	}

}
