package com.meldelia.levelup.ui.fragment.giftcard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.text.AmountTextWatcher;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.regex.Pattern;

/**
 * Displays a merchant's gift card order form, allowing a user to purchase and
 * send a gift card to a recipient.
 */
public abstract class AbstractGiftCardOrderFragment extends AbstractContentFragment {

    private static final String merchantIdArg = ExtraKeys
            .argumentKey(AbstractGiftCardOrderFragment.class, "mMerchantId");

    private static final String merchantNameArg = ExtraKeys
            .argumentKey(AbstractGiftCardOrderFragment.class, "mMerchantName");

    private static final String imageUrlArg = ExtraKeys
            .argumentKey(AbstractGiftCardOrderFragment.class, "mImageUrl");

    /**
     * Created as a state key, not an argument key, because it is written in onSaveInstanceState;
     * despite the name it holds whether the payment token finished loading.
     */
    private static final String isPaymentEligibleArg = ExtraKeys
            .argumentKey(AbstractGiftCardOrderFragment.class, "mIsPaymentEligible");

    /**
     * Taken from a shared generator once per process, so this loader id does not collide with
     * other loaders in the same manager.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Strips every non-digit, decimal point included.
     */
    private static final Pattern nonDigitsPattern = Pattern.compile("[^\\d]");

    private boolean dataLoaded;

    private ImageLoader imageLoader;

    private String imageUrl;

    private long merchantId;

    private String merchantName;

    private PaymentTokenLoaderCallbacks loaderCallbacks;

    private EditText recipientNameField;

    private EditText recipientEmailField;

    private EditText amountField;

    private EditText messageField;

    /**
     * Put arguments for this fragment in {@code args}, which can be supplied to
     * {@link #setArguments(Bundle)}. Typically this is passed to the
     * constructor of the implementation.
     *
     * @param args the arguments bundle
     * @param merchantId merchant ID whose info to load
     * @param merchantName name to show for the merchant
     * @param imageUrl url of the merchant logo to load. Can be null, in which
     *        case a placeholder will be shown
     */
    public final void putMerchantArguments(@NonNull final Bundle args,
            final long merchantId,
            @NonNull final String merchantName,
            @Nullable final String imageUrl) {
        // The bundle is attached before it is filled, so the puts land in the fragment's own
        // arguments.
        super.setArguments(args);
        args.putLong(merchantIdArg, merchantId);
        args.putString(merchantNameArg, merchantName);
        args.putString(imageUrlArg, imageUrl);
    }

    // region Lifecycle

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = ImageLoaders.getImageLoader(requireContext());
        final Bundle args = getArguments();

        imageUrl = args.getString(imageUrlArg);
        // -1 marks a missing id, so -1 itself can never be passed as a real merchant id; 0 is
        // allowed and handled as the app-wide case.
        merchantId = args.getLong(merchantIdArg, -1);
        if (merchantId == -1) {
            throw new IllegalStateException("ARG_LONG_MERCHANT_ID is required.");
        }
        merchantName = args.getString(merchantNameArg);

        if (savedInstanceState != null) {
            // Restoring this skips reloading the token after recreation, since onResume only
            // starts the loader while it is false.
            dataLoaded = savedInstanceState.getBoolean(isPaymentEligibleArg);
        }
        loaderCallbacks = new PaymentTokenLoaderCallbacks();
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_gift_card_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // header image
        final ImageView placeholderImage = LayoutUtil.findView(view,
                R.id.levelup_gift_card_order_header_image);
        final WebImageView webImage = LayoutUtil.findView(view,
                R.id.levelup_gift_card_order_header_web_image);

        // Exactly one of the two header views is visible: the remote logo when a URL exists,
        // otherwise the placeholder.
        if (imageUrl != null) {
            placeholderImage.setVisibility(View.GONE);
            webImage.setVisibility(View.VISIBLE);
            webImage.setImageUrl(imageUrl, imageLoader);
        } else {
            placeholderImage.setVisibility(View.VISIBLE);
            webImage.setVisibility(View.GONE);
        }

        // form
        recipientNameField = LayoutUtil.findView(view, android.R.id.text1);
        recipientEmailField = LayoutUtil.findView(view, android.R.id.text2);
        amountField = LayoutUtil.findView(view,
                R.id.levelup_gift_card_amount);
        messageField = LayoutUtil.findView(view, android.R.id.message);

        final TextView orderHeaderView = LayoutUtil.findView(view, android.R.id.summary);

        // fall back on the app name if the merchant ID is 0
        final String appName = getString(R.string.app_name);
        // A merchant id of 0 shows the app name in place of the merchant name.
        final String displayName = merchantId != 0 ? merchantName : appName;
        orderHeaderView.setText(getString(
                R.string.levelup_gift_card_order_header_format, displayName, appName));

        // components
        amountField.addTextChangedListener(new AmountTextWatcher());

        // submission button
        LayoutUtil.findView(view, android.R.id.button1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull final View view) {
                // getView() can be null if the view is torn down before the click is handled, so
                // the keyboard is hidden only when it still exists.
                final View parentView = getView();
                if (parentView != null) {
                    InputHelper.hideKeyboard(parentView);
                }
                // & is non-short-circuiting, so both fields are always validated
                if (FieldValidator.validateAmount(amountField) & FieldValidator.isValid(recipientNameField)) {
                    final String message = getTrimmedText(messageField);
                    final String recipientEmail = getTrimmedText(recipientEmailField);

                    final CharSequence amount = getTrimmedText(amountField);
                    long valueInDollars = 0;
                    if (amount.length() > 0) {
                        // Every non-digit is removed and the remaining digits are read as whole
                        // units: "$25" gives 25, "1,000" gives 1000. Any cents would be merged in
                        // ("12.50" gives 1250), so this relies on AmountTextWatcher and validation
                        // limiting input; a very long digit string overflows Long.valueOf and
                        // throws.
                        final String amountNoCents = nonDigitsPattern.matcher(amount).replaceAll("");
                        if (amountNoCents.length() > 0) {
                            valueInDollars = Long.valueOf(amountNoCents);
                        }
                    }
                    // Empty message and email are turned into null, matching the submitOrder
                    // contract; the name is passed as is. The value is in whole dollars, the
                    // monetary value in cents.
                    submitOrder(new MonetaryValue(valueInDollars * 100), message.isEmpty() ? null : message,
                            getTrimmedText(recipientNameField), recipientEmail.isEmpty() ? null
                                    : recipientEmail);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the token has loaded, content stays hidden and the loader is started on each
        // resume.
        if (!dataLoaded) {
            setContentShown(false);
            getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An unfinished load is stopped on pause so no result arrives while the fragment is not
        // resumed; the next onResume starts it again.
        if (!dataLoaded) {
            setContentShown(false);
            getLoaderManager().destroyLoader(loaderId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(isPaymentEligibleArg, dataLoaded);
    }

    // endregion

    /**
     * Creates a trimmed string representation of the text in {@code field}.
     *
     * @param field the field whose text to trimmed-stringify
     * @return trimmed string
     * @throws NullPointerException if {@code field} is {@code null}
     */
    @NonNull
    private static String getTrimmedText(@NonNull final TextView field) {
        return field.getText().toString().trim();
    }

    // region Callbacks

    /**
     * Called when the validated order form is submitted.
     *
     * @param orderAmount the amount of the gift card
     * @param recipientMessage message desired by the user for the recipient; null if empty
     * @param recipientName the name of the recipient; non-null
     * @param recipientEmail the email of the recipient; null if empty
     */
    protected abstract void submitOrder(@NonNull final MonetaryValue orderAmount,
            @Nullable final String recipientMessage, @NonNull final String recipientName,
            @Nullable final String recipientEmail);

    /**
     * Called after the payment token has loaded, if the fragment is resumed.
     */
    protected abstract void onPaymentTokenLoaded();

    /**
     * Called after the payment token was not found on the server.
     */
    protected abstract void onPaymentTokenNotFound();

    // endregion

    /**
     * Fetches a payment token from the database and initiates a network refresh if
     * not present.
     */
    /* package */final class PaymentTokenLoaderCallbacks
            extends com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks {

        /**
         * Constructor, initializes the loader-refreshing object so that it can
         * create new loaders as needed.
         */
        public PaymentTokenLoaderCallbacks() {
            // requireActivity() runs when the callbacks are built in onCreate, when the fragment
            // is already attached.
            super(requireActivity());
        }

        // region Loader Callback Methods

        @Override
        public boolean isActive() {
            // No results are delivered to an activity that is finishing.
            return !requireActivity().isFinishing();
        }

        @Override
        public void onPaymentEligible() {
            // Set first so later onResume or onPause calls stop touching the loader once data is
            // in.
            dataLoaded = true;
            setContentShown(true);
            recipientNameField.requestFocus();

            final View v = AbstractGiftCardOrderFragment.this.getView();
            // The subclass hook is posted to run after the current frame, and it is skipped if the
            // fragment has been paused since; getView() is assumed non-null here because loads
            // only run while the fragment is resumed.
            v.post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        onPaymentTokenLoaded();
                    }
                }
            });
        }

        @Override
        public void onPaymentTokenRequest(final Boolean silent, @NonNull final ApiRequest request) {
            final String callbackTag =
                    PaymentTokenRefreshCallback.class.getName();
            final PaymentTokenRefreshCallback requestCallback =
                    new PaymentTokenRefreshCallback(request, callbackTag);

            final FragmentManager fragmentManager = requireFragmentManager();
            final Uri uri = PaymentTokenProvider.getContentUri(requireContext());
            // The refresh is tied to the payment token content URI, so the loader sees the new
            // token when the request stores it.
            LevelUpWorkerFragment.show(fragmentManager, request, requestCallback, uri, null,
                    null);
        }

        // endregion
    }

    /* package */static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /**
         * CREATOR for this request callback.
         */
        public static final Creator<PaymentTokenRefreshCallback> CREATOR =
                newCreator(PaymentTokenRefreshCallback.class);

        /**
         * Constructor.
         *
         * @param request the request to attach
         * @param tag tag to identify callback
         */
        public PaymentTokenRefreshCallback(
                @NonNull final ApiRequest request, @NonNull final String tag) {
            super(request, tag);
        }

        /**
         * {@link Parcel} constructor.
         *
         * @param in the parcel to read from
         */
        public PaymentTokenRefreshCallback(@NonNull final Parcel in) {
            super(in);
        }

        // region Callback Methods

        @Override
        public void onError(@NonNull final FragmentActivity activity, @NonNull final ApiResponse response,
                final boolean alarmSet) {
            // A not-found token is reported to the subclass; other errors use the base class
            // handling.
            if (response.errorCode == ErrorCode.ERROR_NOT_FOUND) {
                // Found by class-name tag, so the concrete fragment must be added with
                // AbstractGiftCardOrderFragment's class name as its tag or the event is dropped.
                final AbstractGiftCardOrderFragment fragment = (AbstractGiftCardOrderFragment) activity
                        .getSupportFragmentManager().findFragmentByTag(AbstractGiftCardOrderFragment.class.getName());

                if (fragment != null) {
                    fragment.onPaymentTokenNotFound();
                }
            } else {
                super.onError(activity, response, alarmSet);
            }
        }

        // endregion
    }
}
