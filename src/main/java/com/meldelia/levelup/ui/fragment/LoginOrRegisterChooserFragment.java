/*
 * Shows a chooser screen whose one wired button starts the registration flow for a result. A
 * successful registration result makes the hosting activity finish with RESULT_OK, passing the
 * success on to whoever started it.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.RequestCode;

/**
 * Shows a list of register and login options.
 */
public final class LoginOrRegisterChooserFragment extends Fragment {

    /**
     * Created on demand.
     */
    public LoginOrRegisterChooserFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(R.layout.levelup_fragment_login_or_register_chooser, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        /*
         * Set up the callbacks for the buttons.
         */
        LayoutUtil
                .findView(rootView, android.R.id.button1)
                .setOnClickListener(new ChooserClickListener());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A successful registration finishes the host with RESULT_OK; any other result for this
        // request is ignored and not passed to super.
        if (RequestCode.REGISTRATION_FLOW.matches(requestCode)) {
            if (Activity.RESULT_OK == resultCode) {
                final Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A {@link View.OnClickListener} that starts the registration flow when the first button is
     * clicked.
     */
    final class ChooserClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {

            // Ignores clicks that arrive while the fragment is not resumed, so no registration
            // activity is started during a transition.
            if (!isResumed()) {
                return;
            }

            final int id = view.getId();

            if (id == android.R.id.button1) {
                // The REGISTRATION_FLOW code ties this launch to the matches check in
                // onActivityResult.
                startActivityForResult(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_registration_flow), RequestCode.REGISTRATION_FLOW.code);
            }
        }
    }
}
