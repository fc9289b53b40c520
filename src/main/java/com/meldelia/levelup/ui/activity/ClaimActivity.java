/*
 * Lets the user claim a scanned code. The activity adds a ClaimFragment under its class-name tag,
 * with no container. When a claim request is made, the fragment creates a worker whose callback
 * carries the Scan, and the callback writes that Scan into its parcel. parseResponse builds the
 * Claim and then deletes the stored scan rows with matching data. onSuccess sets RESULT_OK, starts
 * the success activity with the claim and finishes. Any error instead opens the failure activity
 * with the response.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.app.tracking.TrackedActivity;
import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.AbstractClaimFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a User claim a scanned code.
 */
public class ClaimActivity extends TrackedActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_claim);

        // Only on first creation, so recreation does not add a second ClaimFragment.
        if (null == savedInstanceState) {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // The fragment is added without a container id, by tag only; onSuccess looks it up by
            // that tag.
            fragmentManager
                    .beginTransaction()
                    .add(new ClaimFragment(), ClaimFragment.class.getName())
                    .commit();
        }
    }

    public static final class ClaimFragment extends AbstractClaimFragment {
        @Override
        public final LevelUpWorkerFragment<?> createWorkerFragment(final ApiRequest apiRequest,
                final Scan scan) {
            // Each worker gets a callback that holds the scan, so the callback can remove it after
            // a successful claim.
            return LevelUpWorkerFragment.newInstance(
                    apiRequest, new ClaimSubmitCallback(scan));
        }
    }

    public static final class ClaimSubmitCallback extends AbstractSubmitRequestCallback {
        public static final Parcelable.Creator<ClaimSubmitCallback> CREATOR =
                newCreator(ClaimSubmitCallback.class);

        /**
         * Kept so parseResponse knows which stored scan rows to delete.
         */
        private final Scan scan;

        public ClaimSubmitCallback(final Scan scan) {
            super();

            this.scan = scan;
        }

        public ClaimSubmitCallback(final Parcel in) {
            super((byte) 0);
            // Read after the superclass state, in the same order that writeToParcel writes it.
            this.scan = in.readParcelable(Scan.class.getClassLoader());
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            // Superclass state is written before the scan, matching the read order in the Parcel
            // constructor.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.scan, flags);
        }

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {
            Claim claim = (Claim) result;

            ClaimFragment f = (ClaimFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ClaimFragment.class.getName());

            // If the ClaimFragment is not found, nothing happens and the activity stays open.
            if (null != f) {
                // RESULT_OK is set before finish so the caller receives it.
                f.requireActivity().setResult(Activity.RESULT_OK);
                // The success screen is opened by an intent built from a string resource, with the
                // claim attached through ClaimSuccessActivity.putClaim.
                final Intent intent = ActivityIntents.createIntentFromResource(f.requireContext(),
                        R.string.levelup_activity_claim_success);
                ClaimSuccessActivity.putClaim(intent, claim);
                f.startActivity(intent);
                f.requireActivity().finish();
            }
        }

        @Override
        public final void showError(final FragmentActivity activity, final ApiResponse response,
                final boolean retry) {
            // Every error, whatever the retry value, goes to the failure screen with the response
            // attached, and this activity finishes.
            final Intent intent = ActivityIntents.createIntentFromResource(activity,
                    R.string.levelup_activity_claim_failure);
            ClaimFailureActivity.putResponse(intent, response);
            activity.startActivity(intent);
            activity.finish();
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // The claim is parsed before the delete, so a body that throws JSONException leaves
            // the scan in the local store.
            final Claim claim = new ClaimJsonFactory().from(new JSONObject(response.body));
            // Remove the claimed scan from the local store.
            final String data = scan.getData();
            // Deletes every row whose data equals the scan's data; if two rows hold the same code,
            // both are removed.
            context.getContentResolver().delete(
                    ScanColumns.getContentUri(context),
                    String.format(Locale.US, "%s = ?", "data"),
                    new String[] { data });
            return claim;
        }
    }
}
