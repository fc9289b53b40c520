package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

/**
 * Displays an introduction to the visit-based loyalty rewards program and how the user can progress
 * towards a reward.
 */
@Deprecated
public final class VisitBasedLoyaltyStepsFragment extends AbstractContentFragment {
    @Override
    @NonNull
    public final View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // This screen is static only, so it uses no loaders and holds no data.
        return inflater.inflate(R.layout.levelup_fragment_visit_based_loyalty_steps, container,
                false);
    }
}
