package com.meldelia.levelup.ui.callback;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

/**
 * An abstract callback for tasks that provide a 'please wait' spinner while running.
 * 
 * @param <T> the response data type.
 */
public abstract class AbstractSubmitRequestCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    public AbstractSubmitRequestCallback() {
    }

    protected AbstractSubmitRequestCallback(final byte b) {
        // Forwards to the superclass byte constructor; the argument is ignored.
        super((byte) 0);
    }

    /**
     * Shows a progress dialog unless one is already showing.
     * 
     * @param activity {@link FragmentActivity}.
     */
    @Override
    public final void showProgress(final FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        // The lookup by class-name tag means repeated calls show at most one progress dialog.
        if (null == fm.findFragmentByTag(ProgressDialogFragment.class.getName())) {
            final ProgressDialogFragment progressDialog = ProgressDialogFragment
                    .newInstance(R.string.levelup_progress_dialog_default_text);

            progressDialog.show(fm, ProgressDialogFragment.class.getName());
        }
    }

    /**
     * @param activity {@link FragmentActivity}.
     */
    @Override
    public final void hideProgress(final FragmentActivity activity) {
        // This delegates entirely to ProgressDialogFragment; nothing else is hidden here.
        ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
    }

}
