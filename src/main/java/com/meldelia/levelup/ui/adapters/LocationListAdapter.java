package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.locationcredit.LocationCreditListener;
import com.meldelia.levelup.ui.locationcredit.LocationCreditRequestFactory;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter for Locations.
 */
public final class LocationListAdapter extends ParcelableListAdapter<LocationValue> {
    /**
     * Queue for the location credit requests.
     */
    private final RequestQueue requestQueue;

    /**
     * Callback used to show the available credit for a location.
     */
    final class LocationCreditCallback extends LocationCreditListener {
        /**
         * Text view to set with our available credit.
         */
        private final TextView textView;

        /**
         * @param context Context to use.
         * @param locationValue Location to load credit for.
         * @param targetTextView Text view to be populated with the loaded available credit.
         */
        public LocationCreditCallback(final Context context,
                final LocationValue locationValue,
                final TextView targetTextView) {
            super(valuesByLocationId, locationValue);
            textView = targetTextView;
        }

        @Override
        public final void onCreditLoaded(final LocationCredit locationCredit) {
            // Runs once the credit request finishes and writes to the text view this callback was
            // made for.
            bindCreditValue(textView, locationCredit.getTotalAmountValue());
        }
    }

    /**
     * Map of outgoing requests by their respecting listener.
     */
    private final HashMap<LocationCreditListener, JsonObjectRequest> requestsByTag =
            new HashMap<LocationCreditListener, JsonObjectRequest>();

    /**
     * Map of credit values loaded by LocationId.
     */
    private final HashMap<Long, MonetaryValue> valuesByLocationId =
            new HashMap<Long, MonetaryValue>();

    /**
     * Whether to show the name of the location in the list.
     */
    private final boolean showLocationName;

    /**
     * Context to use.
     */
    private final Context context;

    /**
     * Show locations without a name.
     *
     * @param context Context object to use.
     */
    public LocationListAdapter(final Context context) {
        super();
        this.showLocationName = false;
        this.context = context;
        requestQueue = ImageLoaders.getRequestQueue(context);
    }

    @Override
    protected final void bindView(final View view, final LocationValue value) {
        if (null == value) {
            return;
        }

        final Location location = value.location;

        final TextView nameView = (TextView) view.findViewById(android.R.id.text1);
        final TextView creditView =
                (TextView) view.findViewById(R.id.levelup_list_item_credit_text);

        // One callback per credit view, made on first bind and reused on every later bind of that
        // view.
        Object tag = creditView.getTag(R.id.levelup_list_item_claim_listener);
        if (null == (LocationCreditListener) tag) {
            creditView.setTag(R.id.levelup_list_item_claim_listener,
                    new LocationCreditCallback(context, value, creditView));
        }

        // Always false, since the only constructor sets it so; the location name is never
        // appended.
        boolean showLocationName = this.showLocationName;
        String title = location.getMerchantName();

        if (showLocationName && !TextUtils.isEmpty(location.getName())) {
            title += String.format(Locale.US, " (%s)", location.getName());
        }

        nameView.setText(title);

        MonetaryValue monetaryValue = valuesByLocationId.get(value.location.getId());
        if (null == monetaryValue) {
            // Clears any credit left over from a recycled row until this location's credit is
            // loaded.
            bindCreditValue(creditView, null);

            LocationCreditListener tagValue =
                    (LocationCreditListener) creditView
                            .getTag(R.id.levelup_list_item_claim_listener);

            // A pending request for this view belongs to an earlier location: it is cancelled and
            // the callback is pointed at the new location.
            if (requestsByTag.containsKey(tagValue)) {
                requestQueue.cancelAll(tagValue);
                tagValue.mLocation = value;
            }

            LocationCreditRequestFactory requestFactory = new LocationCreditRequestFactory();

            JsonObjectRequest request = requestFactory
                    .createRequest(context, value, tagValue);

            // Keyed by callback, so each view has at most one tracked request.
            requestsByTag.put(tagValue, request);
            requestQueue.add(request);
        } else {
            // Credit is already cached, so any request still pending for this view is cancelled.
            requestQueue.cancelAll(creditView.getTag(R.id.levelup_list_item_claim_listener));

            bindCreditValue(creditView, monetaryValue);
        }

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.levelup_list_item_location_all_locations;
    }

    /**
     * Bind a monetary credit value to the view.
     *
     * @param creditView View to bind the value to.
     * @param monetaryValue Value to bind.
     */
    protected final void bindCreditValue(final TextView creditView,
            final MonetaryValue monetaryValue) {
        String value;
        // Zero credit clears the text, as does missing credit.
        if (null == monetaryValue || 0L == monetaryValue.getAmount()) {
            value = null;
        } else {
            value =
                    CreditFormatter
                            .format(context,
                                    R.string.levelup_location_full_details_available_credit_format,
                                    monetaryValue);
        }
        creditView.setText(value);
    }
}
