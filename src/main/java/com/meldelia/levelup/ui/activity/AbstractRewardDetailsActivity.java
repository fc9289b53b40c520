/*
 * Base for a reward-details screen: it inflates the layout, gives the header image a placeholder,
 * and lets subclasses reach the fragment container, the header image, the merchant ID and an
 * image-loading helper. View lookups go through findCachedView, which runs findViewById once per
 * ID and keeps the result. A nested dialog fragment tells the user that the item is not payment
 * eligible. Its positive button opens payment-type selection, and cancelling it finishes the host
 * activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.loader.ImageLoaders;

import java.util.HashMap;

/**
 * An abstract implementation of the reward details screen.
 */
public abstract class AbstractRewardDetailsActivity extends BaseNavigationActivity {

    /**
     * Intent extra key for the merchant ID.
     */
    private static final String merchantIdKey = ExtraKeys.argumentKey(AbstractRewardDetailsActivity.class, "merchantID");

    /**
     * Maps view IDs to views; it is created lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * @return the intent extra key for the merchant ID.
     */
    public static String getMerchantIdKey() { return merchantIdKey; }

    protected final View getFragmentContainer() {
        // Goes through the view cache, so repeated calls skip findViewById.
        FrameLayout levelup_reward_details_fragment_container = (FrameLayout) findCachedView(R.id.levelup_reward_details_fragment_container);
        return (View) levelup_reward_details_fragment_container;
    }

    protected final NetworkImageView getHeaderImageView() {
        NetworkImageView levelup_reward_details_image = (NetworkImageView) findCachedView(R.id.levelup_reward_details_image);
        return (NetworkImageView) levelup_reward_details_image;
    }

    protected final long getMerchantId() {
        // An intent without extras throws; when extras exist but lack the key, Bundle.getLong
        // returns 0.
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("Intent is missing EXTRA_LONG_MERCHANT_ID");
        } else {
            return extras.getLong(merchantIdKey);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_reward_details);
        // Must follow setContentView, because the header view exists only after the layout is
        // inflated.
        getHeaderImageView().setDefaultImageResId(R.drawable.levelup_generic_placeholder);
    }

    protected final void loadImage(String url) {
        // Loads the URL into the header view with the shared image loader; the placeholder shows
        // until the image arrives.
        this.getHeaderImageView().setImageUrl(url, ImageLoaders.getImageLoader((Context) this));
    }


    public static final class NotPaymentEligibleDialogFragment extends DialogFragment {
        private HashMap viewCache;

        /**
         * Returns the tag assigned in the static initializer.
         */
        public static final String getTagName() {
            return tag;
        }

        @Override
        public final void onCancel(DialogInterface di) {
            super.onCancel(di);
            // Cancelling the dialog also closes the activity that hosts it.
            this.requireActivity().finish();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireActivity throws if the fragment is not attached.
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) this.requireActivity());
            builder.setTitle(R.string.levelup_gift_card_not_payment_eligible_dialog_title);
            builder.setMessage(R.string.levelup_gift_card_not_payment_eligible_dialog_message);
            builder.setPositiveButton(R.string.levelup_gift_card_not_payment_eligible_dialog_positive_button, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int which) {
                    // The positive button only starts payment-type selection; the host activity is
                    // not finished on this path.
                    openPaymentTypeSelection(NotPaymentEligibleDialogFragment.this);
                }
            }));
            AlertDialog dialog = builder.create();
            return (Dialog) dialog;
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            // Guarded because this map may never have been created.
            if (this.viewCache != null) {
                this.viewCache.clear();
            }

        }

        public static final class ConstructorMarker {
            private ConstructorMarker() {
            }

            public ConstructorMarker(byte marker) {
                this();
            }
        }

        public static final void openPaymentTypeSelection(NotPaymentEligibleDialogFragment dialog) {
            // The intent is built from a string resource through ActivityIntents and started from
            // the fragment.
            dialog.startActivity(ActivityIntents.createIntentFromResource((Context) dialog.requireContext(), (int) R.string.levelup_activity_select_payment_type));
        }

        static {
            tag = "javaClass";
        }

        /**
         * The fragment framework needs a public no-argument constructor to recreate the fragment.
         */
        public NotPaymentEligibleDialogFragment() {
        }

        public static final String tag;
        public static final AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.ConstructorMarker defaultMarker = new AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.ConstructorMarker((byte) 0);
    }

    public static final class ConstructorMarker {

        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final AbstractRewardDetailsActivity.ConstructorMarker defaultMarker =  new ConstructorMarker((byte) 0);

    /**
     * The first call for an ID runs findViewById and stores the result, and later calls return the
     * stored view. A null result is stored too, but the null check repeats the lookup on every
     * call.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return(View) view;
    }
}
