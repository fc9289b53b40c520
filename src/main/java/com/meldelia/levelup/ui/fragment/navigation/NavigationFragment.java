package com.meldelia.levelup.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import java.util.Locale;

/**
 * Fragment that configures the host activity to have the proper action bar/navigation drawer
 * configuration.
 * <p>
 * Must be hosted by a {@link BaseNavigationActivity}.
 */
public class NavigationFragment extends Fragment {

    /**
     * Navigation mode, which reacts to the lifecycle to do the ActionBar/Drawer configuration.
     */
    private NavigationMode mode;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Failing here, at attach time, means the later casts to BaseNavigationActivity in
        // onActivityCreated and ListNavigationMode.onResume always hold.
        if (!(context instanceof BaseNavigationActivity)) {
            throw new IllegalStateException(String.format(Locale.US, "%s must be hosted by %s",
                    NavigationFragment.class.getName(), BaseNavigationActivity.class.getName()));
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BaseNavigationActivity activity = ((BaseNavigationActivity) requireActivity());

        int navigationMode;

        // The mode comes from the host activity's theme; when the attribute is not set, getInt
        // falls back to 0, so an unstyled activity gets HomeNavigationMode.
        final TypedArray styledAttributes =
                activity.obtainStyledAttributes(R.styleable.LevelUpActivity);
        try {
            navigationMode =
                    styledAttributes
                            .getInt(R.styleable.LevelUpActivity_levelup_navigationMode, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if getInt throws; the array must
            // not be read after this point.
            styledAttributes.recycle();

        }

        // Only 0, 1 and 3 are accepted; any other value, including 2, throws AssertionError from
        // onActivityCreated.
        switch (navigationMode) {
            case 0: {
                mode = new HomeNavigationMode();
                break;
            }
            case 1: {
                mode = new ListNavigationMode();
                break;
            }
            case 3: {
                mode = new DrawerNavigationMode();
                break;
            }
            default: {
                throw new AssertionError(String.format(Locale.US,
                        "Unknown navigation mode %d", navigationMode));
            }
        }

        // setUp runs once the activity exists, because the modes look up the action bar and the
        // drawer views through the activity.
        mode.setUp();
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // A fragment declared with a layout tag needs a view to inflate into; one added in code
        // keeps the default, which adds no view.
        if (isInLayout()) {
            // When declared in a layout, supply a minimal empty view.
            return inflater.inflate(R.layout.levelup_view_empty, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // mode stays null until onActivityCreated has picked one, so every lifecycle hook has to
        // guard against that.
        if (null != mode) {
            mode.onResume();
        }
    }

    @Override
    public final void onPause() {
        // The mode is paused before super.onPause, the reverse of the order in onResume, so mode
        // work stays inside the fragment's resumed span.
        if (null != mode) {
            mode.onPause();
        }

        super.onPause();
    }

    /**
     * Gets a resource ID for the entry names in the Action Bar list.
     *
     * @return ID of a string-array resource.
     */
    protected int getEntriesArrayId() {
        // Only list navigation (mode 1) reaches these three getters, so a subclass styled for mode
        // 1 must override all of them.
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }

    /**
     * Gets a resource ID for the item icons in the Action Bar list.
     *
     * @return ID of an array resource.
     */
    protected int getIconArrayId() {
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }

    /**
     * Gets a resource ID for the item names in the Action Bar list.
     *
     * @return ID of a string-array resource.
     */
    protected int getTitleArrayId() {
        throw new UnsupportedOperationException("Override this method to for list navigation.");
    }

    /**
     * The entries, titles and icons arrays must be index-aligned, with titles and icons at least
     * as long as entries; the adapter indexes all three by the same position.
     */
    final BaseAdapter createAdapter(final Context context) {

        String[] entries = context.getResources().getStringArray(getEntriesArrayId());
        CharSequence[] titles = context.getResources().getTextArray(getTitleArrayId());
        return new NavigationSpinnerAdapter(context, entries, getIconResIds(), titles);
    }

    /**
     * Extract the list icon resource IDs from the defined array.
     *
     * @return A list of resource IDs.
     */
    private int[] getIconResIds() {
        final TypedArray typedArray = getResources().obtainTypedArray(getIconArrayId());
        final int[] iconResIds;

        try {
            iconResIds = new int[typedArray.length()];
            for (int i = 0; i < typedArray.length(); ++i) {
                // An icon entry that is not a resource reference yields 0, meaning no icon.
                iconResIds[i] = typedArray.getResourceId(i, 0);
            }
        } finally {
            typedArray.recycle();
        }

        return iconResIds;
    }

    /**
     * Gets the position for the selected item for this activity.
     * This is accomplished by checking against a string array, containing the activity class
     * names in the same
     * order as the array bearing the name and icon information.
     *
     * @return the position of the current activity, if found in the nav spinner entries; otherwise,
     * throws {@link AssertionError}.
     * @throws AssertionError if you didn't put your activity in the list of nav spinner entries.
     */
    final int getCurrentItemPosition() {
        Activity activity = requireActivity();
        int entriesArrayId = getEntriesArrayId();
        String[] entries = activity.getResources().getStringArray(entriesArrayId);

        int selectedItemPosition = -1;

        // Matching uses the exact fully qualified class name, and the first match wins; for
        // example, entries {"a.Home", "a.Map"} with activity a.Map give position 1.
        for (int i = 0; i < entries.length; ++i) {
            if (activity.getClass().getName().equals(entries[i])) {
                selectedItemPosition = i;
                break;
            }
        }

        // -1 is a sentinel for no match, so an activity absent from the entries array fails during
        // setUp rather than showing a wrong selection.
        if (-1 == selectedItemPosition) {
            throw new AssertionError(String.format(Locale.US,
                    "Activity class name %s isn't in %s",
                    activity.getClass().getName(),
                    activity.getResources().getResourceEntryName(entriesArrayId)));
        }

        return selectedItemPosition;
    }

    /**
     * Navigation mode interface to decouple configuration from drawer/action bar events.
     */
    interface NavigationMode {

        /**
         * Sets the navigation mode up.
         */
        void setUp();
        /**
         * Called from {@link NavigationFragment#onResume()}.
         */
        void onResume();
        /**
         * Called from {@link NavigationFragment#onPause()}.
         */
        void onPause();
    }

    /**
     * Navigation list adapter for the Action Bar spinner.
     */
    static final class NavigationSpinnerAdapter extends BaseAdapter {
        /**
         * Context.
         */
        private final Context context;

        /**
         * Cached inflater.
         */
        private final LayoutInflater inflater;

        /**
         * Cached item layout id.
         */
        private final int layoutId;

        /**
         * List of entries in the spinner.
         */
        private final String[] entries;

        /**
         * List of icon res IDs.
         */
        private final int[] icons;

        /**
         * List of titles that correspond to the icons.
         */
        private final CharSequence[] titles;

        /**
         * Instantiates an instance of the adapter.
         *
         * @param ctx Context.
         * @param entriesList List of activity class names, placed in the same order as
         *                    {@code titleList} and {@code iconList}.
         * @param iconList List of resource IDs for the icon drawables placed in the same order as
         *                 {@code entriesList} and {@code titleList}.
         * @param titleList List of titles in the same order as {@code entriesList} and
         *                  {@code iconList}.
         */
        public NavigationSpinnerAdapter(
                final Context ctx,
                final String[] entriesList,
                final int[] iconList,
                final CharSequence[] titleList) {
            super();

            context = ctx;
            inflater = LayoutInflater.from(context);
            layoutId = android.R.layout.simple_spinner_item;

            entries = entriesList;
            icons = iconList;
            titles = titleList;
        }

        @Override
        public final int getCount() {
            // The count comes from entries alone; a shorter titles or icons array throws
            // ArrayIndexOutOfBoundsException in getItemView.
            return entries.length;
        }

        @Override
        public final Object getItem(final int position) {
            return entries[position];
        }

        @Override
        public final long getItemId(final int position) {
            // The item ID is simply the position, and ListNavigationMode receives it as itemId.
            return position;
        }

        @Override
        public final View getView(final int position, final View view, final ViewGroup parent) {
            return getItemView(layoutId, position, view, parent);
        }

        @Override
        public final View getDropDownView(final int position, final View view, final ViewGroup parent) {
            return getItemView(
                    android.R.layout.simple_spinner_dropdown_item, position, view, parent);
        }

        /**
         * Gets a list item view from the given layout.
         *
         * @param layout Layout resource ID.
         * @param position Index position.
         * @param recycledView Recycled view to optimize creating view hierarchies in a list.
         * @param parent Parent view group to attach to.
         * @return a view showing the item at the given position.
         */
        private View getItemView(
                final int layout,
                final int position,
                final View recycledView,
                final ViewGroup parent) {
            // BaseAdapter reports a single view type, 0, for every position unless getItemViewType
            // is overridden.
            final int viewType = this.getItemViewType(position);

            View inflatedView = recycledView;

            // The view should only be re-used if it is non-null AND
            // the item that it was last used for was the same view type.
            //
            final Integer itemResId =
                    (Integer) ((null != inflatedView) ? inflatedView
                            .getTag(R.id.levelup_list_item_view_type) : null);
            // A recycled view without this tag, or with a different type, is dropped and a new one
            // is inflated.
            if ((null == itemResId) || (viewType != itemResId)) {
                inflatedView = null;
            }

            final TextView labelTextView;
            if (null == inflatedView) {
                inflatedView = inflater.inflate(layout, parent, false);

                labelTextView = ((TextView) inflatedView.findViewById(android.R.id.text1));
                int paddingPx =
                        context.getResources().getDimensionPixelSize(R.dimen.levelup_padding_start);
                // The padding is set only on fresh inflation; reused views keep the padding from
                // when they were first inflated.
                labelTextView.setCompoundDrawablePadding(paddingPx);
            } else {
                labelTextView = ((TextView) inflatedView.findViewById(android.R.id.text1));
            }

            labelTextView.setText(titles[position]);
            // The icon goes in the start slot; 0 for the other three slots means no drawable
            // there.
            labelTextView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);

            // The type is stored as an autoboxed Integer, which is what the cast above reads back
            // on reuse.
            inflatedView.setTag(R.id.levelup_list_item_view_type, viewType);

            return inflatedView;
        }
    }

    /**
     * Navigation mode that uses the Action Bar list navigation.
     */
    final class ListNavigationMode implements NavigationMode {

        /**
         * Currently selected item in the Action Bar spinner.
         */
        private int selectedPosition;

        @Override
        public void setUp() {
            // This is computed first, so an activity missing from the entries array fails before
            // the action bar is changed.
            selectedPosition = getCurrentItemPosition();
            AppCompatActivity activity = (AppCompatActivity) requireActivity();
            ActionBar actionBar = activity.getSupportActionBar();

            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            // Action Bar SpinnerAdapter
            final BaseAdapter listAdapter = createAdapter(actionBar.getThemedContext());

            actionBar.setListNavigationCallbacks(
                    listAdapter,
                    new ActionBar.OnNavigationListener() {

                        @Override
                        public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
                            String[] entries = getResources().getStringArray(getEntriesArrayId());
                            final String selectedClassName = entries[itemPosition];

                            // Picking the current activity starts nothing and returns false; any
                            // other entry launches that class by name and returns true.
                            if (!(requireActivity().getClass().getName().equals(selectedClassName))) {
                                final Intent intent =
                                        ActivityIntents.createIntent(requireContext(), selectedClassName);

                                startActivity(intent);
                                return true;
                            }

                            return false;
                        }
                    });
        }

        @Override
        public void onResume() {
            // The onAttach check guarantees this cast holds.
            BaseNavigationActivity activity = (BaseNavigationActivity) requireActivity();

            ActionBar actionBar = activity.getSupportActionBar();
            // selectedPosition is only assigned in setUp, so every resume passes this activity's
            // own index, never the last item the user picked.
            actionBar.setSelectedNavigationItem(selectedPosition);
        }

        @Override
        public void onPause() {
            // nothing
        }
    }

    /**
     * Navigation Mode that uses the drawer in the layout's id,
     * {@link com.meldelia.levelup.ui.R.id#levelup_drawer_layout}.
     */
    final class DrawerNavigationMode implements NavigationMode {
        /**
         * Hang onto our layout so we can close the drawer.
         */
        private DrawerLayout drawerLayout;
        /**
         * Hang onto our drawer view so it can be closed on pause.
         */
        private View drawerView;

        @Override
        public void setUp() {
            final AppCompatActivity activity = (AppCompatActivity) requireActivity();
            final ActionBar actionBar = activity.getSupportActionBar();

            actionBar.setDisplayHomeAsUpEnabled(true);

            // Either lookup may return null when the layout lacks the ID; a null drawerLayout
            // skips both the listener and the work in onPause.
            drawerLayout = (DrawerLayout) activity.findViewById(R.id.levelup_drawer_layout);
            drawerView = activity.findViewById(R.id.levelup_navigation_drawer);

            // The slide listener is added only when a drawer exists and the resource flag is true.
            if ((null != drawerLayout)
                    && getResources().getBoolean(
                            R.bool.levelup_enable_hide_navigation_drawer_home_button)) {
                drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    // The check is an exact comparison with 0.0f, so any partial slide counts as
                    // open.
                    @Override
                    public void onDrawerSlide(final View drawerView, final float slideOffset) {
                        /*
                         * Enable the ActionBar home button only when the drawer
                         * is closed.
                         */
                        actionBar.setDisplayHomeAsUpEnabled(slideOffset == 0.0f);
                    }
                });
            }
        }

        @Override
        public void onPause() {
            if (null != drawerLayout) {
                drawerLayout.closeDrawer(drawerView);
            }
        }

        @Override
        public void onResume() {
            // Nothing.
        }
    }

    /**
     * Home navigation mode. Simply enable up for the home button.
     */
    final class HomeNavigationMode implements NavigationMode {
        @Override
        public void setUp() {
            final AppCompatActivity activity = (AppCompatActivity) requireActivity();
            final ActionBar supportActionBar = activity.getSupportActionBar();

            // Only this mode tolerates a host with no action bar; the other modes dereference the
            // action bar directly.
            if (null != supportActionBar) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        @Override
        public void onResume() {
            // nothing
        }

        @Override
        public void onPause() {
            // nothing
        }
    }
}
