package com.meldelia.levelup.ui.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Similar behavior to {@link android.support.v4.app.FragmentStatePagerAdapter}, but the saved
 * states of the fragments are kept by tag instead of by position.
 */
public abstract class TaggedFragmentPagerAdapter extends PagerAdapter {

    /**
     * Bundle key for tags.
     */
    private static final String KEY_TAGS = "tags";

    /**
     * Bundle key for states.
     */
    private static final String KEY_STATES = "states";

    /**
     * Bundle key prefix for fragments.
     */
    private static final String KEY_FRAGMENT_PREFIX = "f";

    /**
     * The fragment manager handed in by the constructor.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Current transaction.
     */
    private FragmentTransaction mCurrentTransaction;

    /**
     * Primary item currently at the front of the container view.
     */
    private Fragment mCurrentPrimaryItem;

    /**
     * Fragments stored in the adapter. {@code List#get} may return {@code null} for a non-existent
     * {@link Fragment}.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Saved Instance States for the fragments. The {@link String} keys are tags.
     */
    private final HashMap<String, Fragment.SavedState> mSavedStates =
            new HashMap<String, Fragment.SavedState>();

    /**
     * Create a new adapter with the specified {@link FragmentManager}.
     *
     * @param fm the manager.
     */
    public TaggedFragmentPagerAdapter(final FragmentManager fm) {
        // Every transaction and every saved fragment state in this adapter goes through this
        // manager.
        mFragmentManager = fm;
    }

    @Override
    public final void startUpdate(final ViewGroup container) {
        // Each fragment is added into the container by its id. A container without an id,
        // View.NO_ID, is rejected up front.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view" +
                    " id");
        }
    }

    /**
     * Reuses the fragment stored at position if getItemPosition(fragment) still returns that position. Otherwise
     * it builds a new one from getItem, restores any state saved under its tag, and queues it in
     * the shared transaction under that tag. The tag, not the position, links a fragment to its
     * saved state.
     */
    @SuppressLint("CommitTransaction")
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        Fragment fragment;
        Object result;

        // First check for an existing fragment at the position.
        if (mFragments.size() > position) {
            // Grab that fragment.
            fragment = mFragments.get(position);

            // Note: fragment is checked for null here because List's get call may return null.
            if (null != fragment && position == getItemPosition(fragment)) {
                // The reuse path never opens a transaction.
                return fragment;
            }
        }

        // We'll have to add the fragment.

        if (null == mCurrentTransaction) {
            // We don't have a transaction at all. Start a new one.

            mCurrentTransaction = mFragmentManager.beginTransaction();
        }

        // getItem must return a new fragment each time. getItemTag must stay stable for the same
        // content, because saved state is looked up by this tag. Two positions sharing a tag would
        // share one state.
        fragment = getItem(position);
        final String tag = getItemTag(position);

        // Grab the saved instance state (Fragment.SavedState) for the fragment. Restore it if we
        // have one.
        final Fragment.SavedState oldState = mSavedStates.get(tag);

        // With no saved state the fragment starts fresh. The state is set here, before the
        // fragment goes into the transaction.
        if (null != oldState) {
            fragment.setInitialSavedState(oldState);
        }

        // New items start with menu and user hint off. Only the item passed to setPrimaryItem gets them
        // turned on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        // Note that this sets the fragment in the adapter and is DIFFERENT from
        // mCurrentTransaction.add.
        setFragmentAt(position, fragment);

        // Queued with the tag from getItemTag. destroyItem later reads that tag
        // back through getTag() to key the saved state.
        mCurrentTransaction.add(container.getId(), fragment, tag);
        result = fragment;

        return result;
    }

    /**
     * Saves the fragment's state under its tag, or drops any old entry for that tag. It then
     * empties the slot and queues the fragment in the shared transaction.
     */
    @SuppressLint("CommitTransaction")
    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurrentTransaction == null) {
            mCurrentTransaction = mFragmentManager.beginTransaction();
        }

        final String tag = fragment.getTag();

        // Only an added fragment has state to keep. For one that isn't added, the entry is removed
        // so an older state is not restored later.
        if (fragment.isAdded()) {
            mSavedStates.put(fragment.getTag(), mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            mSavedStates.remove(fragment.getTag());
        }

        // The slot is set to null rather than removed, so later positions keep their indexes.
        setFragmentAt(position, null);

        mCurrentTransaction.remove(fragment);
    }

    /**
     * Moves menu visibility and the user-visible hint from the previous primary fragment to this
     * one. Passing the current primary does nothing. Passing null turns the old one off and
     * enables none.
     */
    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (null != mCurrentPrimaryItem) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }

            if (null != fragment) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public final void finishUpdate(final ViewGroup container) {
        if (null != mCurrentTransaction) {
            // The field is cleared before commitNowAllowingStateLoss() runs on the local copy. Any call back into the
            // adapter during that commit then opens a new transaction rather than reusing this one. With
            // no open transaction this method does nothing.
            final FragmentTransaction localTransaction = mCurrentTransaction;
            mCurrentTransaction = null;
            localTransaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Matches by identity with the fragment's own view, not by equals.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Writes one Bundle holding two things. The first is the tag-to-state map as parallel arrays
     * under KEY_TAGS and KEY_STATES. The second is each added fragment under "f" plus its
     * position, e.g. "f3" for position 3. Returns null when there is neither.
     */
    @Override
    public final Parcelable saveState() {
        // Save the fragment states.
        Bundle stateBundle;

        if (!mSavedStates.isEmpty()) {
            stateBundle = new Bundle();
            final int stateBufferSize = mSavedStates.size();
            final String savedStateTags[] = new String[stateBufferSize];
            final Fragment.SavedState savedStates[]
                    = new Fragment.SavedState[stateBufferSize];
            // Both arrays are filled from the same entry in one pass, so index i in each refers to
            // the same tag.
            int i = 0;
            for (final Map.Entry<String, Fragment.SavedState> entry
                    : mSavedStates.entrySet()) {
                savedStateTags[i] = entry.getKey();
                savedStates[i] = entry.getValue();
                i++;
            }
            stateBundle.putStringArray(KEY_TAGS, savedStateTags);
            stateBundle.putParcelableArray(KEY_STATES, savedStates);
        } else {
            stateBundle = null;
        }

        // Save the current fragments.
        for (int i = 0; i < mFragments.size(); i++) {
            final Fragment fragment = mFragments.get(i);
            // Empty slots and fragments that aren't added are skipped, so the saved positions may
            // have gaps.
            if (null != fragment && fragment.isAdded()) {
                if (null == stateBundle) {
                    stateBundle = new Bundle();
                }
                final String key = KEY_FRAGMENT_PREFIX + i;
                mFragmentManager.putFragment(stateBundle, key, fragment);
            }
        }

        return stateBundle;
    }

    /**
     * Replaces the adapter's state with what saveState() wrote. A null state leaves everything as it is.
     */
    @Override
    public final void restoreState(final Parcelable state,
             final ClassLoader loader) {
        if (null != state) {
            Bundle bundle = (Bundle) state;
            // The loader must be set before any array or fragment entry is read, so the parcelled
            // states can be unmarshalled.
            bundle.setClassLoader(loader);

            // Fetch saved state.
            final String[] savedStateTags = bundle.getStringArray(KEY_TAGS);
            final Parcelable[] savedStates = bundle.getParcelableArray(KEY_STATES);
            Fragment.SavedState[] savedStateArray = null;

            if (null != savedStates) {
                // getParcelableArray returns Parcelable[], which cannot be cast to SavedState[].
                // Arrays.copyOf with the array class builds a typed copy, and throws
                // ArrayStoreException if an element is another type.
                savedStateArray = Arrays.copyOf(savedStates, savedStates.length,
                        Fragment.SavedState[].class);
            }

            // Old entries are dropped even when the bundle holds no tags or fragments, so
            // restoring never merges.
            mSavedStates.clear();
            mFragments.clear();

            // Tags without states, or arrays of different lengths, fail fast rather than pairing
            // tags with the wrong states. States without tags are ignored.
            if (null != savedStateTags) {
                if (null == savedStateArray) {
                    throw new IllegalStateException("states must not be null.");
                }
                if (savedStateTags.length != savedStateArray.length) {
                    throw new IllegalStateException("tags and states must be the same length.");
                }

                for (int i = 0; i < savedStateTags.length; i++) {
                    mSavedStates.put(savedStateTags[i], savedStateArray[i]);
                }
            }

            final Set<String> keys = bundle.keySet();

            for (final String key : keys) {
                // "f3" parses to index 3. The other keys saveState() writes start with "t" and "s", so
                // they never match. A key like "foo" would throw NumberFormatException.
                if (key.startsWith(KEY_FRAGMENT_PREFIX)) {
                    final int index = Integer.parseInt(key.substring(1));
                    final Fragment fragment = mFragmentManager.getFragment(bundle, key);

                    // Restored fragments keep their menu hidden until a primary item is chosen
                    // again. A null result leaves that slot empty.
                    if (null != fragment) {
                        fragment.setMenuVisibility(false);
                        setFragmentAt(index, fragment);
                    }
                }
            }
        }
    }

    /**
     * Sets a fragment in the internal list, adding null entries as necessary.
     *
     * @param index the index to set.
     * @param fragment the fragment to place there.
     */
    private void setFragmentAt(final int index, final Fragment fragment) {
        // Pads with nulls so set() stays in range. For example, size 2 and index 4 adds three
        // nulls, giving size 5.
        while (mFragments.size() <= index) {
            mFragments.add(null);
        }
        mFragments.set(index, fragment);
    }

    /**
     * Return a new {@link Fragment} to be displayed at {@code position}.
     *
     * @param position the position to display.
     * @return the new {@link Fragment} to be displayed.
     */
    public abstract Fragment getItem(int position);

    /**
     * Return the fragment tag for the item at {@code position}.
     *
     * @param position the position to find the tag for.
     * @return the tag to be associated with this position.
     */
    public abstract String getItemTag(int position);
}
