package com.meldelia.levelup.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Scrolls a featured-content pager to its next page at a fixed interval, wrapping around to the
 * first page after the last. {@link #start()} starts scrolling; removing message {@code 0} stops
 * it.
 */
public final class FeaturedPagerScroller extends Handler {

    /**
     * The time each page is shown, in milliseconds.
     */
    private static final long PAGE_INTERVAL_MILLIS = 5000L;

    /**
     * The message that scrolls to the next page.
     */
    private static final int MSG_SCROLL = 0;

    @NonNull
    private final ViewPager mPager;

    /**
     * @param pager the pager to scroll.
     */
    public FeaturedPagerScroller(@NonNull final ViewPager pager) {
        super(Looper.getMainLooper());
        mPager = pager;
    }

    /**
     * Starts scrolling; the first scroll happens after one interval.
     */
    public void start() {
        removeMessages(MSG_SCROLL);
        sendEmptyMessageDelayed(MSG_SCROLL, PAGE_INTERVAL_MILLIS);
    }

    @Override
    public void handleMessage(final Message msg) {
        if (MSG_SCROLL != msg.what) {
            super.handleMessage(msg);
            return;
        }

        final PagerAdapter adapter = mPager.getAdapter();
        if (null != adapter && adapter.getCount() > 1) {
            final int next = (mPager.getCurrentItem() + 1) % adapter.getCount();
            mPager.setCurrentItem(next, next != 0);
        }
        sendEmptyMessageDelayed(MSG_SCROLL, PAGE_INTERVAL_MILLIS);
    }
}
