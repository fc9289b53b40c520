package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Activity for prompting a LevelUp user to reset their password.
 * <p/>
 * This activity uses {@link ExtraKeys} with {@link #putEmail(Intent, String)}:
 * <ul>
 * <li>{@link #EXTRA_EMAIL}: Optional extra to set the email field in this activity.</li>
 * </ul>
 */
public class ForgotPasswordActivity extends BaseNavigationActivity {

    /**
     * A string value.
     */
    private static final String EXTRA_EMAIL = ExtraKeys.argumentKey(ForgotPasswordActivity.class,
            "email");

    /**
     * Set the initial email value for the activity.
     *
     * @param intent {@link Intent} to put the extra into.
     * @param email the initial email value for the activity.
     */
    public static void putEmail(@NonNull final Intent intent, @NonNull final String email) {
        // onCreate reads this extra back with the same key. If it was never put, getStringExtra
        // yields null and the fragment receives a null email.
        intent.putExtra(EXTRA_EMAIL, email);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_forgot_password);

        setTitle(R.string.levelup_title_forgot_password);

        // The fragment is added only on first creation. After recreation the framework restores
        // the existing one, and adding it again would create a second copy.
        if (null == savedInstanceState) {
            final ForgotPasswordFragment fragment = new ForgotPasswordFragment();
            // The email may be null when the caller never used putEmail.
            fragment.setEmail(new Bundle(),
                    getIntent().getStringExtra(EXTRA_EMAIL));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.levelup_activity_content, fragment,
                            ForgotPasswordFragment.class.getName()).commit();
        }
    }

    /**
     * Fragment for prompting the user to reset their password.
     */
    public static final class ForgotPasswordFragment extends AbstractForgotPasswordFragment {
        @Override
        public final LevelUpWorkerFragment<?> createResetWorker(final ApiRequest request) {
            // Each reset worker gets a fresh callback, and the result is handled in
            // ForgotPasswordSubmitCallback.onSuccess.
            return LevelUpWorkerFragment.newInstance(request, new ForgotPasswordSubmitCallback());
        }
    }

    /**
     * Callback to use when the user submits the form.
     */
    public static final class ForgotPasswordSubmitCallback extends
            AbstractSubmitRequestCallback<Parcelable> {
        /**
         * Parcelable creator.
         */
        public static final Creator<ForgotPasswordSubmitCallback> CREATOR =
                newCreator(ForgotPasswordSubmitCallback.class);

        /**
         * Create a new {@link ForgotPasswordSubmitCallback}.
         */
        public ForgotPasswordSubmitCallback() {
            super();
        }

        /**
         * Create a new {@link ForgotPasswordSubmitCallback} from a {@link Parcel}.
         *
         * @param in the {@link Parcel} to use.
         */
        public ForgotPasswordSubmitCallback(final Parcel in) {
            // This class declares no fields of its own, so nothing is read from the parcel.
            super((byte) 0);
        }

        /**
         * Called when this {@link ForgotPasswordSubmitCallback} is successful.
         *
         * @param activity the attached activity.
         * @param result the result returned by the request.
         */
        @Override
        public final void onSuccess(final android.support.v4.app.FragmentActivity activity,
                final Parcelable result) {
            // The application context is used so the toast stays tied to the application rather
            // than to the activity finished just below.
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.levelup_reset_password_success),
                    Toast.LENGTH_LONG).show();
            // The screen closes only on success. Other outcomes are left to the superclass
            // callback.
            activity.finish();
        }
    }
}
