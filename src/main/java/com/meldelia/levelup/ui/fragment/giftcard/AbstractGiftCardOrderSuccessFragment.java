package com.meldelia.levelup.ui.fragment.giftcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * View showing a successful gift card order.
 */
public abstract class AbstractGiftCardOrderSuccessFragment extends Fragment {

    // region Instance Variables

    private static final String giftCardValueOrderArg =
            ExtraKeys.argumentKey(AbstractGiftCardOrderSuccessFragment.class, "mGiftCardValueOrder");

    private static final String merchantNameArg =
            ExtraKeys.argumentKey(AbstractGiftCardOrderSuccessFragment.class, "mMerchantName");

    private GiftCardValueOrder giftCardValueOrder;

    private String merchantName;

    // endregion

    /**
     * Put arguments for this fragment in {@code args}, which can be supplied to
     * {@link #setArguments(Bundle)}. Typically this is passed to the
     * constructor of the implementation.
     *
     * @param args the arguments bundle
     * @param giftCardValueOrder gift card value order to pass to the fragment
     * @param merchantName name of the merchant that the gift card was sent to
     */
    public final void putOrderArguments(@NonNull final Bundle args,
            @NonNull final GiftCardValueOrder giftCardValueOrder,
            @NonNull final String merchantName) {
        // The bundle is attached before it is filled, so the entries land in the fragment's own
        // arguments.
        super.setArguments(args);
        args.putParcelable(giftCardValueOrderArg, giftCardValueOrder);
        args.putString(merchantNameArg, merchantName);
    }

    // region Lifecycle

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Read only from arguments; without putOrderArguments, getArguments() is null and this
        // throws.
        giftCardValueOrder = args.getParcelable(giftCardValueOrderArg);
        merchantName = args.getString(merchantNameArg);
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_gift_card_order_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView headerView = LayoutUtil.findView(view, android.R.id.summary);
        final String formattedValue =
                giftCardValueOrder.getValueAmount().getFormattedAmountWithCurrencySymbol(
                        requireContext());

        // The recipient is shown by name when one was given, otherwise by email.
        headerView.setText(getString(
                R.string.levelup_gift_card_order_success_header_format,
                formattedValue, merchantName, getRecipientDisplayName()));

        final TextView descriptionView = LayoutUtil.findView(view, android.R.id.text1);
        descriptionView.setText(getString(
                R.string.levelup_gift_card_order_success_description_format,
                getRecipientDisplayName(), getString(R.string.app_name)));

        // The done action is bound to the text2 view, as in the onDoneClicked contract below.
        final View doneButton = LayoutUtil.findView(view, android.R.id.text2);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull final View view) {
                onDoneClicked();
            }
        });
    }

    // endregion

    /**
     * @return the name of the recipient (or their email if their name was not
     *         provided)
     */
    private String getRecipientDisplayName() {
        final String recipientName = giftCardValueOrder.getRecipientName();
        // Falls back to the email when no name was given; both may be null, which would show as
        // "null" in the formatted strings.
        return recipientName != null ? recipientName : giftCardValueOrder.getRecipientEmail();
    }

    // region Callbacks

    /**
     * Called when the {@code android.R.id.text2} view is clicked.
     */
    protected abstract void onDoneClicked();

    // endregion

}
