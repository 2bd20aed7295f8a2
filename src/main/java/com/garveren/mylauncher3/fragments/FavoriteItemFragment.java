/*
 * Shows one page of favorite apps as a five-column grid of Appitem rows. The constructor supplies
 * the page index, a target block index and the items. onSaveInstanceState keeps only their
 * database ids plus both indexes, and onCreateView reloads each Appitem through DbController
 * before initView builds the adapter with the page index. toggleSelectVisibility forwards to that
 * adapter.
 */
package com.garveren.mylauncher3.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.adapters.FavoriteItemAdapter;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItemFragment extends Fragment {
    private static final String TAG = FavoriteItemFragment.class.getSimpleName();
    private RecyclerView.LayoutManager mLayoutManager;
    private FavoriteItemAdapter mFavoriteItemAdapter;
    private PackageManager mPackageManager;
    private List<BlockViewImpl> mBlockViewList = new ArrayList<>();
    /**
     * Holds -1 until the constructor sets it. It is saved with the page and restored as 0 if the
     * bundle lacks the key.
     */
    private int mTargetIndexInBlocks = -1;
    @BindView(R.id.rc_apps_item)
    RecyclerView rc_apps_item;
    private List<Appitem> mAppitemList = new ArrayList<>();

    private int pageIndex;

    /**
     * Used on framework recreation, in which case every field is restored from the saved bundle in
     * onCreateView.
     */
    public FavoriteItemFragment() {
    }


    public FavoriteItemFragment(int pageIndex, int targetIndexInBlocks, List<Appitem> appitemList) {
        this.pageIndex = pageIndex;
        mAppitemList.clear();
        mAppitemList.addAll(appitemList);
        mTargetIndexInBlocks = targetIndexInBlocks;
    }


    /**
     * mFavoriteItemAdapter is only created in initView, so this must be called after onCreateView
     * has built the view. Before that the adapter is null.
     */
    public void toggleSelectVisibility(boolean visibility) {
        mFavoriteItemAdapter.toggleSelection(visibility);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only ids are saved, in list order. For example, items with ids 5, 9 and 12 become {5, 9,
        // 12} and are reloaded in that order, so the restored page shows the database's current
        // state of those rows.
        long[] idList = new long[mAppitemList.size()];
        for (int i = 0; i < mAppitemList.size(); i++) {
            idList[i] = mAppitemList.get(i).getId();
        }
        outState.putLongArray("AppitemList", idList);
        outState.putInt("TargetIndexInBlocks", mTargetIndexInBlocks);
        outState.putInt("PageIndex", pageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mPackageManager = context.getPackageManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        if (container == null) return v;

        if (savedInstanceState != null) {
            long[] ids = savedInstanceState.getLongArray("AppitemList");
            mAppitemList = new ArrayList<>();
            // The list is rebuilt by loading each saved id from the Appitem box, keeping the saved
            // order.
            for (long id : ids) mAppitemList.add(DbController.getInstance().getAppItemDao().load(id));
            mTargetIndexInBlocks = savedInstanceState.getInt("TargetIndexInBlocks");
            // Falls back to the constructor's value when the key is absent, unlike
            // TargetIndexInBlocks above, which falls back to 0.
            pageIndex = savedInstanceState.getInt("PageIndex", pageIndex);
        }

        v = inflater.inflate(R.layout.fragment_appsitems, container, false);
        ButterKnife.bind(this, v);
        initView();

        return v;
    }

    private void initView() {
        mFavoriteItemAdapter = new FavoriteItemAdapter(getActivity(), pageIndex, mAppitemList);
        // Set before setAdapter below, because RecyclerView rejects a change to stable ids once
        // the adapter has registered observers.
        mFavoriteItemAdapter.setHasStableIds(true);
        mLayoutManager = new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false);
        rc_apps_item.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Negative right and bottom offsets make neighbouring cells overlap by 20 pixels
                // both across and down.
                outRect.right = -20;
                outRect.bottom = -20;
            }
        });

        rc_apps_item.setItemAnimator(null);
        rc_apps_item.setLayoutManager(mLayoutManager);
        rc_apps_item.setAdapter(mFavoriteItemAdapter);
    }
}
