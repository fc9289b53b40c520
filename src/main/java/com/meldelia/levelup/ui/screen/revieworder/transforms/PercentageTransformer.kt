package com.meldelia.levelup.ui.screen.revieworder.transforms

import com.meldelia.levelup.ui.screen.checkout.Amount
import com.meldelia.levelup.ui.screen.checkout.AmountFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

/**
 * Applies percentages of the cart subtotal as a fee and a tip, and updates the tip item, the
 * amount items and the view state's total accordingly.
 */
internal class PercentageTransformer(
    private val tipPercent: Int,
    private val feePercent: Int,
    private val moneyFormatter: AmountFormatter,
) : ReviewOrderReducer() {

    private val adjustmentAmount: Long = 0

    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState {
        return with(viewState) {
            var subTotal = 0
            // Line amounts are summed as Int, so a subtotal above Int.MAX_VALUE wraps around.
            cartItems.forEach { subTotal += it.amount.amount.toInt() }
            // Each percentage is truncated toward zero. For example, 7% of 1050 is 73.5, which
            // becomes 73.
            val feePercentTotal = subTotal.percentOf(feePercent)
            val tipPercentTotal = subTotal.percentOf(tipPercent)
            // Type 12 is the amount item.
            val amountItem = items.first { it.type == 12 }
                .let { it as ReviewOrderItem.AmountItem }
            // The tip percentage and the fee are added to the current amount item's
            // value. The adjustment is always 0 here, so nothing else changes the total.
            val totalAmount = amountItem.amount.value + tipPercentTotal +
                feePercentTotal - adjustmentAmount
            // Mask 19 keeps the cart items, status and phone number.
            ReviewOrderViewState.copy(this, null, null,
                items
                    .mapItemsWhere({ it is ReviewOrderItem.TipPercentItem }) {
                        ReviewOrderItem.TipPercentItem.of(
                            tipPercent,
                            moneyFormatter.format(tipPercentTotal.toLong()),
                        )
                    }
                    .mapItemsWhere({ it.type == 12 }) { item ->
                        ReviewOrderItem.AmountItem.copy(item as ReviewOrderItem.AmountItem,
                            Amount(totalAmount, moneyFormatter.format(totalAmount)))
                    }
                    .mapItemsWhere({ it.type == 13 }) {
                        ReviewOrderItem.AmountItem.copy(it as ReviewOrderItem.AmountItem,
                            Amount(
                                adjustmentAmount,
                                moneyFormatter.format(adjustmentAmount),
                            ),
                        )
                    },
                Amount(totalAmount, moneyFormatter.format(totalAmount)), null, 19,
            )
        }
    }

    private fun List<ReviewOrderItem>.mapItemsWhere(
        predicate: (ReviewOrderItem) -> Boolean,
        operation: (ReviewOrderItem) -> ReviewOrderItem,
    ): List<ReviewOrderItem> = replaceWhere(this, predicate, operation)

    private fun Int.percentOf(int: Int): Long {
        // The division is done in Double to keep the fraction before truncating. The product this
        // * int is still computed in Int, so it can overflow.
        return (this * int / 100.0).toLong()
    }
}
