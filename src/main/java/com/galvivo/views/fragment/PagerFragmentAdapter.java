/*
 * Feeds a ViewPager with pages taken from a list of IPagerFragment items, each cast to Fragment.
 * During one update, instantiateItem and destroyItem gather their add, attach and detach steps
 * into a single shared transaction, which finishUpdate commits and runs at once. Fragments are
 * tagged by container id and item id, so a page that comes back is found in the FragmentManager
 * and reattached instead of added again. setPrimaryItem tracks the visible page and turns menu
 * visibility and the user-visible hint on for it and off for the previous page.
 */
package com.galvivo.views.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Open transaction shared by the calls of one update pass, null between passes.
     */
    private FragmentTransaction transaction = null;
    private Fragment primaryFragment = null;
    private List<IPagerFragment> fragments = new ArrayList<>();
    public boolean detachEnabled = true;

    public PagerFragmentAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    private static String makeFragmentName(int viewId, long id) {
        // Example: container id 5 and item id 2 give "android:switcher:5:2", so the same pair
        // always yields the same tag.
        return "android:switcher:" + viewId + ":" + id;
    }

    public void setFragments(List<IPagerFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With detaching off, a page leaving the window keeps its view and nothing is queued.
        if (detachEnabled) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.detach((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss keeps a commit after the host saved its state from throwing, and
            // executing pending transactions at once makes the added or attached views exist as
            // soon as the update ends.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        // Each list item must also be a Fragment, or this cast throws.
        return (Fragment)fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            if (detachEnabled) {
                transaction.attach(fragment);
            }
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Pages other than the current primary one start with no menu items and are not user
        // visible.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public long getItemId(int position) {
        // The position serves as the id, so a fragment's tag depends only on the container and its
        // index.
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }

    /**
     * 设置当Fragment切换时，是否要detach当前页面
     * @param enabled detach是否生效
     */
    public void setDetachEnabled(boolean enabled) {
        detachEnabled = enabled;
    }
}
