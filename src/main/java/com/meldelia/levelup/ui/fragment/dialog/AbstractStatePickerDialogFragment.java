/*
 * Shows a single-choice list of the state labels from the string array resource, with the state
 * stored in the arguments checked in advance. putState stores that state, onCreate reads it back
 * together with the labels, and onCreateDialog finds its position and builds the list. Tapping a
 * row passes that label to the subclass's onStateSelected and closes the dialog. The negative
 * button passes an empty string instead.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import kotlin.collections.ArraysKt;

import java.util.HashMap;

public abstract class AbstractStatePickerDialogFragment extends DialogFragment {
    /**
     * Companion instance.
     */
    public static final PrivateConstructorMarker INSTANCE_MARKER = new PrivateConstructorMarker((byte) 0);
    /**
     * Bundle key for {@code #mState}.
     */
    private static final String STATE_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(AbstractStatePickerDialogFragment.class,
                    "state");
    /**
     * The selected option.
     */
    private String mState;
    /**
     * All US states, loaded from resources.
     */
    protected String[] mStateLabels;

    /**
     * Returns the label array itself, which stays null until onCreate has run.
     */
    protected final String[] getStateLabels() {
        return mStateLabels;
    }

    /**
     * Sets {@link Bundle arguments} as this fragment's arguments and adds the provided state to it.
     */
    public final void putState(final Bundle arguments, final String state) {
        // The state is written into the same bundle right after it becomes the arguments, and
        // onCreate later reads it back by STATE_KEY.
        super.setArguments(arguments);

        arguments.putString(STATE_KEY, state);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        // With no arguments or no stored state, mState is null and no row starts out checked.
        mState = null != arguments ? arguments.getString(STATE_KEY) : null;

        // The labels are loaded here, so onCreateDialog relies on onCreate having run first to
        // fill mStateLabels.
        mStateLabels = getResources().getStringArray(
                com.meldelia.levelup.ui.R.array.levelup_us_states);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final int selectedIndex;

        // Position of the current state among the labels, or -1 when none is set.
        if (null != mState) {
            // indexOf gives -1 when the stored state is not one of the labels, so a value such as
            // an empty string leaves every row unchecked.
            selectedIndex = ArraysKt.asList(mStateLabels).indexOf(mState);
        } else {
            selectedIndex = -1;
        }

        final Context context = requireActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final Context context2 = requireActivity();
        final String[] stateLabels = mStateLabels;

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context2,
                android.R.layout.simple_list_item_single_choice, stateLabels);

        builder.setTitle(com.meldelia.levelup.ui.R.string.levelup_state_picker_dialog_title);
        builder.setSingleChoiceItems((ListAdapter) adapter, selectedIndex,
                (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only an index inside the label array is reported; any other value skips
                        // the callback but still dismisses.
                        if (which < AbstractStatePickerDialogFragment.this.getStateLabels().length) {
                            AbstractStatePickerDialogFragment.this.onStateSelected(AbstractStatePickerDialogFragment.this.getStateLabels()[which]);
                        }

                        // Selecting a single-choice item does not close an AlertDialog, so the
                        // dialog is dismissed here after every tap.
                        AbstractStatePickerDialogFragment.this.dismiss();
                    }

                });
        builder.setNegativeButton(com.meldelia.levelup.ui.R.string.levelup_state_picker_dialog_negative_button,
                (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // An empty string stands for a cleared selection, and the button click
                        // closes the dialog.
                        onStateSelected("");
                    }

                });

        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * Handle state selector selections.
     *
     * @param selectedState the selected state label, or an empty string when the selection is
     *                      cleared
     */
    protected abstract void onStateSelected(final String selectedState);

    /**
     * Holder class of {@link #INSTANCE_MARKER}.
     */
    public static final class PrivateConstructorMarker {

        /**
         * The public byte constructor ignores its argument and delegates here.
         */
        private PrivateConstructorMarker() {
        }

        public PrivateConstructorMarker(final byte marker) {
            this();
        }
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * The view cache is cleared each time the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
