/*
 * Lets the user edit payment cards by hosting EditCreditCardsFragment, whose promote and delete
 * actions each run through a LevelUpWorkerFragment carrying a CreditCardEditCallback. The activity
 * adds the fragment once, asks CreditCardsRefreshCallback to refresh the card list whenever
 * fragments resume, and ignores lock state changes.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.CreditCardEditCallback;
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Activity to edit payment cards.
 */
@Deprecated
public class EditCreditCardsActivity extends AbstractSecureLevelUpActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_edit_credit_cards);
        setTitle(R.string.levelup_title_edit_cards);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.levelup_activity_content, new EditCreditCardsFragment(),
                    EditCreditCardsFragment.class.getName()).commit();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, including a return from another screen, so the card list is
        // reloaded each time.
        CreditCardsRefreshCallback.refresh(
                getApplicationContext(),
                getSupportFragmentManager()
        );
    }

    /**
     * Empty on purpose, so lock state changes have no effect on this screen.
     */
    @Override
    protected final void onLockStateChanged(final boolean secure) {
        // We don't secure this activity.
    }

    /**
     * A payment card editor fragment.
     */
    public static final class EditCreditCardsFragment extends
            AbstractEditCreditCardsFragment {

        @NonNull
        @Override
        public final LevelUpWorkerFragment<?> createPromoteWorker(
                @NonNull final ApiRequest apiRequest, @NonNull final CreditCard card) {
            // The flag is true for promote and false for delete, and the callback also receives
            // the card being changed.
            return LevelUpWorkerFragment.newInstance(apiRequest, new CreditCardEditCallback(true,
                    card));
        }

        @NonNull
        @Override
        public final LevelUpWorkerFragment<?> createDeleteWorker(
                @NonNull final ApiRequest apiRequest, @NonNull final CreditCard card) {
            return LevelUpWorkerFragment.newInstance(apiRequest, new CreditCardEditCallback(false,
                    card));
        }
    }

}
