/*
 * Turns card actions into streams of card results. handle sends LoadCards to a repository fetch
 * and PromoteCard to a promote call, and both subscribe on the computation scheduler. Loading
 * passes the Retrofit response through CardsListMapper and then CardsLoadedMapper, so a missing
 * body becomes CardsLoaded with an empty list. Promotion runs through CardPromoteMapper, startWith
 * and PromoteErrorMapper. The nested CardAction and CardResult types are immutable values whose
 * equality covers their single field.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.data.order.CreditCardRepository;
import com.meldelia.levelup.rx.SchedulerProvider;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class CreditCardActionProcessor {
    /**
     * Both loadCards and promoteCard build their streams from this repository.
     */
    private final CreditCardRepository creditCardRepository;
    /**
     * Supplies the computation scheduler that both streams subscribe on.
     */
    private final SchedulerProvider    schedulers;

    public CreditCardActionProcessor(CreditCardRepository creditCardRepository,
                                     SchedulerProvider   schedulers) {
        Intrinsics.checkParameterIsNotNull(creditCardRepository, "creditCardRepository");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        this.creditCardRepository = creditCardRepository;
        this.schedulers = schedulers;
    }

    /**
     * Repository errors are not mapped to a CardResult here, so a failed load reaches the
     * subscriber as onError.
     */
    private rx.Observable<CardResult> loadCards() {
        // subscribeOn moves the subscription onto the computation scheduler, and the two maps run
        // on whichever thread the repository emits on.
        rx.Observable<CardResult> result = creditCardRepository.getCreditCards().subscribeOn(schedulers.computation()).map(CardsListMapper.INSTANCE).map(CardsLoadedMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "creditCardRepository.rem\u2026dResult.CardsLoaded(it) }");
        return result;
    }

    /**
     * Promotes the given card, emitting CardIdle before the promotion result; any failure becomes
     * a single CardError carrying the promote error string.
     */
    private rx.Observable<CardResult> promoteCard(CreditCard creditCard) {
        Intrinsics.checkParameterIsNotNull(creditCard, "card");
        // onErrorReturn comes last, so it also catches failures thrown inside CardPromoteMapper,
        // and after the CardError the stream completes instead of signalling onError.
        rx.Observable<CardResult> result = creditCardRepository.promoteCard(creditCard).subscribeOn(schedulers.computation()).map(CardPromoteMapper.INSTANCE).startWith(CardResult.CardIdle.INSTANCE).onErrorReturn(PromoteErrorMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "creditCardRepository.pro\u2026          )\n            }");
        return result;
    }

    /**
     * LoadCards is recognised by equality with its singleton, and PromoteCard is recognised by its
     * type.
     */
    public final rx.Observable<CardResult> handle(CardAction cardAction) {
        Intrinsics.checkParameterIsNotNull(cardAction, "action");
        if (Intrinsics.areEqual(cardAction, CardAction.LoadCards.INSTANCE)) {
            return loadCards();
        }
        // Any other CardAction subclass throws NoWhenBranchMatchedException at once, before any
        // Observable is built.
        if (!(cardAction instanceof CardAction.PromoteCard)) {
            throw new NoWhenBranchMatchedException();
        }
        return promoteCard(((CardAction.PromoteCard) cardAction).card);
    }

    /**
     * Base type of the actions that handle dispatches on.
     */
    public abstract static class CardAction {
        private CardAction() {
        }

        public /* synthetic */ CardAction(byte b2) {
            this();
        }

        /**
         * Stateless action that loads all cards. handle matches it by equals against INSTANCE, and
         * because LoadCards does not override equals, that check is identity; the private
         * constructor keeps INSTANCE the only instance.
         */
        public static final class LoadCards extends CardAction {
            public static final LoadCards INSTANCE = new LoadCards();

            private LoadCards() {
            }
        }

        /**
         * Asks for one card to be promoted. Equality and hashing delegate to the card, so two
         * requests for equal cards compare equal.
         */
        public static final class PromoteCard extends CardAction {
            final CreditCard card;

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof PromoteCard) {
                        PromoteCard promoteCard = (PromoteCard) obj;
                        if (Intrinsics.areEqual(this.card, promoteCard.card)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // The hash is the card's own hash, which keeps hashCode consistent with equals.
                CreditCard creditCard = this.card;
                if (creditCard != null) {
                    return creditCard.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "PromoteCard(card=" + this.card + ")";
            }

            /**
             * A null card throws here, at construction, rather than later in the stream.
             */
            public PromoteCard(CreditCard creditCard) {
                super();
                Intrinsics.checkParameterIsNotNull(creditCard, "card");
                this.card = creditCard;
            }
        }
    }

    /**
     * Results emitted by loadCards and promoteCard; subscribers tell them apart by subclass.
     */
    public abstract static class CardResult {
        /**
         * CardResultCompanion declares no fields or methods beyond its constructors.
         */
        public static final CardResultCompanion companion = new CardResultCompanion((byte) 0);

        /**
         * The card list delivered by loadCards; it is empty when the response had no body.
         */
        public static final class CardsLoaded extends CardResult {
            public final List<CreditCard> cards;

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof CardsLoaded) {
                        CardsLoaded cardsLoaded = (CardsLoaded) obj;
                        if (Intrinsics.areEqual(this.cards, cardsLoaded.cards)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                List<CreditCard> list = this.cards;
                if (list != null) {
                    return list.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "CardsLoaded(cards=" + this.cards + ")";
            }

            /**
             * A null list is rejected at construction.
             */
            public CardsLoaded(List<CreditCard> list) {
                super();
                Intrinsics.checkParameterIsNotNull(list, "cards");
                this.cards = list;
            }
        }

        /**
         * Result of a successful promotion. It holds the card the repository emitted, not
         * necessarily the instance that was passed in the PromoteCard action.
         */
        public static final class CardPromoted extends CardResult {
            private final CreditCard card;

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof CardPromoted) {
                        CardPromoted cardPromoted = (CardPromoted) obj;
                        if (Intrinsics.areEqual(this.card, cardPromoted.card)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                CreditCard creditCard = this.card;
                if (creditCard != null) {
                    return creditCard.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "CardPromoted(card=" + this.card + ")";
            }

            public CardPromoted(CreditCard creditCard) {
                super();
                Intrinsics.checkParameterIsNotNull(creditCard, "card");
                this.card = creditCard;
            }
        }

        /**
         * Emitted first by every promoteCard stream. It has no equals override, so checks against
         * it compare identity with INSTANCE.
         */
        public static final class CardIdle extends CardResult {
            public static final CardIdle INSTANCE = new CardIdle();

            private CardIdle() {
                super();
            }
        }

        /**
         * Failure result carrying a string resource id, which may be null. Equality uses null-safe
         * comparison of that id, and toString labels it "Error" rather than using the class name.
         */
        public static final class CardError extends CardResult {
            public final Integer errorResId;

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof CardError) {
                        CardError cardError = (CardError) obj;
                        if (Intrinsics.areEqual(this.errorResId, cardError.errorResId)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Integer num = this.errorResId;
                if (num != null) {
                    return num.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "Error(errorResId=" + this.errorResId + ")";
            }

            public CardError(Integer num) {
                super();
                this.errorResId = num;
            }
        }

        public static final class CardResultCompanion {
            private CardResultCompanion() {
            }

            public /* synthetic */ CardResultCompanion(byte b2) {
                this();
            }
        }

        private CardResult() {
        }

        public /* synthetic */ CardResult(byte b2) {
            this();
        }
    }
}
