/*
 * Shows a successful claim. The claim arrives as a Parcelable extra set by putClaim, and the
 * activity finishes at once when that extra is missing. On first creation, it adds a
 * ClaimSuccessFragment holding the claim. It also starts a worker fragment that requests the
 * claim's campaign through a CampaignRefreshCallback.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.ClaimSuccessFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Generic claim success activity for {@link Claim}s.
 */
public class ClaimSuccessActivity extends BaseNavigationActivity {
    /**
     * The extra to use when passing a {@link Claim} to this activity from an {@link Intent}.
     */
    private static final String CLAIM_EXTRA_KEY = ExtraKeys.argumentKey(ClaimSuccessActivity.class,
            "claim");

    /**
     * @param intent
     *            to add the claim to in order to launch this {@link ClaimSuccessActivity}.
     * @param claim
     *            to display to the user.
     */
    public static void putClaim(final Intent intent, final Claim claim) {
        // Callers must use this before starting the activity; without the extra, onCreate finishes
        // immediately.
        intent.putExtra(CLAIM_EXTRA_KEY, claim);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_claim_success);
        setTitle(R.string.levelup_title_claim_success);

        final Claim claim = getIntent().getParcelableExtra(CLAIM_EXTRA_KEY);

        // Returns before any fragment is added, so no campaign request is made without a claim.
        if (null == claim) {
            finish();
            return;
        }

        // Only on first creation, so the success fragment and the campaign request are not
        // repeated after recreation.
        if (null == savedInstanceState) {
            final FragmentManager fm = getSupportFragmentManager();
            final ClaimSuccessFragment successFragment = new ClaimSuccessFragment();
            successFragment.setClaim(new Bundle(), claim);
            // The fragment is added to the content container under its class-name tag.
            fm.beginTransaction()
                    .add(R.id.levelup_activity_content, successFragment,
                            ClaimSuccessFragment.class.getName()).commit();

            final Context context = getApplicationContext();
            final ApiRequest request =
                    new ResourceRequestFactory(context, new RequestConfig())
                            .newCampaignRequest((int) claim.getCampaignId());

            // Unlike AssimilationActivity, this show call passes no content URI or selection, only
            // the request and its callback.
            LevelUpWorkerFragment.show(fm, request, new CampaignRefreshCallback(request,
                    CampaignRefreshCallback.class.getName()));
        }
    }
}
