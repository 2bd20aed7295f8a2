/*
 * Shows a full-screen, paged grid of the apps collected into one numbered block, which the
 * "collectblock" extra selects. onCreate registers the activity as the fragments' update callback
 * and queues a background load. That load refills allCollectItem from LauncherController and posts
 * initView to the UI thread, which sets the page count, rebuilds the ViewPager adapter and
 * restores the page. Fragments call update with a page and index to trigger the same reload. The
 * other members drive a ten-slot button grid, adding an app through ShowAllApp (request 1000,
 * result 1001) and an un-collect dialog, and both write their changes through AppItemDao.
 */
package com.garveren.mylauncher3.activitys;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.adapter.CollectViewPagerAdapter;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.fragments.CollectFragment;
import com.garveren.mylauncher3.fragments.CollectFragmentUpdate;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.view.MyCollectButton;
import com.rd.PageIndicatorView;

import java.util.List;
import java.util.concurrent.Executor;

public class CollectActivity extends FragmentActivity implements CollectFragmentUpdate {

    private static final String TAG = "CollectActivity";
    private LauncherController mLauncherController = null;
    /**
     * Collected items for the block that initData loads on the calling thread. onActivityResult
     * and the dialog look items up in it by position or package.
     */
    private List<AppItem> allItem = null;
    /**
     * Written on the background executor by getLocatData and read on the UI thread by initView,
     * which runs only after getLocatData posts it.
     */
    private List<AppItem> allCollectItem = null;
    private MyCollectButton[] mMyButton = null;
    /**
     * Number of ViewPager pages that initView computes and passes to the adapter.
     */
    private int mPageNum = 0;
    @BindView(R.id.vp_live_activity)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;
    private CollectViewPagerAdapter mCollectViewPagerAdapter;
    /**
     * Index handed to the adapter when it is rebuilt. Only update changes it.
     */
    private int mCurrentIndex;
    /**
     * Block number from the intent, 0 when the extra is absent. Only the values 1 to 6 match a
     * per-block flag pair in the switch statements.
     */
    private int mBlockIndex;
    /**
     * Shared background executor from the thread pool singleton. Data loads run here so that
     * database reads stay off the UI thread.
     */
    private Executor mExecutor = ThreadPoolManager.getInstance().getBackgroundExecutorService();
    /**
     * -1 means there is no page to restore. update sets it to the page the calling fragment
     * reports.
     */
    private int mCurrentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        // Static registration, so any CollectFragment can call back into update on this activity.
        CollectFragment.setCollectFragmentUpdate(this);
        if (getIntent() != null) {
            mBlockIndex = getIntent().getIntExtra("collectblock", 0);
        }
        mExecutor.execute(getLocatData);
    }

    /**
     * Fills ten buttons from a fresh load. Slots below the list size show the app, the slot equal
     * to the size becomes "add", and later slots are hidden. For example, with 3 apps, slots 0 to
     * 2 show apps, slot 3 is add and slots 4 to 9 are invisible.
     */
    private void initData() {
        Drawable mDrawable = getResources().getDrawable(R.drawable.add_collect_icon);
        mLauncherController = new LauncherController(this);
        if (allItem != null)
            allItem.clear();
        allItem = mLauncherController.LoadAllCollectedAppData(mBlockIndex);
        AppItem appItem;
        for (int i = 0; i < 10; i++) {
            // A new item for each slot, so the add slot's tag carries its own "add" title without
            // changing a loaded item.
            appItem = new AppItem();
            if (allItem != null && allItem.size() > (i)) {
                appItem = allItem.get(i);
                if (appItem != null) {
                    mMyButton[i].clearAnimation();
                    mMyButton[i].setIconBackgroundDrawable(null);
                    mMyButton[i].setVisibility(View.VISIBLE);
                    PackageManager pm = getPackageManager();
                    String appName = "";
                    // Looks up the label through PackageManager. If the package is not installed,
                    // the button shows an empty name.
                    try {
                        ApplicationInfo ai = pm.getApplicationInfo(appItem._packageName, PackageManager.GET_META_DATA);
                        appName = pm.getApplicationLabel(ai).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    mMyButton[i].setTextViewText(appName);
                    mMyButton[i].setIconBackgroundDrawable(new BitmapDrawable(appItem._icon));
                    mMyButton[i].setTag(appItem);
                }
            } else if (i == allItem.size()) {
                // the slot after the last app becomes the "add" button
                mMyButton[i].clearAnimation();
                mMyButton[i].setVisibility(View.VISIBLE);
                mMyButton[i].setIconBackgroundDrawable(mDrawable);
                mMyButton[i].setTextViewText(getString(R.string.add_app));
                appItem._title = "add";
                mMyButton[i].setTag(appItem);

            } else {
                mMyButton[i].clearAnimation();
                mMyButton[i].setIconBackgroundDrawable(mDrawable);
                mMyButton[i].setVisibility(View.INVISIBLE);
            }
            // The click handler reads the slot's tag. An "add" tag opens ShowAllApp in collect
            // mode with request 1000. Any other tag launches the package's launch intent, but only
            // when the package has one.
            mMyButton[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppItem item = (AppItem) v.getTag();
                    if (item != null) {
                        if (item._title.equals("add")) {
                            Intent localIntent = new Intent(CollectActivity.this, ShowAllApp.class);
                            localIntent.putExtra("collect", true);
                            startActivityForResult(localIntent, 1000);
                        } else {
                            PackageManager packageManager = getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(item._packageName);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Only a 1001 result for request 1000 is handled. Other results, or a cancel, change
        // nothing.
        if (requestCode == 1000 && resultCode == 1001) {
            String packageName = data.getStringExtra("packageName");
            String appName = data.getStringExtra("appName");
            Log.d(TAG, "onActivityResult: packageName=" + packageName);
            int count = allItem.size();
            // Searches allItem for the returned package. The first match is updated and the loop
            // then breaks.
            for (int i = 0; i < count; i++) {
                AppItem appItem = allItem.get(i);
                if (appItem != null && appItem._packageName.equals(packageName)) {
                    AppItemDao mCManager = new AppItemDao(this);
                    // The new item goes after the block's current sort index. For example, if the
                    // DAO returns 4, the item is stored with index 5.
                    int i_index = mCManager.getBlockCollectSortIndex(mBlockIndex);
                    i_index++;
                    // Blocks 1 to 6 each have their own flag and index fields. For any other block
                    // number, no field is set, but the update still runs.
                    switch (mBlockIndex) {
                        case 1:
                            appItem._is_block_1_Collected = true;
                            appItem._block_1_Collect_Index = i_index;
                            break;
                        case 2:
                            appItem._is_block_2_Collected = true;
                            appItem._block_2_Collect_Index = i_index;
                            break;
                        case 3:
                            appItem._is_block_3_Collected = true;
                            appItem._block_3_Collect_Index = i_index;
                            break;
                        case 4:
                            appItem._is_block_4_Collected = true;
                            appItem._block_4_Collect_Index = i_index;
                            break;
                        case 5:
                            appItem._is_block_5_Collected = true;
                            appItem._block_5_Collect_Index = i_index;
                            break;
                        case 6:
                            appItem._is_block_6_Collected = true;
                            appItem._block_6_Collect_Index = i_index;
                            break;
                    }
                    Log.e(TAG, "###########_moviesIndex=" + i_index);
                    // Persists the change, closes the database, then redraws the grid from a fresh
                    // load.
                    mCManager.update(appItem, appItem._id);
                    mCManager.closeDatabase();
                    initData();
                    break;
                }
            }
        }
    }

    MaterialDialog materialDialog;

    /**
     * Builds the confirmation dialog once and reuses the same instance on later calls.
     */
    protected void dialog() {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(CollectActivity.this)
                    .content(R.string.un_favorite_msg)
                    .title(R.string.un_favorite_title)
                    .positiveText(R.string.btn_sure)
                    .negativeText(R.string.btn_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The confirm action un-collects the item whose button has focus, if
                            // that slot holds a loaded item. It clears that block's flag, resets
                            // the index to 0, saves, and redraws.
                            for (int i = 0; i < mMyButton.length; i++) {
                                if (mMyButton[i].isFocused() && allItem.size() > i) {
                                    AppItem item = allItem.get(i);
                                    switch (mBlockIndex) {
                                        case 1:
                                            item._is_block_1_Collected = false;
                                            item._block_1_Collect_Index = 0;
                                            break;
                                        case 2:
                                            item._is_block_2_Collected = false;
                                            item._block_2_Collect_Index = 0;
                                            break;
                                        case 3:
                                            item._is_block_3_Collected = false;
                                            item._block_3_Collect_Index = 0;
                                            break;
                                        case 4:
                                            item._is_block_4_Collected = false;
                                            item._block_4_Collect_Index = 0;
                                            break;
                                        case 5:
                                            item._is_block_5_Collected = false;
                                            item._block_5_Collect_Index = 0;
                                            break;
                                        case 6:
                                            item._is_block_6_Collected = false;
                                            item._block_6_Collect_Index = 0;
                                            break;
                                    }
                                    AppItemDao mCManager = new AppItemDao(CollectActivity.this);
                                    mCManager.update(item, item._id);
                                    mCManager.closeDatabase();
                                    initData();
                                    break;
                                }
                            }
                        }
                    }).build();
        }

        // Title and content text sizes are set again before each show: 22dp for the title and 20dp
        // for the content.
        if (materialDialog != null && !materialDialog.isShowing()) {
            TextView textView = materialDialog.getTitleView();
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }
            textView = materialDialog.getContentView();
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }
            materialDialog.show();
        }
    }

    /**
     * Runs on the executor. It replaces allCollectItem with a fresh load for the block, then hands
     * off to the UI thread, because only that thread may touch views.
     */
    private Runnable getLocatData = new Runnable() {
        @Override
        public void run() {
            mLauncherController = new LauncherController(getApplicationContext());
            if (allCollectItem != null) {
                allCollectItem.clear();
            }
            allCollectItem = mLauncherController.LoadAllCollectedAppData(mBlockIndex);
            Log.d(TAG, "getLocatData: allCollectItem.size()=" + allCollectItem.size());
            runOnUiThread(initView);
        }
    };

    private Runnable initView = new Runnable() {
        @Override
        public void run() {
            // Up to 9 items fit on one page. Larger lists get size/10 + 1 pages, since both
            // branches compute the same value. For example, 10 items give 2 pages and 25 items
            // give 3.
            if (allCollectItem.size() <= 9) {
                mPageNum = 1;
            } else {
                if (allCollectItem.size() % 10 == 0) {
                    mPageNum = allCollectItem.size() / 10 + 1;
                } else {
                    mPageNum = allCollectItem.size() / 10 + 1;
                }
            }
            // The adapter is rebuilt on every load, so the fragments receive the new list, the
            // page count and the last index.
            mCollectViewPagerAdapter = new CollectViewPagerAdapter(getSupportFragmentManager(),
                    allCollectItem, mPageNum, mCurrentIndex, mBlockIndex);
            mViewPager.setAdapter(mCollectViewPagerAdapter);
            // Restores the reported page. When the size is a multiple of ten, it moves one page
            // forward if size/10 exceeds that page, otherwise one back. For example, with 20 items
            // and page 1, 2 > 1 selects page 2. With 20 items and page 2, it selects page 1.
            if (mCurrentPage != -1) {
                if (allCollectItem.size() % 10 == 0) {
                    if (allCollectItem.size() / 10 > mCurrentPage) {
                        mViewPager.setCurrentItem(mCurrentPage + 1);
                    } else {
                        mViewPager.setCurrentItem(mCurrentPage - 1);
                    }
                } else {
                    mViewPager.setCurrentItem(mCurrentPage);
                }
            }
            // mPageNum is at least 1 after the branch above, so the indicator is shown on every
            // load.
            if (mPageNum > 0) {
                mPageIndicatorView.setVisibility(View.VISIBLE);
            }
            // Binds the indicator to the pager that now holds the new adapter.
            mPageIndicatorView.setViewPager(mViewPager);
        }
    };

    /**
     * Callback from the fragments. It stores the page and index for initView to use, then reloads
     * the data in the background.
     */
    @Override
    public void update(int page, int index) {
        mCurrentPage = page;
        mCurrentIndex = index;
        mExecutor.execute(getLocatData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog so that its window does not outlive the activity.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }

}
