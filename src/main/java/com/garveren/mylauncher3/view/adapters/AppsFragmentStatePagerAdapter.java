/*
 * Splits a list of BoxApps into pages of BLOCK_NUM entries and gives each page an AppsItemFragment
 * for a ViewPager. The apps are copied into the adapter's own list when it is built. Every
 * fragment made in getItem is added to a list and removed again in destroyItem, so
 * getAppsItemFragments reflects the pages the pager currently holds.
 */
package com.garveren.mylauncher3.view.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garveren.mylauncher3.fragments.AppsItemFragment;
import com.garveren.mylauncher3.model.apps2.BoxApps;

import java.util.ArrayList;
import java.util.List;

public class AppsFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = AppsFragmentStatePagerAdapter.class.getSimpleName();
    private List<BoxApps> mItems;
    private List<AppsItemFragment> mAppsItemFragments;
    public static final int BLOCK_NUM = 10;
    public AppsFragmentStatePagerAdapter(Context context, FragmentManager fm, List<BoxApps> appitemList) {
        super(fm);
        mItems = new ArrayList<>();
        mItems.clear();
        mItems.addAll(appitemList);
        mAppsItemFragments = new ArrayList<>();
        mAppsItemFragments.clear();
    }

    public List<AppsItemFragment> getAppsItemFragments() {
        return mAppsItemFragments;
    }

    @Override
    public Fragment getItem(int position) {
        List<BoxApps> apps;
        // The last page takes whatever remains: with 23 apps, page 2 gets entries 20 to 22 and the
        // pages before it get 10 each.
        if (getCount() == position + 1) {
           // subList returns a view backed by mItems, not a copy.
           apps = mItems.subList(position * BLOCK_NUM, mItems.size());
        }else {
           apps = mItems.subList(position * BLOCK_NUM, (position + 1) * BLOCK_NUM);
        }
        AppsItemFragment appsItemFragment = new AppsItemFragment(apps);
        mAppsItemFragments.add(appsItemFragment);
        return appsItemFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removal goes by equals on the fragment object the pager passes back.
        mAppsItemFragments.remove(object);
    }

    @Override
    public int getCount() {
        // Rounds up: 20 apps give 2 pages, 21 give 3, and an empty list gives 0.
        return mItems.size() % BLOCK_NUM == 0 ? mItems.size() / BLOCK_NUM : mItems.size() / BLOCK_NUM + 1;
    }

}
