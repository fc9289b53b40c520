package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog fragment that shows a {@link DatePicker} for selecting a date of birth.
 */
public abstract class AbstractDateOfBirthPickerDialogFragment extends DialogFragment {

	/**
	 * The key for the date of birth.
	 */
	private static final String dateOfBirthKey = ExtraKeys.argumentKey(
			AbstractDateOfBirthPickerDialogFragment.class, "mDateOfBirth");

	/**
	 * The date of birth the user is currently selecting.
	 */
	private Date dateOfBirth;

	/**
	 * Stores the initial date of birth to select in the {@link DatePicker}.
	 *
	 * @param bundle the {@link Bundle} in which to store the {@link Date}.
	 * @param initialDate the initial {@link Date} to select in the
	 *        {@link DatePicker}.
	 */
	public final void putDateOfBirth(final Bundle bundle, final Date initialDate) {
		// The bundle becomes the arguments before the date is added, so the caller must pass a
		// bundle it does not reuse; the date lands in the same object the fragment reads.
		super.setArguments(bundle);
		bundle.putSerializable(dateOfBirthKey, initialDate);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();

		Date date = null;

		if (null != args) {
			date = (Date) args.getSerializable(dateOfBirthKey);
		}

		// With no date in the arguments, the picker opens on January 1 of the year eighteen years
		// back, for example 2006-01-01 when the current year is 2024.
		if (null == date) {
			final Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -18); // 18 years ago
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			// Setting DAY_OF_YEAR to 1 already gives January 1; the MONTH set before it does not
			// change the result.
			calendar.set(Calendar.DAY_OF_YEAR, 1);
			date = calendar.getTime();
		}

		dateOfBirth = date;
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {

		final FragmentActivity activity = requireActivity();

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		final View view = LayoutInflater.from(activity).inflate(
				R.layout.levelup_fragment_date_of_birth_picker, null);

		final DatePicker datePicker = (DatePicker) LayoutUtil.findView(view,
				R.id.levelup_date_picker);

		/* Pick the date of birth the user last picked. */

		final Calendar calendar = Calendar.getInstance();
		// dateOfBirth is never null here, because onCreate always fills it with the argument date
		// or the default.
		calendar.setTime(dateOfBirth);

		datePicker.updateDate(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		builder.setView(view);

		builder.setTitle(R.string.levelup_date_of_birth_picker_dialog_title);

		builder.setNegativeButton(android.R.string.cancel, null /* listener */);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Calendar.getInstance() starts at the current time, so only year, month and day
				// come from the picker and the time of day stays as it is now.
				final Calendar dateOfBirth = Calendar.getInstance();
				dateOfBirth.set(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth());
				onDateOfBirthPicked(dateOfBirth.getTime());
				dismiss();
			}
		});

		return builder.create();
	}

	/**
	 * Send the selected date of birth back to the object that created this
	 * {@link DialogFragment}.
	 *
	 * @param dateOfBirth the selected date of birth.
	 */
	protected abstract void onDateOfBirthPicked(Date dateOfBirth);
}
