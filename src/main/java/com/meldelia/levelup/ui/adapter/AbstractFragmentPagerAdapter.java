package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter that keeps one fragment a page, like the support library's fragment pager
 * adapter, but finds each page's fragment again by the tag the subclass names for its position,
 * so a page restored by the fragment manager is reused.
 */
public abstract class AbstractFragmentPagerAdapter extends PagerAdapter {

    @NonNull
    private final FragmentManager fragmentManager;

    @Nullable
    private FragmentTransaction transaction;

    @Nullable
    private Fragment primaryItem;

    /**
     * @param fragmentManager the manager holding the pages' fragments.
     */
    public AbstractFragmentPagerAdapter(@NonNull final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param position the page.
     * @return a new fragment for the page.
     */
    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * @param position the page.
     * @return the tag of the page's fragment.
     */
    @NonNull
    public abstract String getFragmentTag(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        if (null == transaction) {
            transaction = fragmentManager.beginTransaction();
        }

        final String tag = getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (null != fragment) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position,
            @NonNull final Object object) {
        if (null == transaction) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull final ViewGroup container, final int position,
            @NonNull final Object object) {
        final Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (null != primaryItem) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull final ViewGroup container) {
        if (null != transaction) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return ((Fragment) object).getView() == view;
    }
}
