/*
 * Sets the view-state status to Ready without running the base reduction. Mask 29 leaves only the
 * second argument's bit clear, so every other field keeps its value.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

public final class DisabledPaymentReducer extends ReviewOrderReducer {
  @Override
  public ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
    return ReviewOrderViewState.copy(viewState, null, ReviewOrderStatus.Ready.INSTANCE, null, null, null, 29);
  }
}
