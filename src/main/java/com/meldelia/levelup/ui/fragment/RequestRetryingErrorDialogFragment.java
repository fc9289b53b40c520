package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;

/**
 * Displays an error dialog with a Retry button.
 */
public final class RequestRetryingErrorDialogFragment extends AbstractRetryingBasicDialogFragment {

    /**
     * The intent extra key for {@link #callback}.
     */
    private static final String callbackKey = ExtraKeys.argumentKey(
            RequestRetryingErrorDialogFragment.class, "mCallback");

    /**
     * The callback to pass along to the retry worker.
     */
    private RequestCallback<Parcelable> callback;

    /**
     * The intent extra key for {@link #finishOnDismiss}.
     */
    private static final String finishOnDismissKey = ExtraKeys.argumentKey(
            RequestRetryingErrorDialogFragment.class, "mFinishOnDismiss");

    /**
     * If {@code true}, finish() the activity when the dialog is canceled or aborted.
     */
    private boolean finishOnDismiss;

    /**
     * The intent extra key for {@link #request}.
     */
    private static final String requestKey = ExtraKeys.argumentKey(RequestRetryingErrorDialogFragment
            .class, "mRequest");

    /**
     * The request to retry.
     */
    private ApiRequest request;

    /**
     * The intent extra key for {@link #retryWorkerTag}.
     */
    private static final String retryWorkerTagKey = ExtraKeys.argumentKey(
            RequestRetryingErrorDialogFragment.class, "mRetryWorkerFragmentTag");

    /**
     * The tag of the retry worker fragment.
     */
    private String retryWorkerTag;

    /**
     * Put the arguments for this fragment into a bundle.
     * 
     * @param bundle the bundle to put the arguments into
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param requestCallback the request callback to call in the worker
     * @param req the request
     * @param workerTag the tag of the retry worker fragment
     * @param finishOnDismissValue if {@code true}, finish() the activity if the dialog is
     *        canceled
     */
    public final void putRetryArguments(final Bundle bundle, final String title, final String message,
            final RequestCallback<?> requestCallback, final ApiRequest req, final String workerTag,
            final boolean finishOnDismissValue) {
        // Title and message go in through the superclass so its keys stay consistent with the
        // retry keys written here.
        super.putTitleAndMessage(bundle, title, message);

        bundle.putParcelable(callbackKey, requestCallback);
        bundle.putParcelable(requestKey, req);
        bundle.putString(retryWorkerTagKey, workerTag);
        bundle.putBoolean(finishOnDismissKey, finishOnDismissValue);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();

        // Arguments are read in onAttach so the fields are set before any dialog callback runs;
        // getArguments must hold the bundle filled by putRetryArguments.
        callback = args.getParcelable(callbackKey);
        request = args.getParcelable(requestKey);
        retryWorkerTag = args.getString(retryWorkerTagKey);
        // A missing flag defaults to true, so the activity finishes on cancel unless told
        // otherwise.
        finishOnDismiss = args.getBoolean(finishOnDismissKey, true);
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel (back or outside tap) and abort share the same finish rule.
        if (finishOnDismiss) {
            requireActivity().finish();
        }
    }

    @Override
    public final DialogInterface.OnClickListener getAbortListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (finishOnDismiss) {
                    requireActivity().finish();
                }
            }
        };
    }

    @Override
    public final DialogInterface.OnClickListener getRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The tag lookup keeps repeated Retry taps from adding a second worker while one
                // is still running.
                if (requireFragmentManager().findFragmentByTag(retryWorkerTag) == null) {
                    requireFragmentManager()
                            .beginTransaction()
                            .add(LevelUpWorkerFragment.newInstance(request, callback),
                                    retryWorkerTag).commit();
                }
            }
        };
    }
}
