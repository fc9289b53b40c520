package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.Interstitial;

import java.util.Locale;

/**
 * Base class for all fragments that involve interstitials.
 */
public abstract class AbstractInterstitialFragment extends Fragment {
    /**
     * The key for the interstitial parcelable argument.
     */
    /* package */static final String interstitialKey =
            ExtraKeys.argumentKey(AbstractInterstitialFragment.class,
                    "interstitial");

    /**
     * The key for the order UUID.
     */
    /* package */static final String orderUuidKey =
            ExtraKeys.argumentKey(AbstractInterstitialFragment.class,
                    "mOrderUuid");

    @Nullable
    protected String mOrderUuid;

    /**
     * Sets the interstitial.
     *
     * @param args the bundle to set.
     * @param interstitial what to set.
     * @param orderUuid See {@link #mOrderUuid}.
     */
    public final void setInterstitial(@NonNull final Bundle args,
            @NonNull final Interstitial interstitial,
            @Nullable final String orderUuid) {
        // The arguments are set before being filled; the bundle is the same object, so the values
        // put afterwards still reach the fragment.
        super.setArguments(args);

        args.putParcelable(AbstractInterstitialFragment.interstitialKey, interstitial);
        args.putString(AbstractInterstitialFragment.orderUuidKey, orderUuid);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        @Nullable final Bundle args = getArguments();

        // Without the interstitial argument the fragment cannot render, so creation fails fast.
        if (null == args || !args.containsKey(AbstractInterstitialFragment.interstitialKey)) {
            throw new IllegalArgumentException("interstitial is required");
        }

        @Nullable String orderUuid = null;
        if (null != getArguments()) {
            orderUuid = getArguments().getString(orderUuidKey);
        }

        // The order UUID is required here even though setInterstitial accepts null; a fragment
        // created with a null UUID throws on onCreate.
        if (null == orderUuid) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Arg %s is required", orderUuidKey));
        }

        mOrderUuid = orderUuid;
    }

    /**
     * @return The interstitial associated with this fragment, never
     *         <code>null</code>.
     */
    @SuppressWarnings("null")
    @NonNull
    protected final Interstitial getInterstitial() {
        // Safe only because onCreate already checked that the arguments hold the interstitial key.
        return (Interstitial) getArguments().get(AbstractInterstitialFragment.interstitialKey);
    }
}
