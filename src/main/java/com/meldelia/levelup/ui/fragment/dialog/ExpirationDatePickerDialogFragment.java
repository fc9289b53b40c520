/*
 * Passes the month and year chosen in the base picker to another fragment, found by tag in the
 * same fragment manager, that implements ExpirationDatePickerListener. The tag travels in the
 * arguments and is read in onAttach. Every later lookup uses that tag, so the target fragment must
 * stay registered under it.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public final class ExpirationDatePickerDialogFragment extends AbstractExpirationDatePickerDialogFragment {
    /**
     * Bundle key for {@code #mFragmentTag}.
     */
    private static final String FRAGMENT_TAG_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(ExpirationDatePickerDialogFragment.class, "mFragmentTag");
    /**
     * Tag of the fragment that receives the selected date.
     */
    private String mFragmentTag;

    /**
     * @return a new instance of this fragment that reports to the
     * {@link ExpirationDatePickerListener} fragment with the given tag.
     */
    public static ExpirationDatePickerDialogFragment newInstance(final int selectedMonth,
                                                                 final int selectedYear, final String fragmentTag) {
        final ExpirationDatePickerDialogFragment f = new ExpirationDatePickerDialogFragment();
        final Bundle args = new Bundle();

        // The base class receives year before month, the reverse of this method's parameter order.
        f.putYearAndMonth(args, selectedYear, selectedMonth);

        // The tag goes into the same bundle used by putYearAndMonth, and onAttach reads it back
        // from getArguments.
        args.putString(FRAGMENT_TAG_KEY, fragmentTag);
        return f;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        final Bundle args = (Bundle) getArguments();
        // The tag is read on every attach, so it is restored from the arguments after the fragment
        // is recreated.
        mFragmentTag = args.getString(FRAGMENT_TAG_KEY);
    }

    @Override
    protected final void onExpirationDateSelected(final int selectedYear, final int selectedMonth) {
        final FragmentManager fm = requireFragmentManager();
        // The cast throws ClassCastException if the fragment under this tag does not implement the
        // listener.
        final ExpirationDatePickerListener listener =
                (ExpirationDatePickerListener) fm
                        .findFragmentByTag(mFragmentTag);
        // If no fragment has this tag, the selection is dropped silently.
        if (null != listener) {
            listener.onDateSelected(selectedYear, selectedMonth);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // The listener is looked up again instead of being held, so a recreated target fragment is
        // still found by its tag.
        final FragmentManager fm = requireFragmentManager();
        final ExpirationDatePickerListener listener =
                (ExpirationDatePickerListener) fm.findFragmentByTag(mFragmentTag);
        if (null != listener) {
            listener.onFragmentDetached();
        }
    }
}
