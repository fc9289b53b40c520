/*
 * Shows bitmaps in a ViewPager with a page indicator and advances one page at a time on a
 * repeating delay, wrapping to the first page after the last. The bitmaps come from a drawable
 * array resource through setFromDefaults, or from URLs fetched with Volley through
 * setFromAppConstants and setImageURLs, which wait until every request has answered before
 * swapping the list in. The shared bitmaps list backs ImagePagerAdapter, and setupPager installs a
 * fresh adapter after each change. AutoScrollTask reposts itself on the view's handler; attaching
 * restarts it and detaching removes it.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.ImageLoaders;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A carousel/slide show that pages through images and scrolls automatically.
 * The images come either from the drawable array resource named by the {@code imageList}
 * attribute (with a default array resource when it is not set) or from a list of image URLs.
 */
public final class CarouselView extends RelativeLayout {

    /**
     * Each CarouselView instance has its own handler and auto-scroll task, so every carousel
     * scrolls its own pager.
     */
    private final Handler handler = new Handler();

    /**
     * Created once in the constructor and reused; removing and reposting this same instance is how
     * scrolling is stopped and restarted.
     */
    private AutoScrollTask autoScrollTask;

    private final int autoScrollDelay;

    private final AttributeSet attrs;

    private final ViewPagerIndicator indicator;

    private final ViewPager pager;

    /**
     * Backing list for the pager adapter; its contents are replaced in place and the field is
     * never reassigned, so the adapter reads whatever it currently holds.
     */
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Count of URL requests still outstanding; onAttachedToWindow resumes scrolling only when it
     * is zero.
     */
    private int pendingImageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflate the view into the view group.
        inflate(this.getContext(), R.layout.levelup_view_carouselview, this);

        this.attrs = attrs;
        this.indicator = (ViewPagerIndicator) LayoutUtil.requireView(this,
                R.id.levelup_view_carousel_indicator);
        this.pager = (ViewPager) LayoutUtil.requireView(this, R.id.levelup_view_carousel_viewpager);

        this.pager.addOnPageChangeListener(this.indicator);

        this.autoScrollDelay = this.getResources().getInteger(
                R.integer.levelup_homescreen_carousel_auto_scroll_time);

        autoScrollTask = new AutoScrollTask(this.pager, handler, this.autoScrollDelay);
    }

    /**
     * With null attrs, as from the one-argument constructor, the default drawable array is used.
     * Each entry is decoded synchronously on the calling thread and appended to bitmaps before the
     * pager is built and scrolling starts.
     */
    public final void setFromDefaults() {
        final TypedArray a = this.getContext().obtainStyledAttributes(
                attrs, R.styleable.CarouselView, 0, 0);

        try {
            final TypedArray imageNames = this.getResources().obtainTypedArray(
                    a.getResourceId(
                            R.styleable.CarouselView_imageList,
                            R.array.levelup_carousel_drawables));

            try {
                // Convert our TypedArray to an int array so we can request
                // an image for each resource.
                final int[] imageArrayResource =
                        new int[imageNames.length()];
                for (int i = 0; i < imageArrayResource.length; i++) {
                    imageArrayResource[i] =
                            imageNames.getResourceId(i, -1);
                }

                // Iterate over the array and decode each resource into a bitmap.
                for (int imageResource : imageArrayResource) {
                    this.bitmaps.add(BitmapFactory.decodeResource(this.getResources(), imageResource));
                }
            } finally {
                // The nested finally blocks recycle both typed arrays even if decoding throws.
                imageNames.recycle();
            }
        } finally {
            a.recycle();
        }

        this.setupPager();

        handler.postDelayed(autoScrollTask, this.autoScrollDelay);
    }

    public final PagerAdapter getAdapter() {
        return this.pager.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While a URL load is pending, showImages posts the task instead. Removing before posting
        // leaves a single pending run of the task.
        if (this.pager.getAdapter() != null && this.pendingImageCount == 0) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, this.autoScrollDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep running for a detached view.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Hides the pager and clears every callback and message on the handler, the scroll task
     * included, so the old images stay still while the new ones load; showImages makes the pager
     * visible again.
     */
    public final void setFromAppConstants(List<String> urls) {
        this.pager.setVisibility(INVISIBLE);

        // Stop the current auto-scroll.
        handler.removeCallbacksAndMessages(null);

        // Replace the images.
        this.setImageURLs(urls);
    }

    /**
     * Bitmaps are collected in completion order, not list order. Example: three URLs start the
     * count at 3; two successes and one error bring it to 0, and the two bitmaps are shown. An
     * empty list shows an empty carousel at once.
     */
    public final void setImageURLs(final List<String> imageURLs) {
        // The countdown starts at the URL count; each loaded or failed image counts down once.
        this.pendingImageCount = imageURLs.size();
        final List<Bitmap> loaded = new ArrayList<Bitmap>();
        final ImageLoader imageLoader = ImageLoaders.getImageLoader(this.getContext());

        if (imageURLs.isEmpty()) {
            this.showImages(loaded);
        }

        for (String url : imageURLs) {
            // Volley can answer immediately from its cache, so the count may reach zero while this
            // loop is still running.
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                    // Only a non-null bitmap counts down; a null response is followed by a
                    // later response or an error.
                    if (container.getBitmap() != null) {
                        // The URL images replace the existing bitmaps once all have finished.
                        loaded.add(container.getBitmap());
                        CarouselView.this.pendingImageCount--;

                        if (CarouselView.this.pendingImageCount == 0) {
                            CarouselView.this.showImages(loaded);
                        }
                    }
                }

                @Override
                public final void onErrorResponse(VolleyError error) {
                    CarouselView.this.pendingImageCount--;
                    if (CarouselView.this.pendingImageCount == 0) {
                        CarouselView.this.showImages(loaded);
                    }
                }
            });
        }
    }

    /**
     * Scrolling is posted only when the view has a window token, that is, when it is attached;
     * otherwise onAttachedToWindow starts it.
     */
    private void showImages(final List<Bitmap> loaded) {
        this.bitmaps.clear();
        this.bitmaps.addAll(loaded);
        this.setupPager();
        if (this.getWindowToken() != null) {
            handler.postDelayed(autoScrollTask, this.autoScrollDelay);
        }
        this.pager.setVisibility(VISIBLE);
    }

    /**
     * A new adapter is set on each call instead of notifying the old one, and the indicator is
     * pointed at the pager again after the adapter changes.
     */
    private void setupPager() {
        this.pager.setAdapter(new ImagePagerAdapter());
        this.indicator.setViewPager(this.pager);
    }

    /**
     * Holds the pager and handler through weak references so a queued run does not keep the view
     * alive; once the pager is collected it stops advancing pages, and once the handler is
     * collected it stops reposting.
     */
    static final class AutoScrollTask implements Runnable {

        private final int delayMs;

        private final WeakReference<Handler> handlerRef;

        private final WeakReference<ViewPager> pagerRef;

        private AutoScrollTask(
                final ViewPager pager, final Handler handler, final int delayMs) {
            this.pagerRef = new WeakReference<ViewPager>(pager);
            this.handlerRef = new WeakReference<Handler>(handler);
            this.delayMs = delayMs;
        }

        @Override
        public final void run() {
            final ViewPager vp = this.pagerRef.get();
            if (vp != null) {
                // Example: with 4 pages, page 3 gives a next index of 4, which equals the count,
                // so it wraps to 0.
                int nextItem = vp.getCurrentItem() + 1;

                // If we're at the end, wrap around.
                if (nextItem == vp.getAdapter().getCount()) {
                    nextItem = 0;
                }

                // Update the current view.
                vp.setCurrentItem(nextItem, true);
            }

            // Now that we've updated the view, schedule the next run.
            final Handler h = this.handlerRef.get();
            if (h != null) {
                h.postDelayed(this, this.delayMs);
            }
        }
    }

    /**
     * Provides one page per bitmap, each inflated fresh and faded in; the inflated layout is
     * itself the key object, which is why isViewFromObject compares the view with it.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {}

        @Override
        public final int getCount() {
            return CarouselView.this.bitmaps.size();
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            return view.equals(object);
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            View imageLayout = LayoutInflater.from(CarouselView.this.getContext()).
                    inflate(R.layout.levelup_carousel_image_view, container, false);

            ImageView imageView = (ImageView) LayoutUtil.requireView(imageLayout, R.id.image);
            imageView.setImageBitmap(CarouselView.this.bitmaps.get(position));
            imageView.clearAnimation();
            imageView.startAnimation(
                    AnimationUtils.loadAnimation(CarouselView.this.getContext(),
                            R.anim.levelup_fade_in));

            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position,
                final Object object) {
            // The key is the layout returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
