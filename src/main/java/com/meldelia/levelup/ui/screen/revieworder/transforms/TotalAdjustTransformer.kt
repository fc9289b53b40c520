package com.meldelia.levelup.ui.screen.revieworder.transforms

import com.meldelia.levelup.ui.screen.checkout.Amount
import com.meldelia.levelup.ui.screen.checkout.AmountFormatter
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState

/**
 * Replaces the [ReviewOrderItem.TipItem] with the given adjustment and recomputes the
 * [ReviewOrderItem.AmountItem]'s amount and the view state's total.
 */
internal class TotalAdjustTransformer(
    private val tipAmount: Long?,
    private val adjustment: Long,
    private val moneyFormatter: AmountFormatter,
) : ReviewOrderReducer() {

    override fun reduce(viewState: ReviewOrderViewState): ReviewOrderViewState {
        return with(viewState) {
            // Type 12 is the amount item.
            val currentTotal = items.first { it.type == 12 }
                .let { it as ReviewOrderItem.AmountItem }.amount
            // The tip already folded into the stored total is taken out before the new adjustment
            // is added. With a total of 1200, a tip of 200 and an adjustment of 300, the new total
            // is 1300. A null tip subtracts nothing.
            val totalAmount = currentTotal.value - (tipAmount ?: 0L) + adjustment
            val newTitle = moneyFormatter.format(totalAmount)
            // Mask 19 keeps the cart items, status and phone number.
            ReviewOrderViewState.copy(this, null, null,
                replaceWhere(replaceWhere(items, { it is ReviewOrderItem.TipItem }) {
                    // Every tip item gets the same formatted adjustment; if there is no tip item,
                    // no tip row is added.
                    ReviewOrderItem.TipItem.of(moneyFormatter.format(adjustment))
                }, { it.type == 12 }) { item ->
                    val amountItem = item as ReviewOrderItem.AmountItem
                    // The amount item and the view state's total share one value and title, so the
                    // two always agree.
                    ReviewOrderItem.AmountItem.copy(amountItem, Amount(totalAmount, newTitle))
                },
                Amount(totalAmount, newTitle), null, 19,
            )
        }
    }
}
