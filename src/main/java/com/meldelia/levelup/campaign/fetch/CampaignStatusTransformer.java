/*
 * Maps campaign representation requests to CampaignStatusResult values. For each request the
 * transformer emits Loading when no campaign id is set. Otherwise it calls the spend-based or
 * visit-based status endpoint chosen by the requested representation, stores each fetched status
 * as JSON in the campaign repository, and wraps it as a success result. Any failure in the fetch
 * or the caching step becomes an Error item, so the outer stream continues.
 */
package com.meldelia.levelup.campaign.fetch;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.data.order.CampaignRepository;

/**
 * Campaign status transformer.
 */
public final class CampaignStatusTransformer {
    /** Campaign repository. */
    final CampaignRepository repository;
    /**
     * GSON instance.
     */
    final Gson gson;

    /**
     * Constructor.
     *
     * @param repository Campaign repository.
     */
    public CampaignStatusTransformer(final CampaignRepository repository) {
        super();

        this.repository = repository;
        // One Gson instance is built here and reused for every cache write made by transformers
        // from this object.
        this.gson = ApiGsonBuilder.createGson().create();
    }

    /**
     * Each call returns a new transformer, but all of them share this object's repository and
     * Gson.
     */
    public final rx.Observable.Transformer<CampaignRepresentationParams, CampaignStatusResult> getTransformer() {
        return new rx.Observable.Transformer<CampaignRepresentationParams, CampaignStatusResult>() {
            @Override
            public final rx.Observable<CampaignStatusResult> call(final rx.Observable<CampaignRepresentationParams> params) {
                // flatMap runs one inner stream per request and merges them, so results from an
                // earlier request can still arrive after those of a later one.
                return params.flatMap(new rx.functions.Func1<CampaignRepresentationParams, rx.Observable<CampaignStatusResult>>() {
                    @Override
                    public final rx.Observable<CampaignStatusResult> call(final CampaignRepresentationParams params) {
                        if (params.campaignIdentifier == null) {
                            // Without a campaign id no fetch is made; subscribers just get the
                            // shared Loading instance.
                            return rx.Observable.just(CampaignStatusResult.Loading.INSTANCE);
                        } else {
                            rx.Observable<CampaignStatusResult> result;

                            switch (params.representation) {
                                case SPEND_BASED_STATUS_V1:
                                    // Copied into a final local so the anonymous caching action
                                    // can capture it; the identifier is unboxed here, which is
                                    // safe because the null case was handled above.
                                    final long campaignId = params.campaignIdentifier;

                                    // Each fetched status is cached as JSON before it is mapped.
                                    result = repository.campaignsApi.spendBasedStatus(campaignId)
                                            .doOnNext(new rx.functions.Action1<CampaignRepresentationSpendBasedStatusV1>() {
                                                @Override
                                                public final void call(final CampaignRepresentationSpendBasedStatusV1 status) {
                                                    // If toJson or cacheRepresentation throws, doOnNext
                                                    // turns that into an error signal, so the status is
                                                    // never wrapped as a success and the onErrorReturn
                                                    // below yields an Error instead.
                                                    CampaignRepository campaignRepository = repository;
                                                    String json = gson.toJson(status);
                                                    campaignRepository.cacheRepresentation(
                                                            json,
                                                            campaignId,
                                                            CampaignRepresentationType.SPEND_BASED_STATUS_V1.toString());
                                                }
                                            })
                                            .map(new rx.functions.Func1<CampaignRepresentationSpendBasedStatusV1,
                                                    CampaignStatusResult>() {
                                                @Override
                                                public final CampaignStatusResult call(
                                                        final CampaignRepresentationSpendBasedStatusV1 it) {
                                                    // Reached only after the cache write finished, so a
                                                    // SpendBasedSuccess implies the JSON was handed to
                                                    // the repository.
                                                    return new CampaignStatusResult.SpendBasedSuccess(it);
                                                }
                                            });
                                    break;

                                case VISIT_BASED_STATUS_V1:
                                    final long campaignId2 = params.campaignIdentifier;

                                    // Same fetch, cache, then map sequence as the spend-based
                                    // branch, but tagged with the visit-based type when stored.
                                    result = repository.campaignsApi.visitBasedStatus(campaignId2)
                                            .doOnNext(new rx.functions.Action1<CampaignRepresentationVisitBasedStatusV1>() {
                                                @Override
                                                public final void call(final CampaignRepresentationVisitBasedStatusV1 status) {
                                                    CampaignRepository campaignRepository = repository;
                                                    String json = gson.toJson(status);
                                                    campaignRepository.cacheRepresentation(
                                                            json,
                                                            campaignId2,
                                                            CampaignRepresentationType.VISIT_BASED_STATUS_V1.toString());
                                                }
                                            })
                                            .map(new rx.functions.Func1<CampaignRepresentationVisitBasedStatusV1,
                                                    CampaignStatusResult>() {
                                                @Override
                                                public final CampaignStatusResult call(
                                                        final CampaignRepresentationVisitBasedStatusV1 it) {
                                                    return new CampaignStatusResult.VisitBasedSuccess(it);
                                                }
                                            });
                                    break;

                                default:
                                    // Any other representation produces a single Error without
                                    // calling the API; for a value X the message is "Unknown
                                    // status type: X".
                                    result = rx.Observable.just(CampaignStatusResult.factory
                                            .fromThrowable(new IllegalStateException(
                                                    "Unknown status type: " + params.representation)));
                            }

                            // Attached to whichever branch was chosen, so a network or caching
                            // failure ends only this request's stream with one Error item and
                            // leaves the outer params stream running.
                            return result.onErrorReturn(new rx.functions.Func1<Throwable, CampaignStatusResult>() {
                                @Override
                                public final CampaignStatusResult call(
                                        final Throwable it) {
                                    return CampaignStatusResult.factory.fromThrowable(it);
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}
