package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

/**
 * Shows the error that caused a claim to fail.
 */
public class ClaimFailureActivity extends TrackedActivity {
    /**
     * Used for passing the error response that caused the failure.
     */
    private static final String RESPONSE_EXTRA_KEY = ExtraKeys.argumentKey(ClaimFailureActivity.class,
            "response");

    /**
     * @param intent
     *            to add the response to in order to launch this {@link ClaimFailureActivity}.
     * @param response
     *            that caused this request failure. Can be null.
     */
    public static void putResponse(final Intent intent, final ApiResponse response) {
        // The response may be null. The failure screen then finishes as soon as it is created.
        intent.putExtra(RESPONSE_EXTRA_KEY, response);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_claim_failure);
        setTitle(R.string.levelup_title_claim_failure);

        // Display the specific error from the response.
        ApiResponse response =
                getIntent().getParcelableExtra(RESPONSE_EXTRA_KEY);

        // With no response there is nothing to show, so the activity closes itself.
        if (null != response) {
            // The fragment manager restores a dialog that was shown before recreation, so this
            // check keeps a second copy from stacking on top.
            if (getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName()) == null) {
                BasicDialogFragment.newInstance(
                        ErrorMessages.getErrorTitle(getApplicationContext(), response),
                        ErrorMessages.getErrorMessage(getApplicationContext(), response), true)
                        .show(getSupportFragmentManager(), BasicDialogFragment.class.getName());
            }
        } else {
            // If there isn't an error to show the user, just close the page out.
            finish();
        }
    }
}
