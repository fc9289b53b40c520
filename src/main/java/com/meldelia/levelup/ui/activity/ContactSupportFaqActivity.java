package com.meldelia.levelup.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

/**
 * Shows an FAQ whose answer is an email address and lets the user write to that address.
 */
public final class ContactSupportFaqActivity extends TrackedActivity {

    /**
     * Kept for the callers that reach the static members through the companion.
     */
    public static final Companion Companion = new Companion();

    /**
     * Intent extra holding the {@link SupportFaq} (Parcelable) to show.
     */
    private static final String EXTRA_SUPPORT_FAQ = ExtraKeys.argumentKey(
            ContactSupportFaqActivity.class, "supportFaq");

    /**
     * @return the name of the intent extra that holds the {@link SupportFaq} to show.
     */
    @NonNull
    public static String getSupportFaqExtra() {
        return EXTRA_SUPPORT_FAQ;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_contact_support_faq);
        setTitle(R.string.levelup_title_faq_landing);

        final SupportFaq faq = getIntent().getParcelableExtra(EXTRA_SUPPORT_FAQ);
        if (null == faq) {
            finish();
            return;
        }

        ((TextView) findViewById(android.R.id.text1)).setText(faq.getQuestion());
        ((TextView) findViewById(android.R.id.text2)).setText(faq.getDestination());
        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", faq.getDestination(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, faq.getQuestion());
                try {
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(ContactSupportFaqActivity.this,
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
    }
}
