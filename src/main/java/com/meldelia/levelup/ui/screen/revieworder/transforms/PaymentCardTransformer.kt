package com.meldelia.levelup.ui.screen.revieworder.transforms

import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.screen.checkout.PaymentLabelFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

/**
 * Transformer used to update attributes of a payment card selection.
 */
@Suppress("MagicNumber")
internal class PaymentCardTransformer(
    private val cardPromoted: CreditCard,
    private val paymentCardFormatter: PaymentLabelFormatter,
    private val referenceTime: Long,
) : ReviewOrderReducer() {

    private var hasPaymentCards = false

    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState {
        // The items are rebuilt from the original input, not from the result of the base reduce.
        // Mask 25 keeps the cart items, total and phone number.
        return ReviewOrderViewState.copy(super.reduce(viewState), null,
            ReviewOrderStatus.Cancelled.INSTANCE, mapItems(viewState.items), null, null, 25)
    }

    override fun mapItems(items: List<ReviewOrderItem>): List<ReviewOrderItem> {
        // Type 17 is a payment card item.
        hasPaymentCards = items.filter { it.type == 17 }.isNotEmpty()
        var startIndex: Int? = null
        var promotedCardFound = false
        val promotedIfNeeded = mutableListOf<ReviewOrderItem>().apply {
            items.forEach { item ->
                when (item.type) {
                    // Items of type 11 are left out.
                    11 -> Unit
                    17 -> {
                        val card = (item as ReviewOrderItem.PaymentCardItem).paymentCard
                        val itemIsPromoted = card.id == cardPromoted.id
                        // Data-class equality compares every field, so an item equal to the
                        // promoted card is dropped. A card with the same id but different fields
                        // is kept and marked selected.
                        if (cardPromoted != card) {
                            add(card.toPaymentCardItem(itemIsPromoted))
                            if (itemIsPromoted) {
                                promotedCardFound = true
                            }
                        }
                    }
                    18 -> {
                        add(item.headerItem())
                        // If there are several headers, the last one wins as the insertion point.
                        startIndex = size - 1
                    }
                    else -> add(item)
                }
            }
        }

        when {
            // The promoted card is inserted directly after the header, but only when no matching
            // item was kept. The index is the header's position in the output list.
            !promotedCardFound && startIndex != null -> {
                promotedIfNeeded.add(startIndex!! + 1, ReviewOrderItem.PaymentCardItem(cardPromoted))
            }
            else -> Unit
        }

        when {
            // When the input had no payment cards, a divider is appended at the end of the list.
            !hasPaymentCards -> promotedIfNeeded.add(ReviewOrderItem.DividerItem.instance)
            else -> Unit
        }

        return promotedIfNeeded
    }

    private fun ReviewOrderItem.headerItem(): ReviewOrderItem.HeaderItem {
        // A cast failure is thrown if a type 18 item is not a HeaderItem.
        return ReviewOrderItem.HeaderItem.copy(
            this as ReviewOrderItem.HeaderItem,
            R.string.levelup_order_ahead_review_order_payment_card,
            paymentCardFormatter.formatCardLabel(
                cardPromoted,
                referenceTime > 0,
                hasPaymentCards,
            ),
        )
    }

    private fun CreditCard.toPaymentCardItem(selected: Boolean): ReviewOrderItem.PaymentCardItem {
        return ReviewOrderItem.PaymentCardItem.of(
            CreditCard(
                id,
                bin,
                isDebit,
                description,
                expirationMonth,
                expirationYear,
                last4,
                nickname,
                selected,
                type,
            ),
        )
    }
}
