package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.InputHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * A {@link DialogFragment} that prompts for information about the consumer's gender.
 */
public abstract class AbstractGenderPickerDialogFragment extends DialogFragment {

    public static final ConstructorToken constructorToken = new ConstructorToken();

    /**
     * The key for the gender label value.
     */
    private static final String genderLabelKey = ExtraKeys.argumentKey(
            AbstractGenderPickerDialogFragment.class, "genderLabel");

    /**
     * True if the user can select a custom gender; false if they are limited
     * to the default set.
     */
    private boolean customGenderEnabled;

    /**
     * Stores the initial gender to select.
     *
     * @param bundle the {@link Bundle} to store the information in.
     * @param genderLabel the label to be initially selected.
     */
    public final void putGenderLabel(final Bundle bundle,
                                     final String genderLabel) {
        super.setArguments(bundle);
        bundle.putString(genderLabelKey, genderLabel);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        customGenderEnabled = getResources().getBoolean(
                R.bool.levelup_enable_custom_gender_selection);

        /*
         * Set up the AlertDialog.
         */
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                (Context) requireActivity());

        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.levelup_fragment_gender_picker, null);

        // customEntry and customEntryField look up the same view id, so both refer to the same
        // EditText.
        final EditText customEntry = (EditText) view.findViewById(R.id.levelup_custom_gender_entry);

        /*
         * Set up the list view.
         */
        final ListView list = (ListView) view.findViewById(R.id.levelup_gender_list);

        final EditText customEntryField = (EditText) view.findViewById(R.id.levelup_custom_gender_entry);

        final String[] genderLabels;
        {
            // Without custom genders only the first two labels are kept, so the array resource
            // must list them first and put the custom entry last.
            final String[] temp = getResources().getStringArray(R.array.levelup_gender_labels);

            if (customGenderEnabled) {
                genderLabels = temp;
            } else {
                genderLabels = Arrays.copyOfRange(temp, 0, 2);
            }
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_single_choice, genderLabels);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> parent, final View view,
                                          final int position, final long id) {
                // Picking the custom label does not report a choice. It shows the text field and
                // waits for the positive button.
                if (Objects.equals(genderLabels[position],
                        getString(R.string.levelup_gender_label_custom))) {
                    customEntryField.setVisibility(View.VISIBLE);
                    InputHelper.showKeyboard(customEntryField);
                } else {
                    customEntryField.setVisibility(View.GONE);
                    onGenderPicked(genderLabels[position]);
                    // A fixed label is reported at once and the dialog closes, without going
                    // through the positive button.
                    dismiss();
                }
            }
        });

        /*
         * Initialize the selected item, if one was given.
         */
        final String gender;

        final Bundle args = getArguments();
        if (null != args) {
            gender = args.getString(genderLabelKey);
        } else {
            gender = null;
        }

        if (null != gender) {
            // A stored gender that matches a label is checked. An unmatched, non-blank one is put
            // in the custom field, but only when custom genders are enabled.
            final int position = ArraysKt.indexOf(genderLabels, gender);
            if (0 <= position) {
                list.setItemChecked(position, true);
            } else if (!StringsKt.isBlank(gender) && customGenderEnabled) {
                /*
                 * If the gender is not one of the labels, is not blank, and
                 * custom genders are allowed, then open a custom gender entry.
                 */
                list.setItemChecked(list.getAdapter().getCount() - 1, true);
                customEntryField.setVisibility(View.VISIBLE);
                customEntryField.setText(gender);
            }

            adapter.notifyDataSetChanged();
        }

        builder.setView(view);

        builder.setTitle(R.string.levelup_gender_picker_dialog_title);

        builder.setPositiveButton(R.string.levelup_gender_picker_dialog_button_positive, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                // The positive button reports a checked fixed label, otherwise the custom text
                // field. A blank field gives null.
                final int checked = list.getCheckedItemPosition();
                final String text;
                if (0 <= checked && !Objects.equals(
                        genderLabels[checked], getString(R.string.levelup_gender_label_custom))) {
                    text = genderLabels[checked];
                } else {
                    text = customEntry.getText().toString();
                }
                final String gender = StringsKt.isBlank(text) ? null : text;

                onGenderPicked(gender);

                InputHelper.hideKeyboard(view);
            }
        });

        builder.setNegativeButton(R.string.levelup_gender_picker_dialog_button_negative, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                onGenderPicked(null);

                InputHelper.hideKeyboard(view);
            }
        });

        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Notifies the receiver of the selected gender label.
     *
     * @param gender the consumer's gender, or null if none was entered.
     */
    protected abstract void onGenderPicked(String gender);

    private HashMap viewCache;

    public static final class ConstructorToken {
        private ConstructorToken() { }
    }
}
