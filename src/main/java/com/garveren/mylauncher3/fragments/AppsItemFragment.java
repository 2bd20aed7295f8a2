/*
 * Shows a list of BoxApps as a five-column vertical grid and redraws matching cells when the
 * hosting activity reports an install. The list arrives through the constructor and is written to
 * the saved-state bundle as a parcelable list. On recreation, onCreateView reads it back before
 * initView builds the adapter, layout manager and decoration around it. onReceiveInstall, the
 * AppsActivity callback, finds positions by package name and asks the adapter to redraw them.
 */
package com.garveren.mylauncher3.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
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

import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.activitys.AppsActivity;
import com.garveren.mylauncher3.model.apps2.BoxApps;
import com.garveren.mylauncher3.view.adapters.AppsItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppsItemFragment extends Fragment implements AppsActivity.IDataFromActivityToFragment {

    private static final String TAG = "AppsItemFragment";
    /**
     * The constructor copies the caller's entries into this list, so adding to or removing from
     * the caller's list later does not affect it. On restore, the bundle's list replaces it
     * entirely.
     */
    private List<BoxApps> mItemsList = new ArrayList<>();
    private AppsItemAdapter mAppsItemAdapter;

    private Context mContext;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.rc_apps_item)
    RecyclerView rc_apps_item;

    /**
     * Used when the framework recreates the fragment. The list then stays empty until onCreateView
     * reads it from the saved bundle.
     */
    public AppsItemFragment() {
        super();
    }

    public AppsItemFragment(List<BoxApps> itemsList) {
        super();
        mItemsList.clear();
        mItemsList.addAll(itemsList);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Wrapped in a new ArrayList because putParcelableArrayList takes an ArrayList while the
        // field is declared as a List. BoxApps must be Parcelable for this call to compile.
        outState.putParcelableArrayList("Items", new ArrayList<>(mItemsList));
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        // Without a parent container nothing is inflated, initView never runs, and
        // mAppsItemAdapter stays null.
        if (container == null) return v;

        // After recreation the constructor's list is gone, so the bundle's copy takes its place
        // before the adapter is built from it.
        if (savedInstanceState != null) {
            mItemsList = savedInstanceState.getParcelableArrayList("Items");
            Log.d(TAG, "onCreateView: get savedInstanceState");
        }

        v = inflater.inflate(R.layout.fragment_appsitems, container, false);
        ButterKnife.bind(this, v);
        initView(v);
        return v;
    }

    private void initView(View v) {

        mAppsItemAdapter = new AppsItemAdapter(getActivity(), mItemsList);
        // Five columns with vertical scrolling, so for example 12 items fill rows of 5, 5 and 2.
        layoutManager = new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false);
        rc_apps_item.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                // A negative bottom offset pulls each following row up by 20 pixels, so rows
                // overlap.
                outRect.bottom = -20;
            }
        });
        // With no animator, notifyItemChanged redraws a cell in place instead of running the
        // default change animation.
        rc_apps_item.setItemAnimator(null);
        rc_apps_item.setLayoutManager(layoutManager);
        rc_apps_item.setAdapter(mAppsItemAdapter);
    }

    @Override
    public void onReceiveInstall(String packageName) {
        // The loop does not stop at the first match, so every position with this package name is
        // refreshed. The toast below shows even when no row matches.
        for (int i = 0; i < mItemsList.size(); i++) {
            if (mItemsList.get(i).getPackageName().equals(packageName)) {
                mAppsItemAdapter.notifyItemChanged(i);
                Log.d(TAG, "onReceiveInstall: " + packageName);
                Log.d(TAG, "onReceiveInstall: i=" + i);
            }
        }
        ToastUtils.show(R.string.install_status_complete);
    }
}
