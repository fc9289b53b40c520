package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.data.order.CreditCardRepository;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.loader.CreditCardListLoader;

import java.util.List;

/**
 * Use case used for fetching credit cards.
 */
public final class CreditCardsObservable extends SubscribableUseCase<List<CreditCard>> {

    /**
     * Despite its name, this is a repository. Only its context is used.
     */
    private final CreditCardRepository fragmentContext;

    /**
     * Construct a new {@link CreditCardsObservable}.
     *
     * @param fragmentContext the repository for credit card data
     */
    public CreditCardsObservable(final CreditCardRepository fragmentContext) {
        this.fragmentContext = fragmentContext;
    }

    @Override
    public final rx.Observable<List<CreditCard>> createObservable() {
        // The credit card list is read through a loader built on the repository's context, not a
        // direct query.
        return LoaderBinder.bindLoader(new CreditCardListLoader(fragmentContext.context));
    }
}
