package com.meldelia.levelup.data.order;

import android.content.Context;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.api.CampaignsApi;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;

import java.util.Arrays;

import rx.Observable;

/**
 * CampaignRepository handles interacting with the LevelUp API campaign endpoints.
 */
@SuppressWarnings("weakerAccess")
public final class CampaignRepository {

    /** Application context. */
    public final Context appContext;

    /** The campaign data api. */
    public final CampaignsApi campaignsApi;

    /**
     * Creates a new {@link CampaignRepository} using the {@link CampaignsApi campaigns}
     * REST API.
     *
     * @param context    the context to communicate with.
     * @param dataSource the net data source to create services with.
     */
    @SuppressWarnings("WeakerAccess")
    public CampaignRepository(final Context context, final ServiceFactory dataSource) {
        super();
        // Keep only the application context.
        this.appContext = context.getApplicationContext();
        // Created once and shared through the public field.
        final CampaignsApi api = LevelUpApis.campaigns(dataSource);
        this.campaignsApi = api;
    }

    /**
     * Caches a {@code data} JSON string representation of a campaign status
     * for the campaign specified by {@code campaignId}.  The cache entry matching
     * {@code campaignId} and {@code representationType} is updated, or inserted if it does not
     * exist yet.
     *
     * @param data               JSON representation of a campaign status.
     * @param campaignId         ID of the campaign that {@code data} is for.
     * @param representationType the representation type of {@code data}.
     */
    public final void cacheRepresentation(final String data, final long campaignId,
                                          final String representationType) {
        // Rows are matched on both campaign_id and representation_type. A campaign can therefore
        // hold one cached row per representation type, and writing the same pair again replaces
        // that row.
        ProviderValuesUtils.updateOrInsertByColumns(appContext, CampaignDetailsProvider.getContentUri(appContext),
                CampaignDetailsProvider.toContentValues(data, campaignId, representationType),
                Arrays.asList("campaign_id", "representation_type"));
    }

    /**
     * Loads cached spend based campaign details.
     *
     * @param id ID of the campaign to load details for.
     * @return stream which contains the campaign details.
     */
    public final Observable<CampaignRepresentationSpendBasedStatusV1> loadSpendBasedStatus(final long id) {
        // The loader reads the cached row for this id and parses it into the spend-based class. It
        // reads only from the cache and never from the network.
        Observable<CampaignRepresentationSpendBasedStatusV1> a = LoaderBinder.bindLoader(
                new CampaignRepresentationLoader<CampaignRepresentationSpendBasedStatusV1>(
                        appContext,
                        CampaignRepresentationSpendBasedStatusV1.class,
                        id
                )
        );
        return a;
    }

    /** Loads cached visit based campaign details.
     *
     * @param id ID of the campaign to load details for.
     * @return stream which contains the campaign details.
     */
    public final Observable<CampaignRepresentationVisitBasedStatusV1> loadVisitBasedStatus(final long id) {
        // Same as loadSpendBasedStatus but parses into the visit-based class; the two use separate
        // loaders keyed by class.
        Observable<CampaignRepresentationVisitBasedStatusV1> a = LoaderBinder.bindLoader(
                new CampaignRepresentationLoader<CampaignRepresentationVisitBasedStatusV1>(
                        appContext,
                        CampaignRepresentationVisitBasedStatusV1.class,
                        id
                )
        );
        return a;
    }
}
