/*
 * Turns a stream of campaign representation requests into a stream of loyalty results, merging one
 * inner stream per request through flatMap. A request without a campaign ID yields Loading.
 * Otherwise the representation type picks the campaign API call, its cacher and its success
 * mapper. Every inner stream ends in onErrorReturn, so a failed fetch becomes an Error item
 * instead of ending the outer stream.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

final class RequestTransformer<T, R> implements rx.Observable.Transformer {
    final LoyaltyRepresentationUseCase useCase;

    RequestTransformer(LoyaltyRepresentationUseCase loyaltyRepresentationUseCase) {
        this.useCase = loyaltyRepresentationUseCase;
    }

    @Override
    public final Object call(Object r) {
        return ((rx.Observable) r).flatMap((rx.functions.Func1) new rx.functions.Func1<CampaignRepresentationRequest, rx.Observable<LoyaltyRepresentationResult>>() {
            @Override
            public final rx.Observable<LoyaltyRepresentationResult> call(CampaignRepresentationRequest campaignRepresentationRequest) {
                rx.Observable result;
                CampaignRepresentationRequest campaignRepresentationRequest2 = campaignRepresentationRequest;
                // No campaign ID yet, so emit Loading at once without calling the API.
                if (campaignRepresentationRequest2.campaignId == null) {
                    result = rx.Observable.just(LoyaltyRepresentationResult.Loading.INSTANCE);
                } else {
                    final CampaignRepresentationType campaignRepresentationType = campaignRepresentationRequest2.representationType;
                    // Fetch the representation, cache it as JSON, then wrap it in a result.
                    switch (campaignRepresentationType) {
                        case ITEM_BASED_LOYALTY_V1:
                            // doOnNext comes before map so the cacher sees the raw representation.
                            // A cacher failure also becomes an Error through the onErrorReturn
                            // below.
                            result = RequestTransformer.this.useCase.repository.campaignsApi.itemBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .doOnNext(new ItemBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .map(ItemBasedSuccessMapper.INSTANCE);
                            break;
                        case SPEND_BASED_LOYALTY_V1:
                            result = RequestTransformer.this.useCase.repository.campaignsApi.spendBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .doOnNext(new SpendBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .map(SpendBasedSuccessMapper.INSTANCE);
                            break;
                        case VISIT_BASED_LOYALTY_V1:
                            result = RequestTransformer.this.useCase.repository.campaignsApi.visitBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .doOnNext(new VisitBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .map(VisitBasedSuccessMapper.INSTANCE);
                            break;
                        default:
                            // A type with no branch yields an Error result rather than an
                            // exception, so subscribers receive it the same way as a fetch
                            // failure.
                            result = rx.Observable.just(LoyaltyRepresentationResult.Companion.fromThrowable(new IllegalStateException("Unknown loyalty type: " + campaignRepresentationType)));
                            break;
                    }
                }
                // Attached to each inner stream, not the outer one, so after an error the later
                // requests are still processed.
                return result.onErrorReturn(new rx.functions.Func1<Throwable, LoyaltyRepresentationResult>() {
                    @Override
                    public final LoyaltyRepresentationResult call(Throwable throwable) {
                        return LoyaltyRepresentationResult.Companion.fromThrowable(throwable);
                    }
                });
            }
        });
    }
}
