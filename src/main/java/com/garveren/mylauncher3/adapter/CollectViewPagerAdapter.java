/*
 * Splits a list of collected apps into pages of ten and builds one CollectFragment per page for a
 * ViewPager. Each fragment gets its slice of apps plus a Bundle of position data. The caller
 * supplies the page count and the slicing trusts it, so it must match the list size: 23 apps over
 * 3 pages gives pages 0, 1 and 2 the items 0–9, 10–19 and 20–22.
 */
package com.garveren.mylauncher3.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.garveren.mylauncher3.fragments.CollectFragment;
import com.garveren.mylauncher3.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class CollectViewPagerAdapter extends FragmentStatePagerAdapter {
    protected static final String TAG = CollectViewPagerAdapter.class.getSimpleName();

    private int mpageNum;
    private int current_index;
    private int mBlockIndex;
    private List<AppItem> mAppItems = new ArrayList<>();

    /**
     * The apps are copied into this adapter's own list, so later changes to the caller's list
     * object do not reach the pages.
     */
    public CollectViewPagerAdapter(FragmentManager fm, List<AppItem> list, int pageNum, int index, int blockIndex) {
        super(fm);
        mpageNum = pageNum;
        current_index = index;
        mBlockIndex = blockIndex;
        mAppItems.clear();
        mAppItems.addAll(list);
    }

    @Override
    public Fragment getItem(int i) {
        boolean isLastPage = false;
        List<AppItem> list = new ArrayList<>();
        // A single page takes the whole list, however long it is.
        if (mpageNum == 1) {
            isLastPage = true;
            list.addAll(mAppItems);
        } else {
            if (i + 1 == mpageNum) {
                isLastPage = true;
                if (mAppItems.size() % 10 != 0)
                    list.addAll(mAppItems.subList(i * 10, mAppItems.size()));
            } else if (i == 0) {
                Log.d(TAG, "getItem: first page");
                list.addAll(mAppItems.subList(0, 10));
            } else {
                Log.d(TAG, "getItem: middle page");
                // Middle page i covers items i*10 to i*10+9; subList throws
                // IndexOutOfBoundsException if the list is shorter than that.
                list.addAll(mAppItems.subList(i * 10, (i + 1) * 10));
            }
        }
        Fragment fragment = new CollectFragment(list);
        Bundle bundle = new Bundle();
        // Every page gets the same page count, current index and block index; only pageIndex and
        // isLastPage differ from page to page.
        bundle.putInt("pageNum", mpageNum);
        bundle.putInt("currentIndex", current_index);
        bundle.putBoolean("isLastPage", isLastPage);
        bundle.putInt("pageIndex", i);
        bundle.putInt("blockIndex", mBlockIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mpageNum;
    }
}
