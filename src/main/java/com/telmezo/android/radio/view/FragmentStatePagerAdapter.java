package com.telmezo.android.radio.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Implementation of {@link androidx.viewpager.widget.PagerAdapter} that
 * represents each page as a {@link Fragment} that is persistently
 * kept in the fragment manager as long as the user can return to the page.
 * <p>
 * <p>This version of the pager is more useful when there are a large number
 * of pages, working more like a list view.  When pages are not visible to
 * the user, their entire fragment may be destroyed, only keeping the saved
 * state of that fragment in a limited size cache.
 * <p>
 * <p>The host ViewPager must have a valid ID set.</p>
 * <p>
 * <p>Subclasses need to implement {@link #createFragment(int)},
 * {@link #reuseFragment(int, Fragment)} and {@link #getItemId(int)}
 * to have a working adapter.
 */

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Saved fragment states keyed by fragment tag; past the cache size, the least recently used
     * state is dropped and that page restarts fresh.
     */
    private LruCache<String, Fragment.SavedState> mSavedState;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this(fm, 10);
    }

    public FragmentStatePagerAdapter(FragmentManager fm, int cacheSize) {
        mFragmentManager = fm;
        mSavedState = new LruCache<>(cacheSize);
    }

    /**
     * @param position Position of fragment within adapter
     * @return Fragment to be displayed in page at position.
     */
    public abstract Fragment createFragment(int position);

    /**
     * Called when a fragment already in the fragment manager is reused for a page.
     *
     * @param position int
     * @param fragment Reused fragment
     */
    public abstract void reuseFragment(int position, Fragment fragment);

    public abstract long getItemId(int position);

    private void verboseLog(String msg, int position, String tag, Fragment fragment) {
        Log.v("FragmentStatePA", msg + " ( position=" + position + " tag=" + tag + " cacheSize=" + mSavedState.size() + " f=" + fragment + ")");
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is the id fragments are added to.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuse the fragment already added for this item, if any
        final String tag = "vp:" + container.getId() + ":item:" + getItemId(position);

        // The tag uses the container id and the item id, not the position. Item ids must therefore
        // be stable and unique per page, and two pagers do not share fragments.
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        if (f != null) {
            verboseLog("Reuse fragment", position, tag, f);
            reuseFragment(position, f);
            return f;
        }

        // One transaction collects all adds and removes until finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        f = createFragment(position);
        verboseLog("Create fragment", position, tag, f);

        // A saved state is used once and leaves the cache.
        Fragment.SavedState fss = mSavedState.remove(tag);
        if (fss != null) {
            verboseLog("Restore fragment state", position, tag, f);
            f.setInitialSavedState(fss);
        }

        // New pages start hidden; only setPrimaryItem turns menus and visibility on.
        f.setMenuVisibility(false);
        f.setUserVisibleHint(false);

        mCurTransaction.add(container.getId(), f, tag);

        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        String tag = f.getTag();

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        verboseLog("Destroy fragment", position, tag, f);

        // Only an added fragment has state to save; otherwise any stale cached state for the tag
        // is dropped.
        if (f.isAdded()) {
            mSavedState.put(tag, mFragmentManager.saveFragmentInstanceState(f));
        } else {
            mSavedState.remove(tag);
        }

        mCurTransaction.remove(f);
    }

    public Object getPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the primary page changes, so the hints are not reset on every call.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committed synchronously so the fragment views exist when isViewFromObject is
            // checked. It also does not throw if the host has already saved its state.
            mCurTransaction.commitNowAllowingStateLoss();

            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
