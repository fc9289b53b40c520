package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Interstitial;

import java.util.HashMap;

/**
 * Utility class to map from {@link com.meldelia.levelup.core.model.Interstitial} to
 * {@link AbstractInterstitialFragment}.
 */
public final class InterstitialFragmentFactory {

    /**
     * Maps {@code Interstitial.type} to {@code Fragment}s to handle the action.
     */
    @NonNull
    static final HashMap<String, Class<? extends AbstractInterstitialFragment>> fragmentTypes =
            new HashMap<>();

    static {
        // Navigation and url both map to UrlInterstitialFragment, which tells them apart by type.
        fragmentTypes.put("claim", ClaimInterstitialFragment.class);
        fragmentTypes.put("feedback", FeedbackInterstitialFragment.class);
        fragmentTypes.put("navigation", UrlInterstitialFragment.class);
        fragmentTypes.put("no_action", NoActionInterstitialFragment.class);
        fragmentTypes.put("share", ShareInterstitialFragment.class);
        fragmentTypes.put("url", UrlInterstitialFragment.class);
    }

    /**
     * Determines whether or not the {@link Interstitial} is supported
     * by a {@link AbstractInterstitialFragment}.
     *
     * @param context the context.
     * @param interstitial The interstitial.
     * @return {@code true} if it is supported, {@code false} otherwise.
     */
    public static boolean isSupported(@NonNull final Context context,
            @NonNull final Interstitial interstitial) {
        final String type = interstitial.getType();

        @Nullable
        final Class<? extends AbstractInterstitialFragment> fragmentClass =
                fragmentTypes.get(type);

        // Navigation needs the extra deep link check; other mapped types are supported by being in
        // the map.
        if (null != fragmentClass && "navigation".equals(type)) {
            return UrlInterstitialFragment.canHandle(context, interstitial);
        } else {
            return fragmentClass != null;
        }
    }

    /**
     * @param context a context.
     * @param interstitial an interstitial.
     * @param orderUuid note that the order must be associated with the account's order history for
     *        the feedback interstitial.
     * @param <T> The type of the fragment being returned.
     * @return A fragment that is intended to direct user action when launched
     * @throws InstantiationException raised anytime that the call is a failure.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends AbstractInterstitialFragment> T create(
            @NonNull final Context context,
            @NonNull final Interstitial interstitial,
            @Nullable final String orderUuid)
            throws InstantiationException {
        // Unsupported types, including navigation with an unusable URL, fail before any fragment
        // is built.
        if (!isSupported(context, interstitial)) {
            throw new InstantiationException(
                    "Unknown interstitial type");
        }

        try {
            @Nullable
            final Class<?> fragmentClass =
                    fragmentTypes.get(interstitial.getType());

            if (null != fragmentClass) {
                // newInstance needs a public no-argument constructor; every mapped class uses the
                // default one.
                T instance = (T) fragmentClass.newInstance();
                // Arguments are set before the fragment is attached, since onCreate reads them and
                // requires a non-null order UUID.
                instance.setInterstitial(new Bundle(), interstitial, orderUuid);
                return instance;
            } else {
                throw new InstantiationException(
                        "Unknown interstitial type");
            }
        } catch (@NonNull final IllegalAccessException iae) {
            throw new InstantiationException(
                    "Unable to create new instance of Class type associated with "
                            + interstitial.getType()
                            + ". Class type needs to have an empty constructor.");
        }
    }
}
