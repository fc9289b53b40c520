package com.meldelia.levelup.ui.loader2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.PaymentMethodRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.PaymentTokenRequestBuilder;
import com.meldelia.levelup.ui.loader.PaymentEligibilityLoader;

/**
 * Callbacks for a {@link PaymentEligibilityLoader}. Reports whether payment is enabled and, once per
 * load, passes a payment token request to {@link #onPaymentTokenRequest(Boolean, ApiRequest)}.
 */
@SuppressWarnings("PMD.AbstractClassWithoutAbstractMethod")
public abstract class PaymentTokenLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * When true, a new request has been started and should not be restarted again until the loader
     * is reset.
     */
    private boolean requestStarted;

    /**
     * Context in which to load this data.
     */
    private final Context context;

    /**
     * @param contextToSet context in which to create this loader.
     */
    public PaymentTokenLoaderCallbacks(
            final Context contextToSet) {
        context = contextToSet;
    }

    /**
     * @return true if a token should be loaded on request.
     */
    protected abstract boolean isActive();

    /**
     * Called when payment token functionality is enabled.
     */
    protected void onPaymentEligible() {
    }

    /**
     * Called when payment token functionality is disabled.
     */
    protected void onPaymentIneligible() {
    }

    /**
     * Called with the payment token request once eligibility has been loaded.
     * 
     * @param token whether payment is enabled, or {@code null} if unknown.
     * @param originalRequest the payment token request.
     */
    protected void onPaymentTokenRequest(
            // CHECKSTYLE:OFF
            final Boolean token,
            // CHECKSTYLE:ON
            final ApiRequest originalRequest) {
    }

    @Override
    public final Loader<Boolean> onCreateLoader(
            final int id, final Bundle args) {
        return new PaymentEligibilityLoader(context);
    }

    @Override
    public final void onLoaderReset(
            final Loader loader) {
        // Clearing the flag on reset lets the next load after a reset issue a fresh token request.
        requestStarted = false;
    }

    @Override
    public final void onLoadFinished(
            final Loader loader,
            final Object data) {
        // CHECKSTYLE:OFF
        final Boolean paymentEnabled = ((Boolean) data);
        // CHECKSTYLE:ON

        final Object[] logArgs = {loader.getId(), paymentEnabled};

        // When isActive() is false nothing is reported and requestStarted is left
        // unchanged, so a later load can still start the request.
        if (isActive()) {
            // A null eligibility calls neither onPaymentEligible() nor onPaymentIneligible(), but the token request
            // below is still issued with a null token argument.
            if (paymentEnabled != null) {
                if (paymentEnabled) {
                    onPaymentEligible();
                } else {
                    onPaymentIneligible();
                }
            }

            // The enabled and disabled callbacks fire on every load. The token request fires once
            // per loader lifetime, until onLoaderReset().
            if (!requestStarted) {
                requestStarted = true;

                final PaymentMethodRequestBuilder builder =
                        new PaymentTokenRequestBuilder(context, new RequestConfig());

                // The request is a GET built from the builder's context and request config, not
                // from the builder's own request methods.
                onPaymentTokenRequest(paymentEnabled, new LevelUpApiRequest(builder.context, HttpMethod.GET, "v15",
                        "payment_token", null, null, builder.requestConfig));
            }
        }
    }
}
