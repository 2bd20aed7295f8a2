/*
 * Pages a list of live items into groups of ten for a ViewPager. Each page is a new
 * LiveItemFragment whose arguments carry its slice, its page index and two display flags. The
 * caller's page count drives the slicing, which assumes it equals the item count divided by ten,
 * rounded up: 25 items over 3 pages gives 10, 10 and 5.
 */
package com.garveren.mylauncher3.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.garveren.mylauncher3.fragments.LiveItemFragment;
import com.garveren.mylauncher3.model.LiveItemData;

import java.util.ArrayList;

public class LiveViewPagerAdapter extends FragmentStatePagerAdapter {
    protected static final String TAG = LiveViewPagerAdapter.class.getSimpleName();

    private ArrayList<LiveItemData> mLiveItemDatas = new ArrayList<>();
    private int mpageNum;
    private boolean mshowAllItem = false;
    private boolean iscleanVersion = true;

    /**
     * The list is copied, so the pages show the items as they were when the adapter was built.
     */
    public LiveViewPagerAdapter(Context context, FragmentManager fm, ArrayList<LiveItemData> mlist, int pageNum, boolean showAllItem, boolean isCleanVersion) {
        super(fm);
        mLiveItemDatas.clear();
        iscleanVersion = isCleanVersion;
        mLiveItemDatas.addAll(mlist);
        mpageNum = pageNum;
        mshowAllItem = showAllItem;
        Log.d(TAG, "LiveViewPagerAdapter: " + mLiveItemDatas.size());
    }

    @Override
    public int getCount() {
        return mpageNum;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new LiveItemFragment();
        ArrayList<LiveItemData> tmp = new ArrayList<>();
        if (mpageNum == 1) {
            tmp.addAll(mLiveItemDatas);
        } else {
            // The last page takes whatever remains from i*10, so it can hold fewer than ten items;
            // if the list has fewer than i*10 items, subList throws.
            if ((i + 1) == mpageNum) {
                //最后一页
                tmp.addAll(mLiveItemDatas.subList(i * 10, mLiveItemDatas.size()));
            } else if (i == 0 && mpageNum > 1) {
                //第一页有10个应用
                tmp.addAll(mLiveItemDatas.subList(0, 10));
            } else {
                //中间页面是10个应用
                tmp.addAll(mLiveItemDatas.subList(i * 10, (i + 1) * 10));
            }
        }
        Bundle bundle = new Bundle();
        // The slice travels inside the fragment's arguments as a parcelable list, which requires
        // LiveItemData to be Parcelable.
        bundle.putParcelableArrayList("liveItems", tmp);
        bundle.putBoolean("showAllItem", mshowAllItem);
        bundle.putBoolean("isCleanVersion", iscleanVersion);
        bundle.putInt("pageIndex", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * POSITION_NONE tells the ViewPager that no existing page keeps its place, so
     * notifyDataSetChanged makes it drop and rebuild every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
