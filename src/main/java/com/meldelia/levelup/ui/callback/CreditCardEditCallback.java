package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.CreditCardProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Stores the outcome of an edit of a {@link CreditCard}: either the card was made the user's
 * default (promoted) card, or it was removed.
 */
public class CreditCardEditCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CreditCardEditCallback> CREATOR =
            newCreator(CreditCardEditCallback.class);

    /**
     * True if the card was promoted, false if it was removed.
     */
    private final boolean promoted;

    /**
     * The card that was edited.
     */
    private final CreditCard card;

    /**
     * @param promoted true if the card was promoted, false if it was removed.
     * @param card the card that was edited.
     */
    public CreditCardEditCallback(final boolean promoted, final CreditCard card) {
        super();
        this.promoted = promoted;
        this.card = card;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public CreditCardEditCallback(final Parcel in) {
        super((byte) 0);
        promoted = 1 == in.readByte();
        card = in.readParcelable(CreditCard.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeByte(promoted ? (byte) 1 : (byte) 0);
        out.writeParcelable(card, flags);
    }

    @Override
    protected Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final Uri uri = CreditCardProvider.getContentUri(context);
        final String[] cardId = {Long.toString(card.getId())};
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        if (promoted) {
            // Only one card is the default: the others lose the flag.
            operations.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(CreditCardProvider.getPromotedValues(false)).build());
            operations.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(CreditCardProvider.getPromotedValues(true))
                    .withSelection("id = ?", cardId).build());
        } else {
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("id = ?", cardId).build());
        }
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        return card;
    }
}
