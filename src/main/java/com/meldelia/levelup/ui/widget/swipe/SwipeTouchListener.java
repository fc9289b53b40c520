package com.meldelia.levelup.ui.widget.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Turns the touches on a card row into a tap (select the card) or a horizontal swipe: to the left
 * opens the row (to show its actions), to the right closes it.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Told about the taps and swipes on a card row.
     */
    public abstract static class SwipeListener {

        /**
         * @param card the card that was tapped.
         */
        public abstract void onCardSelected(@NonNull CreditCard card);

        /**
         * @param card the card whose row was swiped to the left.
         */
        public abstract void onSwipeOpened(@NonNull CreditCard card);

        /**
         * @param card the card whose row was swiped to the right.
         */
        public abstract void onSwipeClosed(@NonNull CreditCard card);
    }

    @NonNull
    private final GestureDetector mDetector;

    /**
     * @param context the context.
     * @param listener told about the taps and swipes.
     * @param card the card of the row.
     */
    public SwipeTouchListener(@NonNull final Context context, @NonNull final SwipeListener listener,
            @NonNull final CreditCard card) {
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                listener.onCardSelected(card);
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent start, final MotionEvent end,
                    final float velocityX, final float velocityY) {
                if (null == start || null == end) {
                    return false;
                }
                final float dx = end.getX() - start.getX();
                final float dy = end.getY() - start.getY();
                // Only a mostly horizontal swipe counts.
                if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    listener.onSwipeOpened(card);
                } else {
                    listener.onSwipeClosed(card);
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
