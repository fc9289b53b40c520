package com.meldelia.levelup.ui.fragment.tip;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.tips.TipPercentages;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.view.SupportSeekBar;

import java.util.Arrays;

/**
 * Maps seekbar positions 0..n-1 onto the TipPercentages values, which must be sorted ascending and
 * contain 0 for the binary searches below.
 */
public abstract class AbstractSeekbarTipSelectorFragment extends AbstractGenericTipSelectorFragment {

    /**
     * Allows the fragment to react to seekbar scroll events.
     */
    final class TipSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(@Nullable final SeekBar seekBar,
                                            final int progress,
                                            final boolean fromUser) {
            // Progress is an index into the tip values, never the value itself.
            final int[] tipValues = TipPercentages.getTipPercentages(requireContext());
            // selectTipAmount sets the same progress again, which reports no change, so this does
            // not recurse.
            selectTipAmount(tipValues[progress]);
        }

        @Override
        public final void onStartTrackingTouch(final SeekBar seekBar) {
            // no-op
        }

        @Override
        public final void onStopTrackingTouch(final SeekBar seekBar) {
            // no-op
        }
    }

    /**
     * Listens for ACTION_DOWN and positions the tooltip view, then sets it
     * visible; ACTION_UP sets it back hidden.
     */
    final class TipTouchListener implements View.OnTouchListener {

        /** Whether the tooltip has been positioned yet. */
        private boolean mTouchStarted;

        @Override
        public final boolean onTouch(final View seekBar, final MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first touch positions the tooltip here; later moves reposition it
                    // through selectTipAmount.
                    if (!mTouchStarted) {
                        positionTooltip();
                        mTouchStarted = true;
                    }
                    mTooltip.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTooltip.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch to the SeekBar so dragging still works.
            return false;
        }
    }

    @NonNull
    private final TipSeekBarListener mSeekBarListener = new TipSeekBarListener();

    @NonNull
    private final TipTouchListener mTouchListener = new TipTouchListener();

    /**
     * This holds the tip values we slide across.
     */
    private int[] mTipValues;

    /** Allows the user to slide between values. */
    private SupportSeekBar mSeekBar;

    /** Holds the tooltip we display when the user touches the seekbar. */
    private TextView mTooltip;

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.levelup_fragment_seekbar_tip_selector,
                container,
                false);

        // The labels, seekbar range and tooltip all read this array and must stay in step with it.
        mTipValues = TipPercentages.getTipPercentages(requireContext());
        try {
            final LinearLayout tipSliderTextLayout =
                    (LinearLayout) view.findViewById(R.id.tip_slider_text_layout);
            if (tipSliderTextLayout != null) {
                // One label per tip value, in seekbar order.
                for (int tipValue : mTipValues) {
                    final TextView sliderTextView =
                            (TextView) inflater.inflate(R.layout.levelup_seekbar_label_text_view,
                                    tipSliderTextLayout,
                                    false);
                    sliderTextView.setText(String.format("%d", tipValue));
                    tipSliderTextLayout.addView(sliderTextView);
                }
                tipSliderTextLayout.invalidate();
                tipSliderTextLayout.requestLayout();
            }
        } catch (NoSuchFieldError e) {
            // Ignored: the label resources may be absent.
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSeekBar = (SupportSeekBar) view.findViewById(android.R.id.progress);
        mTooltip = (TextView) view.findViewById(android.R.id.text1);

        // Positions run from 0 to length - 1, one per tip value.
        mSeekBar.setMax(mTipValues.length - 1);
        // Starts on the zero tip before the listener is attached, so this initial position fires
        // no callback.
        mSeekBar.setProgress(Arrays.binarySearch(mTipValues, 0));

        updateTooltipText();

        mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);

        mSeekBar.setOnTouchListener(mTouchListener);
    }

    /**
     * Moves the tooltip to a new position based on the current seekbar value.
     */
    private void positionTooltip() {
        // Make the tooltip's text match the current progress first
        updateTooltipText();

        // Center the tooltip horizontally over the thumb's bounds.
        final Rect thumbRect = mSeekBar.getThumb().getBounds();
        // Left edge that centres the tooltip over the thumb: a thumb from 100 to 140 and a tooltip
        // 60 wide give 20 + 100 - 30 = 90.
        final int thumbMiddleCoordinate =
                (thumbRect.right - thumbRect.left) / 2 + thumbRect.left - mTooltip.getWidth() / 2;

        // The rightmost position at which the tooltip still fits within the
        // seekbar's width and padding.
        final int rightBoundary = mSeekBar.getWidth() + mSeekBar.getPaddingLeft() +
                    mSeekBar.getPaddingRight() -
                (mTooltip.getWidth() + mTooltip.getPaddingRight() + mTooltip.getPaddingLeft());

        // Our left boundary is the left edge of the seekbar.
        final int leftBoundary = mSeekBar.getLeft();

        // The tooltip is positioned through its left margin.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTooltip.getLayoutParams();

        // Clamp the position between the left and right boundaries.
        lp.setMargins(Math.min(Math.max(thumbMiddleCoordinate, leftBoundary), rightBoundary),
                lp.topMargin,
                lp.rightMargin,
                lp.bottomMargin);

        mTooltip.setLayoutParams(lp);
    }

    /** @return the proper tip type for the amount. */
    @NonNull
    public Tip<?> createTip(final int value) {
        return new PercentageTip(value);
    }

    @Override
    public void selectTipAmount(final int tipValue) {
        // Placed from the thumb's current position, before the progress moves.
        positionTooltip();

        // A value absent from mTipValues makes binarySearch return a negative index.
        mSeekBar.setProgress(Arrays.binarySearch(mTipValues, tipValue));
    }

    /**
     * Updates the view's display of the seekbar's current option.
     */
    private void updateTooltipText() {
        // Reads the value at the current progress, so progress must lie within 0..length - 1.
        mTooltip.setText(getString(R.string.levelup_seekbar_tip_selector_tooltip_format,
                mTipValues[mSeekBar.getProgress()]));
    }
}
