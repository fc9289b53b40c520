package com.meldelia.levelup.core.net.api;

import android.support.annotation.NonNull;

/**
 * Access to the services of the web API.
 */
public final class LevelUpApis {

    private LevelUpApis() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * @param factory the service factory.
     * @return the app constants service.
     */
    @NonNull
    public static AppConstantsApi appConstants(@NonNull final ServiceFactory factory) {
        return factory.createService(AppConstantsApi.class);
    }

    /**
     * @param factory the service factory.
     * @return the campaigns service.
     */
    @NonNull
    public static CampaignsApi campaigns(@NonNull final ServiceFactory factory) {
        return factory.createService(CampaignsApi.class);
    }

    /**
     * @param factory the service factory.
     * @return the payments service.
     */
    @NonNull
    public static PaymentApi payments(@NonNull final ServiceFactory factory) {
        return factory.createService(PaymentApi.class);
    }

    /**
     * @param factory the service factory.
     * @return the purchasable rewards service.
     */
    @NonNull
    public static PurchasableRewardsApi purchasableRewards(@NonNull final ServiceFactory factory) {
        return factory.createService(PurchasableRewardsApi.class);
    }

    /**
     * @param factory the service factory.
     * @return the upsells service.
     */
    @NonNull
    public static UpsellApi upsells(@NonNull final ServiceFactory factory) {
        return factory.createService(UpsellApi.class);
    }

    /**
     * @param factory the service factory.
     * @return the user service.
     */
    @NonNull
    public static UserApi user(@NonNull final ServiceFactory factory) {
        return factory.createService(UserApi.class);
    }
}
