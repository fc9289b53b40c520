package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

/**
 * Support ticket: the user writes a message, optionally about an FAQ, which is sent by email to
 * the support address. Finishes with {@link Activity#RESULT_OK} once the message is handed to
 * the email app.
 */
public final class LevelUpSupportActivity extends TrackedActivity {

    /**
     * Kept for the callers that reach the static members through the companion.
     */
    public static final Companion Companion = new Companion();

    /**
     * Intent extra holding the {@link SupportFaq} (Parcelable) the ticket is about.
     */
    private static final String EXTRA_SUPPORT_FAQ = ExtraKeys.argumentKey(
            LevelUpSupportActivity.class, "supportFaq");

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_support_ticket);
        setTitle(R.string.levelup_title_support_ticket);

        final SupportFaq faq = getIntent().getParcelableExtra(EXTRA_SUPPORT_FAQ);
        final String subject = null == faq
                ? getString(R.string.levelup_title_support_ticket) : faq.getQuestion();
        ((TextView) findViewById(android.R.id.text1)).setText(subject);

        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final TextView message = (TextView) findViewById(android.R.id.edit);
                if (TextUtils.isEmpty(message.getText())) {
                    message.setError(getString(R.string.levelup_global_error_field_cannot_be_blank));
                    return;
                }

                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                        getString(R.string.levelup_support_email), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                try {
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(LevelUpSupportActivity.this,
                            R.string.levelup_global_application_is_not_available,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Holder of the static members for callers that name the companion.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts the FAQ the ticket is about into the intent that opens this activity.
         *
         * @param intent the intent to fill.
         * @param supportFaq the FAQ the user asks about.
         */
        public static void putSupportTicketExtras(@NonNull final Intent intent,
                @NonNull final SupportFaq supportFaq) {
            intent.putExtra(EXTRA_SUPPORT_FAQ, supportFaq);
        }
    }
}
