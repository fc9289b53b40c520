package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.CreditCardJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.CreditCardProvider;
import com.meldelia.levelup.ui.campaign.AnalyticsHelper;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A callback designed to handle the response from a request that creates a {@link CreditCard}.
 */
public abstract class AbstractCreditCardCreateCallback extends AbstractSubmitRequestCallback {

    public AbstractCreditCardCreateCallback() {
    }

    /**
     * The byte only selects this superclass constructor; its value is not used.
     */
    protected AbstractCreditCardCreateCallback(final byte unused) {
        super((byte) 0);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, LevelUpWorkerFragment.RequestFailedException {
        return createCard(context, response);
    }

    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        CreditCard card = (CreditCard) result;
        // A null result skips both onCardCreated() and the analytics event.
        if (card != null) {
            onCardCreated(activity, card);
            // The add-payment-info event runs after onCardCreated(), and only when the helper has
            // Facebook logging enabled.
            final AnalyticsHelper helper = new AnalyticsHelper(activity);
            if (helper.mFacebookLoggingEnabled) {
                final Bundle bundle = new Bundle();
                bundle.putInt("fb_success", 1);
                helper.mLogger.logEvent("fb_mobile_add_payment_info", bundle);
            }
        }
    }

    /**
     * Actually creates the card object and stores it in the {@link CreditCardProvider}, unsetting
     * any previous default card.
     * 
     * @param context to parse values with.
     * @param response response from the server.
     * @return the new credit card.
     * @throws JSONException when json representing the credit card is malformed.
     */
    private static CreditCard createCard(final Context context, final ApiResponse response)
            throws JSONException, LevelUpWorkerFragment.RequestFailedException {
        try {
            final CreditCard card = new CreditCardJsonFactory().from(new JSONObject(response.body));

            final Uri cardUri = CreditCardProvider.getContentUri(context);

            final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(2);

            // This update has no selection, so the promoted flag is cleared on existing cards
            // before the new card is inserted. Swapping the two operations would clear the new
            // card as well.
            ops.add(ContentProviderOperation.newUpdate(cardUri)
                    .withValues(CreditCardProvider.getPromotedValues(false)).build());

            ops.add(ContentProviderOperation.newInsert(cardUri).withValues(CreditCardProvider.toContentValues(card))
                    .build());

            // Both operations are applied as one batch under the card URI's authority.
            ContentOperations.applyBatch(context, cardUri.getAuthority(), ops);

            return card;
        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException from parsing or storing becomes a failed request
            // carrying the original response. A JSONException propagates unchanged.
            throw new LevelUpWorkerFragment.RequestFailedException(response, e);
        }
    }

    /**
     * Called when a new payment credit card is created.
     * 
     * @param activity the activity.
     * @param card the card that was created.
     */
    protected abstract void onCardCreated(final FragmentActivity activity, final CreditCard card);
}
