/*
 * Shows a swipeable set of tutorial pages with a page indicator and one button that ends the
 * tutorial. onCreate reads the page headers, subtexts, colours, images and layouts from resource
 * arrays into static fields. It does this before the pager adapter is set, because each
 * TutorialFragment reads those static arrays by its position when it inflates. The header count
 * sets the page count, so every other array needs at least that many entries. The page listener
 * switches the button between "skip" and "done", and any tap on the button records the tutorial as
 * seen and closes the screen.
 */
package com.meldelia.levelup.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.view.ViewPagerIndicator;

public class OnboardingTutorialActivity extends BaseNavigationActivity {

    /**
     * Layout for each page, indexed by page position; filled in onCreate and read by
     * TutorialFragment.onCreateView.
     */
    private static int[] sLayoutResIds;

    /**
     * Its length is the adapter's page count, so the same index must be valid in every other
     * static array.
     */
    private static String[] sHeaders;

    private static String[] sSubtexts;

    private static int[] sBackgroundColors;

    private static int[] sImageResIds;

    /**
     * Read by PageChangeListener to get the adapter's page count.
     */
    private ViewPager mViewPager;

    /**
     * Relabelled by PageChangeListener as pages change.
     */
    private Button mNextButton;

    /**
     * Tutorial fragment that displays an image, header, and subtext illustrating an instructional
     * task within the app. Each instance shows a single task rather than a group of them.
     *
     */
    public static class TutorialFragment extends Fragment {

        /**
         * Argument key under which newInstance stores the position.
         */
        private static final String ARG_POSITION = "position";

        /**
         * Read from the fragment arguments, so a fragment re-created by the system keeps its
         * position.
         */
        private int mPosition;

        /**
         * Returns a new {@link TutorialFragment} with the specified position argument.
         *
         * @param position the position of the fragment.
         * @return the new fragment.
         */
        public static TutorialFragment newInstance(final int position) {
            final TutorialFragment fragment = new TutorialFragment();
            final Bundle args = new Bundle();
            args.putInt(ARG_POSITION, position);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Inflates the view, sets the image, header text and subtext for the current position.
         *
         * @param inflater the inflater.
         * @param container the parent view that the fragment's UI should be attached to.
         * @param savedInstanceState the previously saved state.
         * @return {@link View} returns the view for this fragment.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container, final Bundle savedInstanceState) {
            // Taken from the arguments rather than a constructor, so a fragment that the pager's
            // state adapter re-creates still finds its page.
            mPosition = getArguments().getInt(ARG_POSITION);
            // Each page can use its own layout; attachToRoot is false because the ViewPager adds
            // the view itself.
            final View view =
                    inflater.inflate(sLayoutResIds[mPosition], container, false);

            final TextView header = (TextView) LayoutUtil.findView(
                    view, R.id.levelup_fragment_onboarding_tutorial_header);
            header.setText(sHeaders[mPosition]);

            final TextView subtext = (TextView) LayoutUtil.findView(
                    view, R.id.levelup_fragment_onboarding_tutorial_subtext);
            subtext.setText(sSubtexts[mPosition]);

            final View background = LayoutUtil
                    .findView(view, R.id.levelup_fragment_onboarding_tutorial_background);
            background.setBackgroundColor(sBackgroundColors[mPosition]);

            final ImageView image = (ImageView) LayoutUtil
                    .findView(view, R.id.levelup_fragment_onboarding_tutorial_image);
            image.setImageResource(sImageResIds[mPosition]);

            return view;
        }
    }

    /**
     * Ignores the requested value and always disables Up, so the tutorial offers no Up navigation.
     */
    @Override
    protected final void setHomeAsUpEnabled(final boolean enabled) {
        // Up button disabled.
        super.setHomeAsUpEnabled(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_onboarding_tutorial);

        final ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent, so it is hidden only when one exists.
        if (null != actionBar) {
            actionBar.hide();
        }

        // These arrays must be filled before setAdapter below, since fragments created by the
        // adapter index into them.
        sHeaders = getResources().getStringArray(R.array.levelup_tutorial_headers);
        sSubtexts = getResources().getStringArray(R.array.levelup_tutorial_subtext);
        sBackgroundColors = getResources().getIntArray(R.array.levelup_tutorial_background_colors);

        // Typed arrays are needed to get resource IDs; getResourceId falls back to 0 for an entry
        // that is not a resource.
        final TypedArray images = getResources().obtainTypedArray(R.array.levelup_tutorial_images);
        sImageResIds = new int[images.length()];
        for (int i = 0; i < images.length(); i++) {
            sImageResIds[i] = images.getResourceId(i, 0);
        }
        // Recycling returns the TypedArray to the system, so it must not be read after this point.
        images.recycle();

        final TypedArray layouts = getResources().obtainTypedArray(R.array.levelup_tutorial_layouts);
        sLayoutResIds = new int[layouts.length()];
        for (int i = 0; i < layouts.length(); i++) {
            sLayoutResIds[i] = layouts.getResourceId(i, 0);
        }
        layouts.recycle();

        mNextButton = (Button) LayoutUtil.findActivityView(this,
                R.id.levelup_activity_onboarding_tutorial_button);
        // Skip and Done share this handler, so leaving at any page stores the flag the landing
        // screen checks.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreferenceStore.putBoolean(OnboardingTutorialActivity.this,
                        LoggedOutLandingActivity.ONBOARDING_TUTORIAL_KEY, true);
                finish();
            }
        });

        mViewPager = (ViewPager) LayoutUtil
                .findActivityView(this, R.id.levelup_activity_onboarding_tutorial_viewpager);

        final ViewPagerIndicator pagerIndicator = (ViewPagerIndicator) LayoutUtil
                .findActivityView(this, R.id.view_pager_indicator);

        // Both this listener and the indicator receive every page change from the pager.
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(pagerIndicator);
        // Binds the indicator to this pager so it can track the current page and the page count.
        pagerIndicator.setViewPager(mViewPager);
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public final void onPageScrolled(final int item, final float offset, final int offsetPixels) {

        }

        @Override
        public final void onPageSelected(final int item) {
            // The last index is count minus one: with 4 headers, selecting item 3 shows "done",
            // while items 0 to 2 show "skip".
            if (item == mViewPager.getAdapter().getCount() - 1) {
                mNextButton.setText(R.string.levelup_tutorial_done);
            } else {
                mNextButton.setText(R.string.levelup_tutorial_skip);

            }
        }

        @Override
        public final void onPageScrollStateChanged(final int state) {

        }
    }

    /**
     * The state adapter creates each page through newInstance and can drop and re-create page
     * fragments as the user swipes.
     */
    final class TutorialPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        TutorialPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(final int pos) {
            return TutorialFragment.newInstance(pos);
        }

        @Override
        public final int getCount() {
            // The page count comes from the header array, so it is valid only after onCreate has
            // loaded the arrays.
            return sHeaders.length;
        }
    }
}
