package com.meldelia.levelup.ui.fragment.tip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

import java.math.BigDecimal;

/**
 * Asks for a tip in dollars and hands it, in cents, to the {@link Listener}: the target fragment
 * when one is set, otherwise the activity.
 */
public final class DollarTipDialogFragment extends DialogFragment {

    private static final String currentTipKey =
            ExtraKeys.argumentKey(DollarTipDialogFragment.class, "currentTip");

    /**
     * Receives the tip the user entered.
     */
    public interface Listener {

        /**
         * @param tipAmount the tip entered.
         */
        void onDollarTipChanged(@NonNull MonetaryValue tipAmount);
    }

    /**
     * @return a dialog that reports to the activity showing it.
     */
    @NonNull
    public static DollarTipDialogFragment newInstance() {
        final DollarTipDialogFragment fragment = new DollarTipDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * @param target the fragment to report to.
     * @param currentTip the tip to start with, or null.
     * @return a dialog that reports to the target fragment.
     */
    @NonNull
    public static DollarTipDialogFragment newInstanceForTarget(@NonNull final Fragment target,
            @Nullable final MonetaryValue currentTip) {
        final DollarTipDialogFragment fragment = newInstance();
        fragment.setTargetFragment(target, 0);
        fragment.getArguments().putParcelable(currentTipKey, currentTip);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final EditText amountText = new EditText(requireContext());
        amountText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final MonetaryValue currentTip = getArguments().getParcelable(currentTipKey);
        if (null != currentTip) {
            amountText.setText(BigDecimal.valueOf(currentTip.getAmount(), 2).toPlainString());
        }

        return new AlertDialog.Builder(requireContext())
                .setView(amountText)
                .setPositiveButton(R.string.levelup_generic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final String text = amountText.getText().toString().trim();
                        // An empty or unreadable amount is taken as no tip.
                        long cents = 0;
                        try {
                            if (!text.isEmpty()) {
                                cents = new BigDecimal(text).movePointRight(2).longValue();
                            }
                        } catch (final NumberFormatException e) {
                            cents = 0;
                        }
                        getListener().onDollarTipChanged(new MonetaryValue(cents));
                    }
                })
                .setNegativeButton(R.string.levelup_generic_cancel, null)
                .create();
    }

    @NonNull
    private Listener getListener() {
        final Fragment target = getTargetFragment();
        if (target instanceof Listener) {
            return (Listener) target;
        }
        return (Listener) requireActivity();
    }
}
