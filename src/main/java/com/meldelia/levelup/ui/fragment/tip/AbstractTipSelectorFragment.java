package com.meldelia.levelup.ui.fragment.tip;

import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;

/**
 * This class is the base class for tip selection fragments.
 */
@Deprecated
public abstract class AbstractTipSelectorFragment extends Fragment {

    /**
     * Computes the default tip.
     */
    protected void computeDefaultTip() {
        final Tip<?> tip = new PercentageTip(0);

        tip.getValue();
    }

    /**
     * Selects the default tip.
     */
    public void selectDefaultTip() {
        computeDefaultTip();
    }

    /**
     * Perform any clean-up necessary, and at the end, return false. This will
     * cause the usual behavior to continue.
     * @return true to override the back button, false to let normal
     *         processing continue.
     */
    public boolean handleBackPressed() {
        // False lets the host run its normal back handling; subclasses return true when they
        // consumed the press.
        return false;
    }
}
