package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

/**
 * Each request is mapped to its own inner stream, and the results of all of them are merged into
 * one output.
 */
final class RequestTransformer<T, R> implements rx.Observable.Transformer {
    final LoyaltyRepresentationUseCase useCase;

    RequestTransformer(LoyaltyRepresentationUseCase loyaltyRepresentationUseCase) {
        this.useCase = loyaltyRepresentationUseCase;
    }

    @Override
    public final Object a(Object r) {
        return ((rx.Observable) r).c((rx.functions.Func1) new rx.functions.Func1<CampaignRepresentationRequest, rx.Observable<LoyaltyRepresentationResult>>() {
            @Override
            public final rx.Observable<LoyaltyRepresentationResult> a(CampaignRepresentationRequest campaignRepresentationRequest) {
                rx.Observable result;
                CampaignRepresentationRequest campaignRepresentationRequest2 = campaignRepresentationRequest;
                // A request with no campaign ID emits Loading right away, with no network call.
                if (campaignRepresentationRequest2.campaignId == null) {
                    result = rx.Observable.b(LoyaltyRepresentationResult.Loading.INSTANCE);
                } else {
                    final CampaignRepresentationType campaignRepresentationType = campaignRepresentationRequest2.representationType;
                    // Fetch the representation, cache it as JSON, then wrap it in a result.
                    switch (campaignRepresentationType) {
                        case ITEM_BASED_LOYALTY_V1:
                            result = RequestTransformer.this.useCase.repository.service.itemBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .b(new ItemBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .d(ItemBasedSuccessMapper.INSTANCE);
                            break;
                        case SPEND_BASED_LOYALTY_V1:
                            result = RequestTransformer.this.useCase.repository.service.spendBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .b(new SpendBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .d(SpendBasedSuccessMapper.INSTANCE);
                            break;
                        case VISIT_BASED_LOYALTY_V1:
                            result = RequestTransformer.this.useCase.repository.service.visitBasedLoyalty(campaignRepresentationRequest2.campaignId.longValue())
                                    .b(new VisitBasedLoyaltyCacher(RequestTransformer.this.useCase, campaignRepresentationRequest2.campaignId.longValue()))
                                    .d(VisitBasedSuccessMapper.INSTANCE);
                            break;
                        default:
                            // A type with no matching case becomes an Error result instead of
                            // throwing.
                            result = rx.Observable.b(LoyaltyRepresentationResult.Companion.fromThrowable(new IllegalStateException("Unknown loyalty type: " + campaignRepresentationType)));
                            break;
                    }
                }
                // Errors are handled per request, so a failed fetch gives an Error result and the
                // outer stream keeps processing later requests.
                return result.f(new rx.functions.Func1<Throwable, LoyaltyRepresentationResult>() {
                    @Override
                    public final LoyaltyRepresentationResult a(Throwable throwable) {
                        return LoyaltyRepresentationResult.Companion.fromThrowable(throwable);
                    }
                });
            }
        });
    }
}
