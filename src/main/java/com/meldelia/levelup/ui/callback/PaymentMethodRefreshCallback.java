package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's payment method: the stored payment method at
 * {@link PaymentMethodProvider#getContentUri(Context)} is replaced by the one of the response.
 */
public class PaymentMethodRefreshCallback extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PaymentMethodRefreshCallback> CREATOR =
            newCreator(PaymentMethodRefreshCallback.class);

    /**
     * The key the payment method is wrapped in.
     */
    private static final String TYPE_KEY = "payment_method";

    /**
     * Told when the payment method has been refreshed.
     */
    public abstract static class OnRefreshedListener {

        /**
         * Called on the main thread once the payment method is stored.
         */
        public abstract void onRefreshed();
    }

    /**
     * The listener to tell, or {@code null}. It is not parceled.
     */
    @Nullable
    private final transient OnRefreshedListener listener;

    /**
     * @param request the request to retry with.
     * @param retryEnabled true if a failed request may be retried from the error dialog.
     */
    public PaymentMethodRefreshCallback(final ApiRequest request, final boolean retryEnabled) {
        super(request, PaymentMethodRefreshCallback.class.getName(), retryEnabled);
        listener = null;
    }

    /**
     * @param request the request to retry with.
     * @param listener the listener to tell once the payment method is refreshed.
     */
    public PaymentMethodRefreshCallback(final ApiRequest request,
            @Nullable final OnRefreshedListener listener) {
        super(request, PaymentMethodRefreshCallback.class.getName());
        this.listener = listener;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public PaymentMethodRefreshCallback(final Parcel in) {
        super(in);
        listener = null;
    }

    @Override
    protected Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final AbstractPaymentMethod paymentMethod;
        if (TextUtils.isEmpty(response.body)) {
            paymentMethod = null;
        } else {
            paymentMethod = parse(response);
        }

        final Uri uri = PaymentMethodProvider.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The user has one payment method at most, so it replaces the stored one.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        if (null != paymentMethod) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(PaymentMethodProvider.toContentValues(paymentMethod)).build());
        }
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        return paymentMethod;
    }

    @Override
    protected void onSuccess(final FragmentActivity activity, final Parcelable result) {
        if (null != listener) {
            listener.onRefreshed();
        }
    }

    /**
     * @param response the response.
     * @return the payment method of the response; its {@code type} picks the model.
     * @throws RequestFailedException if the response holds no known payment method.
     */
    private static AbstractPaymentMethod parse(final ApiResponse response)
            throws RequestFailedException {
        try {
            JsonElement element = JsonParser.parseString(response.body);
            if (element.isJsonObject() && element.getAsJsonObject().has(TYPE_KEY)) {
                element = element.getAsJsonObject().get(TYPE_KEY);
            }
            final JsonObject object = element.getAsJsonObject();
            final String type = object.has("type") ? object.get("type").getAsString() : null;
            if (DebitCardPaymentMethod.TYPE_LABEL.equals(type)) {
                return new GsonModelFactory<>(TYPE_KEY, DebitCardPaymentMethod.class, false)
                        .from(object.toString());
            } else if (CreditCardPaymentMethod.TYPE_LABEL.equals(type)) {
                return new GsonModelFactory<>(TYPE_KEY, CreditCardPaymentMethod.class, false)
                        .from(object.toString());
            }
        } catch (final RuntimeException e) {
            throw new RequestFailedException(response, e);
        }
        throw new RequestFailedException(response, null);
    }
}
