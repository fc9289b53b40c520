/*
 * Loads a campaign whose id comes from an integer resource, then lets the user claim it by
 * entering a loyalty number. On first creation, the activity starts a worker fragment that
 * requests the campaign and watches the campaign content URI, filtered to that id. The nested
 * input fragment checks that the number is not blank. If no worker fragment is already attached
 * under its class-name tag, it adds one that sends the assimilation request for the same campaign
 * id. The claiming callback parses the response into a Claim, shows the claim's formatted value in
 * a long toast, and finishes the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AssimilationRequestFactory;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the assimilation campaign and lets the user claim it with a loyalty number.
 */
public class AssimilationActivity extends BaseNavigationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_assimilation);
        setTitle(R.string.levelup_title_assimilation);

        // Runs only on first creation, so a recreated activity does not start a second campaign
        // request.
        if (null == savedInstanceState) {
            final Context context = getApplicationContext();

            final FragmentManager fragmentManager = getSupportFragmentManager();
            // The same integer resource is read again in onContinue, so the loaded campaign and
            // the claimed campaign always share one id.
            final int campaignId = context.getResources().getInteger(
                    R.integer.levelup_assimilation_campaign_id);

            final ApiRequest request =
                    new ResourceRequestFactory(context, new RequestConfig())
                            .newCampaignRequest(campaignId);

            // The selection is formatted with Locale.US so it is the same text on every device;
            // for a campaign id of 42 it becomes "id = ?" with the argument "42".
            LevelUpWorkerFragment.show(fragmentManager, request,
                    new CampaignRefreshCallback(request, CampaignRefreshCallback.class.getName()),
                    CampaignProvider.getContentUri(context),
                    String.format(Locale.US, "%s = ?", "id"),
                    new String[] { Integer.toString(campaignId) });
        }
    }

    /**
     * Input fragment for the assimilation flow.
     */
    public static final class LevelUpAssimilationFragment extends
            AbstractAssimilationFragment {
        @Override
        public final void onContinue() {
            final View view = getView();

            // getView() is null when the fragment has no view yet, so the keyboard is hidden only
            // when a view exists.
            if (null != view) {
                InputHelper.hideKeyboard(view);
            }

            final EditText loyaltyNumberEditText = LayoutUtil.requireView(view,
                    R.id.levelup_registration_loyalty);

            // The flag starts true and is cleared by the blank check, so the request is sent only
            // when the field has text.
            boolean validated = true;
            final String number = loyaltyNumberEditText.getText().toString();

            // If the user hasn't provided their Loyalty Card Number, error.
            if (TextUtils.isEmpty(number)) {
                loyaltyNumberEditText
                        .setError(getString(R.string.levelup_global_error_field_cannot_be_blank));
                loyaltyNumberEditText.requestFocus();
                validated = false;
            } else {
                // Clears any earlier blank-field error once the user has typed something.
                loyaltyNumberEditText.setError(null);
            }

            if (validated) {
                final AssimilationActivity activity = (AssimilationActivity) requireActivity();
                FragmentManager manager = activity.getSupportFragmentManager();

                // Looking up the worker fragment's class-name tag keeps a second tap on continue
                // from starting another request while one is attached.
                if (null == manager.findFragmentByTag(LevelUpWorkerFragment.class.getName())) {
                    LevelUpWorkerFragment<?> assimilationWorkerFragment =
                        LevelUpWorkerFragment.newInstance(
                            new AssimilationRequestFactory(activity, new RequestConfig())
                                    .newAssimilationRequest(
                                    activity.getResources().getInteger(
                                            R.integer.levelup_assimilation_campaign_id), number),
                            new AssimilationCampaignClaimingCallback());

                    manager
                        .beginTransaction()
                        .add(assimilationWorkerFragment, LevelUpWorkerFragment.class.getName())
                        .commit();
                }
            }
        }
    }

    /**
     * Submit callback for the assimilation request; it turns the response body into a Claim and
     * tells the user what they received.
     */
    public static final class AssimilationCampaignClaimingCallback extends
            AbstractSubmitRequestCallback {
        /**
         * Parcelable requires a public static CREATOR so the callback can be rebuilt from a
         * Parcel.
         */
        public static final Parcelable.Creator<AssimilationCampaignClaimingCallback> CREATOR = newCreator(
                AssimilationCampaignClaimingCallback.class);

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {
            // A null result skips the toast, but the activity is still finished below.
            final Claim claim = (Claim) result;

            if (null != claim) {
                Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.levelup_assimilation_success_message_format, claim
                            .getValue().getFormattedAmountWithCurrencySymbol(activity)),
                    Toast.LENGTH_LONG).show();
            }

            activity.finish();
        }

        /**
         * No-argument constructor used when the input fragment creates the callback.
         */
        public AssimilationCampaignClaimingCallback() {
        }

        /**
         * Constructor for Parcelable.
         *
         * @param in
         *            the parcel to re-inflate from.
         */
        public AssimilationCampaignClaimingCallback(final Parcel in) {
            // This class adds no fields, so nothing of its own is read from the parcel.
            super((byte) 0);
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // The body is parsed as one JSON object; a malformed body throws JSONException to the
            // caller instead of returning null.
            return new ClaimJsonFactory().from(new JSONObject(response.body));
        }
    }
}
