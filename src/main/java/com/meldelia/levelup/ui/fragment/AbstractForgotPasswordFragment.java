package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Abstract fragment that handles resetting a password.
 * <p>
 * A subclass should override the following method(s): {@code createResetWorker}.
 */
public abstract class AbstractForgotPasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * The extra key used for the user's email address parameter.
     */
    private static final String emailArgumentKey = ExtraKeys.argumentKey(
            AbstractForgotPasswordFragment.class, "email");

    /**
     * Create a new worker fragment to reset the password.
     *
     * @param request the Api request.
     * @return The fragment instance.
     */
    protected abstract LevelUpWorkerFragment<?> createResetWorker(
            final ApiRequest request);

    @Override
    public void onClick(final View v) {
        if (v.getId() == android.R.id.button1) {
            submitReset();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.levelup_fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The reset button sends the email; pressing submit on the email field does the same via
        // ResetRunnable.
        view.findViewById(android.R.id.button1).setOnClickListener(this);

        final EditText emailField =
                (EditText) LayoutUtil.requireView(view, android.R.id.text1);

        // The email argument fills the field only on a fresh creation, so text restored after
        // recreation is not overwritten.
        if (savedInstanceState == null) {
            // Fill the existing email, if available
            final Bundle args = getArguments();

            if (null != args) {
                emailField.setText(args.getString(emailArgumentKey));
            }
        }

        InputHelper.setOnSubmitListener(emailField, new ResetRunnable());

        // Focus is requested only the first time, so restored focus stays where it was.
        if (savedInstanceState == null) {
            view.findViewById(android.R.id.text1).requestFocus();
        }
    }

    /**
     * Set the email address.
     *
     * @param args the argument bundle.
     * @param email the email address to use.
     */
    public final void setEmail(final Bundle args, final String email) {
        // The email is put into the bundle after it becomes the arguments; onViewCreated reads it
        // via getArguments().
        super.setArguments(args);
        args.putString(emailArgumentKey, email);
    }

    /**
     * Confirm sending the reset email.
     */
    private void submitReset() {
        final View view = super.getView();

        if (null != view) {
            InputHelper.hideKeyboard(view);
        }

        if (!FieldValidator.isValid((EditText) LayoutUtil.requireView(
                view, android.R.id.text1))) {
            return;
        }

        // The address is trimmed before it is sent. The blank check above runs on the untrimmed
        // text.
        final String email = ((EditText) LayoutUtil.requireView(view, android.R.id.text1))
                .getText().toString().trim();

        final LevelUpWorkerFragment<?> resetWorker = createResetWorker(
                new AuthRequestBuilder(requireContext(), null).forEmail(email));

        // The worker's class name is its tag, so repeated submits add nothing while one is
        // present.
        if (requireFragmentManager().findFragmentByTag(resetWorker.getClass().getName()) == null) {
            requireFragmentManager().beginTransaction().add(resetWorker, resetWorker.getClass().getName()).commit();
        }
    }

    /**
     * A runnable run on submitting the email field that triggers {@link #submitReset()}.
     */
    final class ResetRunnable implements Runnable {
        @Override
        public void run() {
            submitReset();
        }
    }

}
