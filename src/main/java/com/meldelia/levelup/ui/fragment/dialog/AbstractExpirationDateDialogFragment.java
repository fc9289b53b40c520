package com.meldelia.levelup.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.Time;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Base class for dialogs that allow selecting card expiration dates.
 */
public abstract class AbstractExpirationDateDialogFragment extends DialogFragment {

	/**
	 * The current calendar year in YYYY format.
	 */
	protected static final int currentYear = Calendar.getInstance().get(
			Calendar.YEAR);

	/**
	 * The number of months in a calendar year.
	 */
	protected static final int monthCount = Calendar.getInstance().getMaximum(
			Calendar.MONTH) + 1;

	/**
	 * The key for the month.
	 */
	/* package */static final String monthKey = ExtraKeys.argumentKey(
			AbstractExpirationDateDialogFragment.class, "month");

	/**
	 * The key for the year.
	 */
	/* package */static final String yearKey = ExtraKeys.argumentKey(
			AbstractExpirationDateDialogFragment.class, "year");

	/**
	 * Get the maximum year value allowed.
	 *
	 * @return the maximum year value allowed.
	 */
	public static int getMaxYear() {
		/*
		 * The later of the device clock's year and the year read at class load,
		 * plus 20 years.
		 */
		final Time time = new Time();
		// android.text.format.Time reads the current wall clock again. If the app runs past New
		// Year, this year can be later than the one cached at class load.
		time.set(System.currentTimeMillis());
		// Worked example: if the device year is 2025 and currentYear is 2024, the maximum is 2045.
		return Math.max(time.year, currentYear) + 20;
	}

	/**
	 * Stores the initial year and month to select in the {@link NumberPicker}s.
	 *
	 * @param bundle the {@link Bundle} in which to store the year and month.
	 * @param initialYear the initial year to select.
	 * @param initialMonth the initial month to select.
	 */
	public final void putYearAndMonth(final Bundle bundle,
			final Integer initialYear, final Integer initialMonth) {
		// The year and month are written into the bundle after it becomes the arguments. Null
		// values are simply left out, so readers must check containsKey rather than assume a value
		// is there.
		super.setArguments(bundle);

		if (null != initialYear) {
			bundle.putInt(yearKey, initialYear);
		}

		if (null != initialMonth) {
			bundle.putInt(monthKey, initialMonth);
		}
	}

	/**
	 * Display a {@link DialogFragment} to select an expiration date, unless
	 * one is already shown.
	 *
	 * @param fm the {@link FragmentManager} to use.
	 * @param tag the tag used to identify the dialog fragment.
	 * @param year the initial year to select.
	 * @param month the initial month to select.
	 */
	public static void show(final FragmentManager fm, final String tag,
			final int year, final int month) {

		// The dialog is looked up by the class name, not by the caller's tag, so only one
		// expiration dialog can show per FragmentManager. The caller's tag is only passed on to
		// newInstance.
		final String fragmentTag = AbstractExpirationDateDialogFragment.class
				.getName();
		if (null == fm.findFragmentByTag(fragmentTag)) {
			ExpirationDatePickerDialogFragment.newInstance(
					month, year, tag)
					.show(fm, fragmentTag);
		}
	}

	/**
	 * @return the month labels.
	 */
	final String[] monthLabels() {
        // The labels always use currentYear; only the month index i, from 0 to 11, changes the
        // text.
        final String[] monthLabels = new String[monthCount];
        for (int i = 0; i < monthCount; i++) {
            monthLabels[i] = new ExpirationMonthLabel(currentYear, i, requireContext()).label;
        }
        return monthLabels;
	}

	/**
	 * Sends the selected year and month back to the object that created this
	 * {@link DialogFragment}.
	 *
	 * @param selectedYear the selected year.
	 * @param selectedMonth the selected month.
	 */
	protected abstract void onExpirationDateSelected(int selectedYear,
			int selectedMonth);

    /** A month label that understands the year and month. */
    static final class ExpirationMonthLabel {
        final int year;
        final int month;
        /* package */final String label;

        /**
         * Constructor.
         *
         * @param year the year.
         * @param month the month (0-11).
         * @param context the context used to retrieve the string.
         */
        public ExpirationMonthLabel(final int year, final int month, final Context context) {
            this.year = year;
            this.month = month;

            final Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month. Otherwise a current day of 31 would roll a
            // 30-day month forward into the next month.
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, month);

            // The label shows the month number counted from 1, then the short month name for the
            // default locale.
            label = context.getString(
                    R.string.levelup_cc_add_expiration_date_label_format,
                    month + 1,
                    calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
        }

        @Override
        public final String toString() {
            return label;
        }
    }
}
