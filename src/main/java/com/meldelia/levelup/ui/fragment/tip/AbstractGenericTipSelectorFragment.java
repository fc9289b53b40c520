package com.meldelia.levelup.ui.fragment.tip;

/**
 * Funnels tip choice into one selectTipAmount call; computeDefaultTip is sealed as a no-op, so the
 * default comes only from selectDefaultTip.
 */
public abstract class AbstractGenericTipSelectorFragment extends AbstractTipSelectorFragment {

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    protected final void computeDefaultTip() {
    }

    /**
     * Selects the given tip value in this view.
     */
    public abstract void selectTipAmount(int tipValue);

    /**
     * Selects a tip value of zero.
     */
    @Override
    public void selectDefaultTip() {
        // Zero is the default for every subclass that does not override this method.
        selectTipAmount(0);
    }
}
