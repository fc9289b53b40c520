package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.data.order.PurchasableRewardsRepository;

import java.util.List;

/**
 * A use case that will fetch purchasable rewards.
 */
public final class PurchasableRewardsObservable extends SubscribableUseCase<List<PurchasableReward>> {

    /**
     * Passed straight to the rewards service. This class does not validate it.
     */
    private final long userId;
    private final PurchasableRewardsRepository repository;

    /**
     * Create a PurchasableRewardsObservable.
     *
     * @param userId the userId of purchasable rewards to fetch
     * @param repository a repository for interacting with purchasable rewards
     */
    public PurchasableRewardsObservable(final long userId,
                                        final PurchasableRewardsRepository repository) {
        this.userId = userId;
        this.repository = repository;
    }

    @Override
    public final rx.Observable<List<PurchasableReward>> createObservable() {

        // The service list is returned unchanged, and errors from the service propagate to the
        // subscriber.
        return repository.purchasableRewardsApi.allRewards(userId);
    }
}
