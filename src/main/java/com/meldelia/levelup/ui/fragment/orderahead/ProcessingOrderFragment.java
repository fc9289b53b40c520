/*
 * Shows a looping frame animation and a sequence of status messages while an order is processed.
 * Callers put the message array, duration array and loop type into the arguments with the static
 * helpers, and set orderAheadFlow before the view is created. onViewCreated builds a
 * TimedMessageQueue and shows the first message with a slide-up, then a delayed fade-out. It
 * registers itself as listener, so each onAnimationEnd shows the next message with a fade-in, then
 * a fade-out. networkMessageText, dismissButton and orderAheadFlow are public so other classes can
 * reach them.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.locations.OrderMode;
import com.meldelia.levelup.ui.locations.OrderStatusPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays an animation and update text while an order is being submitted.
 */
public class ProcessingOrderFragment extends Fragment
        implements Animation.AnimationListener {

    private static final String ARG_MESSAGE_ARRAY_ID = ExtraKeys
            .argumentKey(ProcessingOrderFragment.class, "messageArrayId");
    private static final String ARG_MESSAGE_DURATION_ARRAY_ID = ExtraKeys
            .argumentKey(ProcessingOrderFragment.class, "messageDurationArrayId");
    private static final String ARG_MESSAGE_LOOP_TYPE =
            ExtraKeys.argumentKey(ProcessingOrderFragment.class, "messageLoopType");

    private TextView mUpdateText;

    public TextView networkMessageText;

    public ImageView dismissButton;
    /**
     * Must be set before onViewCreated, which dereferences it and reads its mode and
     * presenterView.
     */
    public OrderStatusPresenter orderAheadFlow;
    /**
     * Created in onViewCreated and advanced once for the first message and once in every
     * onAnimationEnd that finds more messages.
     */
    private TimedMessageQueue mQueue;

    /**
     * The two IDs name a string array and an integer array of equal length; if the lengths differ,
     * the queue constructor throws IllegalArgumentException.
     */
    public static void putMessageArgs(final Bundle pBundle, @ArrayRes final int pMessageArrayId,
            @ArrayRes final int pMessageDurationArrayId) {
        pBundle.putInt(ARG_MESSAGE_ARRAY_ID, pMessageArrayId);
        pBundle.putInt(ARG_MESSAGE_DURATION_ARRAY_ID, pMessageDurationArrayId);
    }

    /**
     * @param pBundle The Bundle to put the message loop type argument to.
     */
    public static void putMessageLoopType(final Bundle pBundle, final int pLoopType) {
        // A missing loop type reads back as 0, which in TimedMessageQueue ends the queue after the
        // last message. 1 repeats the last message and 2 starts over.
        pBundle.putInt(ARG_MESSAGE_LOOP_TYPE, pLoopType);
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater pInflater,
            @Nullable final ViewGroup pContainer,
            @Nullable final Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.levelup_fragment_order_ahead_processing_order,
                pContainer, false);
    }

    @Override
    public void onViewCreated(@NonNull final View pView, @Nullable final Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);

        mUpdateText = (TextView)
                LayoutUtil.findView(pView,
                        R.id.levelup_processing_order_update_text);

        networkMessageText = (TextView)
                LayoutUtil.findView(pView,
                        R.id.levelup_processing_order_network_message);

        dismissButton = (ImageView)
                LayoutUtil.findView(pView,
                        R.id.levelup_processing_order_dismiss_button);

        // The dismiss button is tinted and hidden here; nothing in this class makes it visible
        // again.
        final Drawable xDrawable = dismissButton.getDrawable();
        tintDrawable(xDrawable, R.color.levelup_processing_order_x_button);

        dismissButton.setVisibility(View.INVISIBLE);

        final Bundle arguments = getArguments();
        // getInt returns 0 for an absent key, so putMessageArgs must have been called; with ID 0
        // the resource lookups below fail.
        final int arrayId = arguments.getInt(ARG_MESSAGE_ARRAY_ID);
        final int durationArrayId = arguments.getInt(ARG_MESSAGE_DURATION_ARRAY_ID);
        final int messageLoopType = arguments.getInt(ARG_MESSAGE_LOOP_TYPE);
        final String[] messages = getResources().getStringArray(arrayId);
        final int[] values = getResources().getIntArray(durationArrayId);
        // Boxed into a list because TimedMessageQueue takes List<Integer>; the queue pairs
        // messages and durations by position.
        final List<Integer> durations = new ArrayList<>();
        for (int durationMs : values) {
            durations.add(durationMs);
        }
        mQueue = new TimedMessageQueue(messages, durations, messageLoopType);

        final ImageView animation = (ImageView) LayoutUtil.findView(pView,
                R.id.levelup_processing_order_animation);

        animation.setBackgroundResource(R.drawable.levelup_processing_order_animation);

        // The background resource must be an animation-list for this cast to succeed. The frame
        // animation runs on its own, independent of the message queue.
        final AnimationDrawable animationDrawable = (AnimationDrawable) animation.getBackground();

        tintDrawable(animationDrawable, R.color.levelup_processing_order_animation_color);

        animationDrawable.start();

        // An empty message array skips the text animation entirely, leaving the update text
        // unchanged.
        if (mQueue.hasMoreMessages()) {
            final TimedMessage timedMessage = mQueue.nextMessage();

            mUpdateText.setText(timedMessage.text);

            final View updateTextView = mUpdateText;
            final int durationInMilliSeconds = timedMessage.durationMs;

            // false lets each child animation keep its own interpolator instead of sharing the
            // set's.
            final AnimationSet animation01 = new android.view.animation.AnimationSet(false);

            final Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.levelup_window_slide_up);
            final int startOffset =
                    getResources().getInteger(
                            R.integer.levelup_dynamic_loading_text_enter_start_offset);

            // Both offsets are measured from the start of the set. The slide-up waits for the
            // configured offset, while the fade-out's offset is the message duration; a 2000 ms
            // message starts fading 2000 ms after the set starts, not 2000 ms after the slide
            // ends.
            slideUpAnimation.setStartOffset(startOffset);

            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.levelup_fade_out);
            fadeOutAnimation.setStartOffset(durationInMilliSeconds);
            animation01.addAnimation(slideUpAnimation);
            animation01.addAnimation(fadeOutAnimation);

            // With this fragment as listener, the end of the set triggers onAnimationEnd, which
            // chains the next message.
            animation01.setAnimationListener(this);
            // Attaches through View.setAnimation rather than View.startAnimation.
            startAnimation(updateTextView, animation01);
        }

        final OrderStatusPresenter orderAheadFlow = this.orderAheadFlow;

        // The presenter view is told the processing screen is showing only in pay-screen mode.
        if (orderAheadFlow.mode == OrderMode.PAY_SCREEN) {
            orderAheadFlow.presenterView.onProcessingOrderShown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Attaches a slide-down animation to the update text when the fragment stops.
        startAnimationById(mUpdateText, R.anim.levelup_window_slide_down);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The chain ends only when the queue is exhausted, which happens just for loop type 0. Any
        // other loop type keeps the index at or before the last message, so messages keep cycling.
        if (mQueue.hasMoreMessages()) {
            final TimedMessage timedMessage = mQueue.nextMessage();

            mUpdateText.setText(timedMessage.text);
            final View updateTextView = mUpdateText;
            final int durationInMilliSeconds = timedMessage.durationMs;

            // Later messages fade in instead of sliding up; the fade-out again starts at the
            // message's duration, counted from the start of the set.
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.levelup_fade_in);

            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.levelup_fade_out);

            fadeOutAnimation.setStartOffset(durationInMilliSeconds);

            final AnimationSet animation02 = new android.view.animation.AnimationSet(false);

            animation02.addAnimation(fadeInAnimation);
            animation02.addAnimation(fadeOutAnimation);
            animation02.setAnimationListener(this);

            startAnimation(updateTextView, animation02);
        }
    }

    /**
     * setAnimation only attaches the animation to the view.
     */
    public static void startAnimation(View view, Animation animation) {
        view.setAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }

    /**
     * Loads the resource with getContext(), so the fragment must be attached when this is called.
     */
    public final void startAnimationById(View view, int resource) {
        view.setAnimation(AnimationUtils.loadAnimation(getContext(), resource));
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colors with the resolved color;
     * requireActivity throws if the fragment is not attached.
     */
    private void tintDrawable(Drawable drawable, int colorRes) {
        drawable.setColorFilter(ContextCompat
                .getColor(requireActivity(), colorRes),
                        PorterDuff.Mode.SRC_IN);
    }

    public final boolean isNetworkMessageVisible() {
        // INVISIBLE and GONE both count as not visible.
        return networkMessageText.getVisibility() == View.VISIBLE;
    }
}
