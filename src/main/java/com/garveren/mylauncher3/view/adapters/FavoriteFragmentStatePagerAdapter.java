/*
 * Splits a list of favorite apps into pages of BLOCK_NUM items and gives each page a
 * FavoriteItemFragment holding its own slice. It also keeps a list of live fragments indexed by
 * page: getItem fills an entry and destroyItem empties it. That list lets toggleSelectVisibility
 * reach the fragment of one page. targetIndexInBlocks is passed unchanged to every fragment.
 */
package com.garveren.mylauncher3.view.adapters;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.fragments.FavoriteItemFragment;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public static final int BLOCK_NUM = 10;
    private static final String TAG = FavoriteFragmentStatePagerAdapter.class.getSimpleName();
    private List<Appitem> mAppitemList = new ArrayList<>();
    private int targetIndexInBlocks = -1;
    private List<FavoriteItemFragment> mFavoriteItemFragments = new ArrayList<>();
    public FavoriteFragmentStatePagerAdapter(int targetIndexInBlocks,@NonNull FragmentManager fm, List<Appitem> appitemList) {
        super(fm);
        this.targetIndexInBlocks = targetIndexInBlocks;
        // The caller's items are copied into this adapter's own list, so the page slices do not
        // change when the caller edits its list.
        mAppitemList.clear();
        mAppitemList.addAll(appitemList);
        mFavoriteItemFragments.clear();
    }
    /**
     * i is the page position. A fragment created again replaces the entry for its page, and the
     * entry is null while its page is destroyed.
     */
    public void toggleSelectVisibility(int position,boolean isSelect){
        for (int i = 0; i < mFavoriteItemFragments.size(); i++) {
            if (i==position){
                FavoriteItemFragment favoriteItemFragment = mFavoriteItemFragments.get(i);
                if (favoriteItemFragment != null) {
                    favoriteItemFragment.toggleSelectVisibility(isSelect);
                }
                break;
            }
        }
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<Appitem> appitemList;
        Log.d(TAG, "getItem: getCount()="+getCount());
        // The last page takes whatever items remain
        if (getCount()==position+1){
            // Example: 23 items give 3 pages, and page 2 takes subList(20, 23), which holds 3
            // items.
            appitemList = mAppitemList.subList(position*BLOCK_NUM, mAppitemList.size());
        }else {
            // Full pages take exactly BLOCK_NUM items; page 1 takes items 10 to 19. The slice is a
            // view of mAppitemList, not a copy.
            appitemList = mAppitemList.subList(position*BLOCK_NUM, (position+1)*BLOCK_NUM);
        }
        FavoriteItemFragment favoriteItemFragment = new FavoriteItemFragment(position, targetIndexInBlocks, appitemList);
        putFragment(position, favoriteItemFragment);
        return favoriteItemFragment;
    }

    private void putFragment(int position, FavoriteItemFragment fragment) {
        // Pages can be created out of order. Padding with null lets set work at any position, so
        // creating page 2 first grows the list to three entries.
        while (mFavoriteItemFragments.size() <= position) {
            mFavoriteItemFragments.add(null);
        }
        mFavoriteItemFragments.set(position, fragment);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // The entry is cleared only if it still holds this fragment, so a newer fragment stored
        // for the same page is kept.
        if (position < mFavoriteItemFragments.size() && mFavoriteItemFragments.get(position) == object) {
            mFavoriteItemFragments.set(position, null);
        }
    }

    @Override
    public int getCount() {
        // Rounds up: 20 items give 2 pages, 21 give 3, and an empty list gives 0.
        return mAppitemList.size()%BLOCK_NUM ==0?mAppitemList.size()/BLOCK_NUM:mAppitemList.size()/BLOCK_NUM+1;
    }
}
