/*
 * Home screen activity for a launcher driven mainly by D-pad and remote keys. It builds its pages
 * from DbController's app items (one home page, then apps pages of up to ten items each), routes
 * every key through the tool bars, edit mode and the current page, and launches either an
 * installed app or a built-in feature chosen by the item's tag. A package broadcast receiver keeps
 * the app database in step with installs and removals and then rebuilds the pages. Download,
 * update and advert callbacks are passed on to the pages. onCreate starts the database init in the
 * background; the pages exist only after onDataInitComplete runs initPagesView, and page
 * navigation relies on mPages, mCurrentViewPage and currentPageIndex staying in step.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.URLUtil;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.garveren.mylauncher3.activitys.AppsActivity;
import com.garveren.mylauncher3.activitys.AppsManagerActivity;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.FavoriteActivity;
import com.garveren.mylauncher3.activitys.GuidanceActivity;
import com.garveren.mylauncher3.activitys.MoreAppActivity;
import com.garveren.mylauncher3.activitys.ShortcutSetting;
import com.garveren.mylauncher3.constants.BlockConstants;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.data.AppitemListViewModel;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.model.block.AppInfo;
import com.garveren.mylauncher3.model.block.Datas;
import com.garveren.mylauncher3.utils.AdvertisementUtil;
import com.garveren.mylauncher3.utils.AdvertisementUtil2;
import com.garveren.mylauncher3.utils.AutoStartAppUtil;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.DownloadUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;
import com.garveren.mylauncher3.utils.SysProp;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.AppsPageView;
import com.garveren.mylauncher3.view.BaseViewPage;
import com.garveren.mylauncher3.view.HomePageView;
import com.garveren.mylauncher3.view.HomePagerAdapter;
import com.garveren.mylauncher3.view.IPageView;
import com.garveren.mylauncher3.view.marqueeview.MarqueeView;
import com.garveren.mylauncher3.view.toolsbar.ToolBarView;
import com.garveren.mylauncher3.view.utils.BarsManager;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.widgets.NetworkStatus;
import com.garveren.mylauncher3.widgets.Weather;
import com.tmall.ultraviewpager.UltraViewPagerView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each callback interface it implements is answered by passing the call on to the pages in mPages,
 * to the BarsManager, or to the tool bar views, so this activity is the hub between DbController,
 * the download and update helpers, and the page views.
 */
public class MainActivity extends RxAppCompatActivity implements LifecycleOwner,
        BarsManager.IBars, View.OnClickListener, DownloadUtil.IDownloadListener,
        UpdateController.IUpdate, AdvertisementUtil2.IADUpdate,
        View.OnLongClickListener, IPageView, NetworkStatus.INetworkStatusChange, DbController.IData {

    private static final String TAG = "MainActivity";

    private static final int OPERATION_INIT_HOMEPAGE_VIEW = 0x000;

    /**
     * Message codes for UIHandler.
     */
    private static final int BAR_OPERATION_DISMISS_TOP_BAR = 0x00A;
    private static final int BAR_OPERATION_DISMISS_BOTTOM_BAR = 0x014;
    private static final int BAR_OPERATION_DISPLAY_TOP_BAR = 0x00B;
    private static final int BAR_OPERATION_DISPLAY_BOTTOM_BAR = 0x015;
    private static final int BAR_OPERATION_DISMISS_ALL_BARS = 0x01E;
    /**
     * Handled by UIHandler, which flips the edit-mode view while holding the BarsManager's
     * animation lock.
     */
    private static final int TOGGLE_DISPLAY_EDIT_MODE_VIEW = 0x028;

    @BindView(R.id.toolbarview_up)
    ToolBarView toolbarview_up;

    @BindView(R.id.toolbarview_down)
    ToolBarView toolbarview_down;
    @BindView(R.id.root_view)
    ConstraintLayout root_view;

    /**
     * Passed to NetworkStatus in onCreate, which then drives this icon.
     */
    @BindView(R.id.iv_network_status)
    ImageView iv_network_status;

    /**
     * The three date and clock views are rewritten once a second by initDateAndClockView.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_date_of_week)
    TextView tv_date_of_week;
    @BindView(R.id.tv_digitalClock)
    TextView tv_digitalClock;

    /**
     * Weather fills the icon and temperature views; the activity only hands them over in onCreate.
     */
    @BindView(R.id.iv_weathericon)
    ImageView iv_weathericon;
    @BindView(R.id.tv_weathertemperature)
    TextView tv_weathertemperature;
    /**
     * Started in onStart and stopped in onStop, so the marquee scrolls only while the activity is
     * visible.
     */
    @BindView(R.id.advertisement_marqueeview)
    MarqueeView advertisement_marqueeview;

    /**
     * Holds the shown or hidden state of the top bar, the bottom bar and the edit-mode view;
     * dispatchKeyEvent reads it to decide who gets each key.
     */
    private BarsManager mBarsManager;
    /**
     * mActivity and mContext are both set to this in onCreate and are used as the context for new
     * pages, dialogs and intents.
     */
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Bar show and hide requests are posted here rather than run at once, so they run on the main
     * looper in the order they were sent; the delayed scroll callbacks and key runnables also go
     * through it.
     */
    private UIHandler mUIHandler;
    /**
     * Created in onCreate before NetworkStatus is set up, because NetworkStatus receives this same
     * instance.
     */
    protected UpdateController mUpdateController;

    /**
     * Registered in onCreate and unregistered in onDestroy, so package changes are only tracked
     * while this activity exists.
     */
    private PackageActionReceiver mPackageActionReceiver;

    /**
     * An inner, non-static class, so it can reach the activity's resources and bindToLifecycle.
     * Each broadcast starts a fresh Observable that does the package lookups and database writes
     * on the io scheduler, then rebuilds the pages on the main thread only when an item is
     * emitted. Broadcasts whose action is neither ACTION_PACKAGE_ADDED nor ACTION_PACKAGE_REMOVED,
     * including ACTION_PACKAGE_REPLACED from the filter, emit nothing.
     */
    public class PackageActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without this guard, the equals calls on the action below would throw on a broadcast
            // that has no action.
            if (intent.getAction() == null) {
                return;
            }
            Observable.create(new ObservableOnSubscribe<Intent>() {
                @Override
                public void subscribe(ObservableEmitter<Intent> emitter) throws Exception {
                    Log.i(TAG, "subscribe: action=" + intent.getAction());
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        // Package broadcasts carry a URI such as package:com.example.app; its
                        // scheme-specific part, com.example.app, is the package name. A missing
                        // URI leaves the name empty, and the check below then stops processing.
                        String packageName = "";
                        if (intent.getData() != null) {
                            packageName = intent.getData().getEncodedSchemeSpecificPart();
                        }
                        if (TextUtils.isEmpty(packageName) || context == null) {
                            Log.w(TAG, "onReceive: packageName is empty or context == null");
                            return;
                        }
                        // Installing over the launcher itself never adds an item. When
                        // SharePreferenceUtil reports a different product flavor, it resets the
                        // app database, clears the default preferences and deletes the app's files
                        // before recording the new flavor. It returns without emitting, so the
                        // pages are not rebuilt from here.
                        if (packageName.equals("com.garveren.mylauncher3")) {
                            //判断是替换安装
                            if (SharePreferenceUtil.isDiffProductFlavor()) {
                                Log.i(TAG, "subscribe : DiffProductFlavor");
                                DbController.getInstance().restoreDefaultDatabase();
                                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
                                preference.edit().clear().apply();

                                // listFiles can return null, which is checked. Only top-level
                                // entries are removed; a non-empty subdirectory fails to delete
                                // and is only logged.
                                final File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
                                if (files != null) {
                                    for (final File file : files) {
                                        if (!file.delete()) {
                                            Log.e(TAG, "InitAppItemDB: delete file fail ");
                                            Log.i(TAG, "InitAppItemDB: name->" + file.getName());
                                        }
                                    }
                                }
                                SharePreferenceUtil.setProductFlavor();
                            }
                            return;
                        } else if ("com.google.android.apps.inputmethod.zhuyin".equals(packageName)) {
                            return;
                        } else if ("com.android.inputmethod.latin".equals(packageName)) {
                            return;
                        } else {
                            Log.i(TAG, String.format("onReceive: 安装了: %s" + " 包名的程序", packageName));
                        }
                        // A package with no launch intent has no launcher activity, so it gets no
                        // item.
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager == null) {
                            return;
                        }

                        Intent intentpack = packageManager.getLaunchIntentForPackage(packageName);
                        if (intentpack == null) {
                            return;
                        } else {
                            // A disabled application is skipped. A NameNotFoundException is only
                            // printed, and processing goes on with the resolved activity.
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                                if (packageInfo.applicationInfo.enabled == false) {
                                    return;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // resolveActivity supplies the activity class name and the label that are
                        // stored on the item. When it returns null, nothing is written and nothing
                        // is emitted.
                        ResolveInfo resolveInfo = packageManager.resolveActivity(intentpack, 0);
                        if (resolveInfo != null) {
                            String classNmae = resolveInfo.activityInfo.name;
                            // An item found by package name is updated in place, so its sort
                            // index, tag and position are kept; a reinstalled app that was marked
                            // unavailable becomes available again here.
                            Appitem appitem = DbController.getInstance().getAppitemByPackageName(packageName);
                            String title = resolveInfo.loadLabel(packageManager).toString();
                            if (appitem != null) {
                                Log.i(TAG, "subscribe: 应用已安装，正在更新");
                                appitem.setClassName(classNmae);
                                appitem.setTitle(title);
                                appitem.setIsAvilible(true);
                                // The row is written first and the in-memory list updated after,
                                // so the rebuild triggered by the emission sees both.
                                appitem.setIcon(DbController.getInstance().getAppIcon(packageName, packageManager));
                                DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
                                DbController.getInstance().updateAppitemInList(appitem);
                            } else {
                                Log.i(TAG, "subscribe: 安装了新应用");
                                // A new item gets its title from the resolved activity and falls
                                // back to the application label when that title is empty.
                                Appitem newAppitem = new Appitem();
                                newAppitem.setTitle(title);
                                newAppitem.setClassName(classNmae);
                                newAppitem.setPackageName(resolveInfo.activityInfo.packageName);
                                newAppitem.setIsAvilible(true);

                                if (TextUtils.isEmpty(newAppitem.getTitle())) {
                                    ApplicationInfo applicationInfo;
                                    try {
                                        applicationInfo = packageManager.getApplicationInfo(newAppitem.getPackageName(), 0);
                                        newAppitem.setTitle(packageManager.getApplicationLabel(applicationInfo).toString());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A new item has no background id yet. If a resource name is set,
                                // it is looked up as a drawable, and an unknown name returns 0 and
                                // leaves the id unset; otherwise DbController picks the next
                                // apps-page background by its own rule.
                                if (newAppitem.getBackgroundResId() == 0) {
                                    if (!TextUtils.isEmpty(newAppitem.getBackgroundRes())) {
                                        int bgRes = getResources().getIdentifier(newAppitem.getBackgroundRes(), "drawable", BaseApplication.getInstance().getPackageName());
                                        if (bgRes != 0) {
                                            newAppitem.setBackgroundResId(bgRes);
                                        }
                                    } else {
                                        //根据规则为app_page分配图标样式
                                        newAppitem.setBackgroundResId(DbController.getInstance().getNextAppPageBackgroundRes());
                                    }
                                }
                                // The new item goes to the end of the ordering. For example, if
                                // the highest sort index so far is 23, both its sort index and its
                                // tag number become 24.
                                int maxSortIndex = DbController.getInstance().getAppItmMaxSortIndex();
                                maxSortIndex += 1;
                                newAppitem.setSortIndex(maxSortIndex);
                                newAppitem.setTagNum(maxSortIndex);
                                newAppitem.setAppType(11);
                                newAppitem.setIcon(DbController.getInstance().getAppIcon(packageName, packageManager));
                                DbController.getInstance().getAppItemDao().insertOrReplace(newAppitem);
                                DbController.getInstance().addAppitemToList(newAppitem);
                            }
                            // Emitted only after the database and in-memory list are updated, so
                            // the main-thread rebuild shows the new item.
                            emitter.onNext(intent);
                        }
                    } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        // Removal takes the package name from the data URI in the same way as
                        // installation.
                        String packageName = "";
                        if (intent.getData() != null) {
                            packageName = intent.getData().getEncodedSchemeSpecificPart();
                        }
                        if (TextUtils.isEmpty(packageName) || context == null) {
                            Log.w(TAG, "onReceive: packageName is empty or context == null");
                            return;
                        }
                        if (packageName.equals("com.garveren.mylauncher3")) {
                            return;
                        }
                        // EXTRA_REPLACING is true when the removal is part of an update, and the
                        // install broadcast that follows updates the existing item; skipping here
                        // keeps the item from being hidden in between.
                        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                            return;
                        }
                        Log.i(TAG, String.format("onReceive: 卸载了: %s 包名的程序", packageName));
                        Appitem appitem = DbController.getInstance().getAppitemByPackageName(packageName);
                        // Only available items whose appType is above 3 are changed; other
                        // available items are left untouched and nothing is emitted. A removed app
                        // is kept as an unavailable row with its shortcut cleared, rather than
                        // deleted, so a later install finds it by package name and reuses it.
                        if (appitem != null && appitem.getIsAvilible()) {
                            if (appitem.getAppType() > 3) {
                                appitem.setIsAvilible(false);
                                appitem.setShortcut(0);
                                DbController.getInstance().setAppitemUnAvilible(appitem.getSortIndex());
                                DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
                                emitter.onNext(intent);
                            }
                        } else {
                            Log.i(TAG, "subscribe: 应用已卸载，取消");
                            emitter.onNext(null);
                        }
                    }
                }
            })
                    .compose(MainActivity.this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Intent>() {
                        @Override
                        public void accept(Intent intent) throws Exception {
                            if (intent != null) {
                                // Rebuilds every page from DbController's current item list.
                                updatePagesView();
                            } else {
                                Log.d(TAG, "accept: intent == null");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Log.w(TAG, "accept: " + throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Index into both mPages and the pager's items. It is reset to 0 on every rebuild, wraps
     * around in movePrePage and moveNextPage, and stops at 0 in movePrePageUntillHomePage.
     */
    private int currentPageIndex = 0;
    /**
     * The page that receives forwarded key events and focus calls. It is null until the first page
     * build, and several methods check for that.
     */
    protected BaseViewPage mCurrentViewPage;
    /**
     * After a build, index 0 is always the home page, followed by the apps pages in sort order.
     * Several callbacks use mPages.get(0) as the home page.
     */
    protected List<BaseViewPage> mPages = new ArrayList<>();
    /**
     * Holds the home page's scroll view, added when the pages are built. The scroll methods use
     * only index 0 and do nothing while the list is empty.
     */
    private List<HorizontalScrollView> mHorizontalScrollViews = new ArrayList<>();
    /**
     * While true, dispatchKeyEvent swallows every key and shows a toast. It is set in
     * dispatchKeyEvent's edit-mode branch and cleared at the end of initPagesView.
     */
    private boolean isViewRestoreToDefault = false;

    @BindView(R.id.vp_main_page) //这个是Android第三方控件TmallView
            UltraViewPagerView mViewPager;
    /**
     * A new adapter is created on every rebuild and set on mViewPager.
     */
    PagerAdapter homePagerAdapter;
    /**
     * Runs parallel to mPages: the home page is wrapped in an inflated scroll layout, and each
     * apps page is added as itself, so pager item i shows mPages.get(i).
     */
    List<View> mPageViews;

    /**
     * Set by longPressRunnable and cleared on the next center or confirm key release, so that
     * release does not also count as a click.
     */
    private boolean isLongPress = false;

    private AppitemListViewModel mModel;

    /**
     * Counts BACK presses made outside edit mode. doubleBackRunnable resets it to 0 after the
     * long-press timeout, and a second press within that window pushes it above 1, which sends
     * focus to the first page.
     */
    private int BackPresstime = 0;

    /**
     * The order matters: the views must be bound before anything uses them, and setIData registers
     * this activity before InitAppItemDB starts on the background executor, so onDataInitComplete
     * can reach it. The pages are built only in that callback, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "start init: ");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered before the background init starts, so the init cannot finish before this
        // activity is listening.
        DbController.getInstance().setIData(this);
        ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                DbController.getInstance().InitAppItemDB();
            }
        });

        // The handler is created here on the main thread, so the messages it handles run on the
        // main looper.
        mUIHandler = new UIHandler(this);
        mBarsManager = new BarsManager(this);
        registerReceiver();
        mContext = this;
        mActivity = this;
        mUpdateController = new UpdateController(this);

        // mUpdateController is created on the line above because NetworkStatus receives it here.
        NetworkStatus.getInstance().initNetworkStatusBarView(this, iv_network_status, mUpdateController);
        new Weather(iv_weathericon, tv_weathertemperature).getData();//天气播放控制
        new AdvertisementUtil(this).startDisplayAdvertisement(advertisement_marqueeview);
        // The first clock update comes one second after this call, when the interval first ticks.
        initDateAndClockView();

        SystemUtil.closeAllAutoApps();

        AutoStartAppUtil.getInstance().
                startAppOnBoot();
    }

    /**
     * Every second it reads the current time and rewrites the clock, date and weekday views.
     * DateFormat's k pattern is the hour 1 to 24 with no leading zero, so 09:05 shows as 9:05 and
     * 00:30 as 24:30. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the
     * day_of_week array needs seven entries starting at Sunday; Wednesday, 4, reads index 3. The
     * ticks are bound to the lifecycle.
     */
    private void initDateAndClockView() {
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(System.currentTimeMillis());
                        tv_digitalClock.setText(DateFormat.format("k:mm", c));
                        tv_date.setText(DateFormat.format("yyyy/MM/dd", c));
                        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
                        tv_date_of_week.setText(getResources().getStringArray(R.array.day_of_week)[day_of_week - 1]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Rebuilds the pages on the calling thread from DbController's in-memory items and resets to
     * the first page. Unavailable items are dropped. Home-page items go to the single
     * HomePageView, and every other item except appType 50 goes to the apps pages, ten per page.
     * This runs after package broadcasts; initPagesView does the same work for the first build.
     */
    private void updatePagesView() {
        mPages.clear();
        mHorizontalScrollViews.clear();
        List<Appitem> appitemList = DbController.getInstance().getAllAppItems();
        List<Appitem> homePageAppitemList = new ArrayList<>();
        List<Appitem> appsPageAppitemList = new ArrayList<>();
        for (Appitem appitem : appitemList) {
            if (!appitem.getIsAvilible()) {
                continue;//不可用的应用不加入初始化的列表中
            }
            if (appitem.isHomePageItem()) {
                homePageAppitemList.add(appitem);
            } else {
                if (appitem.getAppType() != 50) {
                    //背景不加入appitems中
                    appsPageAppitemList.add(appitem);
                }
            }
        }
        Log.d(TAG, "updatePagesView: homePageAppitemList.size()=" + homePageAppitemList.size());
        HomePageView homePageView = new HomePageView(this.getLifecycle(), mActivity, 999,
                2, homePageAppitemList);
        mCurrentViewPage = homePageView;
        currentPageIndex = 0;
        mPages.add(homePageView);

        if (!appsPageAppitemList.isEmpty()) {
            Log.d(TAG, "updatePagesView: appsPageAppitemList.size()=" + appsPageAppitemList.size());
            int pageSize;
            List<Appitem> curentPageitems = new ArrayList<>();
            // Splits the apps items into pages of ten. For example, 20 items give exactly 2 full
            // pages, 0-9 and 10-19. 23 items give 23 / 10 + 1 = 3 pages, the last holding items
            // 20-22 only.
            if (appsPageAppitemList.size() % 10 == 0) {
                pageSize = appsPageAppitemList.size() / 10;
                for (int index = 0; index < pageSize; index++) {
                    //判断是否为有效页的Item
                    curentPageitems.addAll(appsPageAppitemList.subList(index * 10, (index + 1) * 10));
                    final AppsPageView appsPageView = new AppsPageView(mActivity, curentPageitems);
                    mPages.add(appsPageView);
                    curentPageitems.clear();
                }
            } else {
                pageSize = appsPageAppitemList.size() / 10 + 1;
                for (int index = 0; index < pageSize; index++) {
                    //判断是否为有效页的Item
                    if (index == pageSize - 1) {
                        //处理最后一页未填满的情况
                        curentPageitems.addAll(
                                appsPageAppitemList.subList(index * 10, appsPageAppitemList.size()));
                    } else {
                        curentPageitems.addAll(appsPageAppitemList.subList(index * 10, (index + 1) * 10));
                    }
                    final AppsPageView appsPageView = new AppsPageView(mActivity, curentPageitems);
                    mPages.add(appsPageView);
                    curentPageitems.clear();
                }
            }

            Log.d(TAG, "accept: AppsPage Size=" + pageSize);
        }
        Log.d(TAG, "accept: All Pages.size()=" + mPages.size());
        mPageViews = new ArrayList<>();
        for (BaseViewPage page : mPages) {
            if (page instanceof HomePageView) {
                // The home page goes inside a horizontal scroll view from main_page_view; that
                // scroll view is saved so getScrollX, smoothScrollBy and the other scroll methods
                // can move it.
                final View view = getLayoutInflater().inflate(R.layout.main_page_view, null);
                HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view_main_page);
                mHorizontalScrollViews.add(horizontalScrollView);
                LinearLayout linearLayout = view.findViewById(R.id.ll_main_page_items);
                // Empties the container first, so it holds only the home page.
                linearLayout.removeAllViews();
                linearLayout.addView(page);
                mPageViews.add(view);
                Log.d(TAG, "accept: add HomePageView");
            } else {
                Log.d(TAG, "accept: add AppsPageView");
                mPageViews.add(page);
            }
        }

        // The pager gets a new adapter; listeners are cleared before mOnPageChangeListener is
        // added, so only one is ever registered.
        homePagerAdapter = new HomePagerAdapter(mPageViews);
        homePagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(homePagerAdapter);
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        while (currentPageIndex >= mPageViews.size()) {
            currentPageIndex = 0;
            mViewPager.setCurrentItem(currentPageIndex, false);
        }
    }

    /**
     * The first build of the pages, run from onDataInitComplete. Observable.just takes the item
     * list as it stands when this method is called, on the caller's thread; the building itself
     * happens in the consumer on the main thread. It uses the same filtering and ten-per-page
     * split as updatePagesView. It then shows the first page, clears isViewRestoreToDefault and
     * reports the activity fully drawn. Any exception while building goes to the error consumer,
     * which runs resetDataAndViews and so restores the default database.
     */
    private void initPagesView() {
        Log.i(TAG, "initPagesView: ");
        Observable.just(DbController.getInstance().getAllAppItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<Appitem>>() {
                    @Override
                    public void accept(List<Appitem> appitemList) throws Exception {
                        Log.d(TAG, "initPagesView: appitemList.size()=" + appitemList.size());

                        currentPageIndex = 0;
                        mPages.clear();
                        mHorizontalScrollViews.clear();
                        List<Appitem> homePageAppitemList = new ArrayList<>();
                        List<Appitem> appsPageAppitemList = new ArrayList<>();
                        for (Appitem appitem : appitemList) {
                            if (!appitem.getIsAvilible()) {
                                continue;//不可用的应用不加入初始化的列表中
                            }
                            if (appitem.isHomePageItem()) {
                                homePageAppitemList.add(appitem);
                            } else {
                                if (appitem.getAppType() != 50) {
                                    //背景不加入appitems中
                                    appsPageAppitemList.add(appitem);
                                }
                            }
                        }
                        HomePageView homePageView = new HomePageView(MainActivity.this.getLifecycle(),
                                mActivity, 999, 2, homePageAppitemList);

                        mCurrentViewPage = homePageView;
                        mPages.add(homePageView);

                        if (!appsPageAppitemList.isEmpty()) {
                            Log.d(TAG, "accept: appsPageAppitemList.size()=" + appsPageAppitemList.size());
                            int pageSize;
                            List<Appitem> curentPageitems = new ArrayList<>();
                            if (appsPageAppitemList.size() % 10 == 0) {
                                pageSize = appsPageAppitemList.size() / 10;
                                for (int index = 0; index < pageSize; index++) {
                                    //判断是否为有效页的Item
                                    curentPageitems.addAll(appsPageAppitemList.subList(index * 10, (index + 1) * 10));
                                    final AppsPageView appsPageView = new AppsPageView(mActivity, curentPageitems);
                                    mPages.add(appsPageView);
                                    curentPageitems.clear();
                                }
                            } else {
                                pageSize = appsPageAppitemList.size() / 10 + 1;
                                for (int index = 0; index < pageSize; index++) {
                                    //判断是否为有效页的Item
                                    if (index == pageSize - 1) {
                                        //处理最后一页未填满的情况
                                        curentPageitems.addAll(
                                                appsPageAppitemList.subList(index * 10, appsPageAppitemList.size()));
                                    } else {
                                        curentPageitems.addAll(appsPageAppitemList.subList(index * 10, (index + 1) * 10));
                                    }
                                    final AppsPageView appsPageView = new AppsPageView(mActivity, curentPageitems);
                                    mPages.add(appsPageView);
                                    curentPageitems.clear();
                                }
                            }

                            Log.d(TAG, "accept: AppsPage Size=" + pageSize);
                        }
                        Log.d(TAG, "accept: All Pages.size()=" + mPages.size());
                        mPageViews = new ArrayList<>();
                        for (BaseViewPage page : mPages) {
                            if (page instanceof HomePageView) {
                                final View view = getLayoutInflater().inflate(R.layout.main_page_view, null);
                                HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view_main_page);
                                mHorizontalScrollViews.add(horizontalScrollView);
                                LinearLayout linearLayout = view.findViewById(R.id.ll_main_page_items);
                                linearLayout.addView(page);
                                mPageViews.add(view);
                                Log.d(TAG, "accept: add HomePageView");
                            } else {
                                Log.d(TAG, "accept: add AppsPageView");
                                mPageViews.add(page);
                            }
                        }
                        Log.d(TAG, "accept: mPageViews.size()=" + mPageViews.size());
                        homePagerAdapter = new HomePagerAdapter(mPageViews);
                        // Clears the pager's existing child views before the new adapter is set.
                        mViewPager.removeAllViews();
                        mViewPager.setAdapter(homePagerAdapter);
                        // currentPageIndex was reset to 0 above, and mPageViews always holds at
                        // least the home view, so the pager is moved to the first page.
                        while (currentPageIndex >= mPageViews.size()) {
                            currentPageIndex--;
                        }
                        mViewPager.setCurrentItem(currentPageIndex, false);
                        mViewPager.clearOnPageChangeListeners();
                        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
                        // Keys are accepted again from here on, after a reset to defaults has
                        // rebuilt the pages.
                        isViewRestoreToDefault = false;
                        Log.d(TAG, "start init: end");
                        reportFullyDrawn();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        resetDataAndViews();
                    }
                });
    }

    /**
     * Resumes the marquee and sets persist.ub_voice.running to false while the launcher is in
     * front; onStop sets it back to true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        if (advertisement_marqueeview != null) advertisement_marqueeview.startFlipping();
        SysProp.set("persist.ub_voice.running", "false");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
        if (advertisement_marqueeview != null) advertisement_marqueeview.stopFlipping();
        SysProp.set("persist.ub_voice.running", "true");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * addDataScheme("package") is required because package broadcasts carry a package: URI; a
     * filter with no data scheme does not match intents that have data.
     */
    private void registerReceiver() {
        mPackageActionReceiver = new PackageActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        registerReceiver(mPackageActionReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mPackageActionReceiver != null) {
            unregisterReceiver(mPackageActionReceiver);
        }
    }

    /**
     * One second after each resume, on io, it checks the persist.sys.SettingWizard property. The
     * first time that property reads "complete", it starts GuidanceActivity and sets a flag in a
     * private preference file named after GuidanceActivity's class, so the guide is shown only
     * once. It uses the application context, and that is why FLAG_ACTIVITY_NEW_TASK is needed.
     * Each resume also refreshes the foreground of every built page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d(TAG, "check whether SettingWizard is complete: ");
                        String result = SysProp.get("persist.sys.SettingWizard", "");
                        if ("complete".equals(result)) {
                            SharedPreferences sharedPreferences
                                    = BaseApplication.getInstance().getSharedPreferences(GuidanceActivity.class.getName(), Context.MODE_PRIVATE);
                            boolean isDisPlayed = sharedPreferences.getBoolean("isDisplayed", false);
                            if (!isDisPlayed) {
                                Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(), GuidanceActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                                sharedPreferences.edit().putBoolean("isDisplayed", true).apply();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        // Before the first page build, mPages is empty and nothing is refreshed.
        if (!mPages.isEmpty()) {
            for (BaseViewPage page : mPages) {
                Log.d(TAG, "onResume: updateBlockForegroundView");
                page.updateBlockForegroundView(2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: ");
    }

    /**
     * New block data from UpdateController is passed to every page; before the first build there
     * are none to receive it.
     */
    @Override
    public void onUpdate(Datas datas) {
        Log.d(TAG, "onUpdate: ");
        if (!mPages.isEmpty()) {
            for (BaseViewPage page : mPages) {
                page.updateBlockData(datas);
            }
        }
    }

    /**
     * Only the home page, at index 0, shows the advert block.
     */
    @Override
    public void updateBlockAdView() {
        Log.i(TAG, "updateBlockAdView: ");
        if (!mPages.isEmpty()) {
            mPages.get(0).updateADBlockView();
        }
    }

    @Override
    public void taskStart(int tag) {
        Log.d(TAG, "taskStart: ");
    }

    /**
     * Download progress goes to every page along with the download's tag, so each page can update
     * the block that carries that tag.
     */
    @Override
    public void progress(int progress, int tag) {
        Log.d(TAG, "progress: " + progress);
        if (!mPages.isEmpty()) {
            for (BaseViewPage page : mPages) {
                page.updateBlockView(progress, tag);
            }
        }
    }

    @Override
    public void taskEnd(EndCause cause, int tag) {
        Log.d(TAG, "taskEnd: " + cause);
    }

    /**
     * Status changes are passed on to every page in the same way as progress.
     */
    @Override
    public void onStatusChange(DownloadUtil.Status status, int tag) {
        if (!mPages.isEmpty()) {
            for (BaseViewPage page : mPages) {
                page.updateBlockView(status, tag);
            }
        }
    }

    @Override
    public void cancelAllViewsAnimation() {
        if (mCurrentViewPage != null) mCurrentViewPage.cancelAllViewAnimation();
    }

    @Override
    public void initCurrentBlockFocusView() {
        if (mCurrentViewPage != null) {
            mCurrentViewPage.initCurrentBlockFocusView();
        }
    }

    /**
     * Reached through the IData hook registered in onCreate, and it builds the pages for the first
     * time.
     */
    @Override
    public void onDataInitComplete() {
        Log.i(TAG, "onDataInitComplete: ");
        initPagesView();
    }

    /**
     * Consumes the long click for any view tagged with an Appitem, even when nothing happens.
     * Nothing happens when there is no current page or its last child is still in its shake
     * animation. In edit mode, only items with a sort index from 3 to 49 inclusive open the
     * change-app dialog, so sort index 2 is ignored and 3 or 49 open it. Views without an Appitem
     * tag return false and fall through to normal handling.
     */
    @Override
    public boolean onLongClick(View view) {
        Log.d(TAG, "onLongClick: ");
        Object obj = view.getTag();
        if (obj instanceof Appitem) {
            Appitem appitem = (Appitem) obj;
            Log.d(TAG, "onLongClick: " + appitem.getSortIndex());
            Log.d(TAG, "onLongClick: " + appitem.getTitle());
            if (mCurrentViewPage == null || mCurrentViewPage.lastChildInShakeAnimation()) {
                return true;
            }
            if (isEditMode() && appitem.getSortIndex() > 2 && appitem.getSortIndex() <= 49) {
                DialogUtil.getInstance().showChangeAppDialog(this, appitem);
            }
            return true;
        }
        return false;
    }

    /**
     * Launches an item. When the item names both a package and a class and DbController confirms
     * the package is installed and usable, the package's launch intent starts and nothing else
     * runs. Otherwise the item's tag number selects a built-in action in the switch below. A null
     * item, for example a shortcut key with nothing bound, is ignored.
     */
    public void onClick(final Appitem appitem) {
        if (appitem == null) return;
        Log.d(TAG, "onClick: SortIndex()=" + appitem.getSortIndex());
        Log.d(TAG, "onClick: TagNum()=" + appitem.getTagNum());
        final String packageName = appitem.getPackageName();
        final String className = appitem.getClassName();
        Log.d(TAG, "onClick: packageName=" + packageName);
        Log.d(TAG, "onClick: className=" + className);
        if ((!TextUtils.isEmpty(packageName))
                && (!TextUtils.isEmpty(className))) {
            //第一步，验证当前包是否已安装，且为可用状态
            ActivityInfo activityInfo = DbController.getInstance().verifyPackage(appitem);
            if (activityInfo != null) {
                Intent intent =
                        getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
                return;
            }
        }
        switch (appitem.getTagNum()) {
            // Runs on a background thread because it blocks on a latch. A click while another host
            // check is running is dropped entirely. The socket check's result arrives on the main
            // thread and releases the latch; doFinally clears the connecting flag whether the
            // check succeeds or fails. If the wait times out, the decision below uses whatever
            // connected state NetworkStatus already held.
            case BlockConstants.TAG.LIVE_ACTIVITY:
                //网络app相关页面
                ThreadPoolManager.getInstance().
                        getBackgroundExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkStatus.getInstance().isConnectingToHost()) {
                            Log.i(TAG, "onClick:fetching network status break ");
                            return;
                        } else {
                            NetworkStatus.getInstance().setConnectingToHost(true);
                        }
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // Each check times out after 1000 ms, and the wait below allows 2000 ms.
                        // the setting that moves every request moves this check too
                        HttpUrl checkUrl = NetWork.toServer(HttpUrl.get("http://www.google.com"));
                        InternetObservingSettings settings = InternetObservingSettings.builder().
                                initialInterval(5).
                                interval(1000).
                                timeout(1000).
                                strategy(new SocketInternetObservingStrategy()).
                                host(checkUrl.host()).
                                port(checkUrl.port()).
                                build();
                        Single<Boolean> single = ReactiveNetwork.checkInternetConnectivity(settings);
                        single.doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                NetworkStatus.getInstance().setConnectingToHost(false);
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(isConnectedToHost -> {
                                            Log.d(TAG, "onClick: isConnectedToHost=" + isConnectedToHost);
                                            countDownLatch.countDown();
                                            NetworkStatus.getInstance().setConnectedToHost(isConnectedToHost);
                                        }
                                        , throwable -> {
                                            countDownLatch.countDown();
                                            NetworkStatus.getInstance().setConnectedToHost(false);
                                        });

                        try {
                            Log.i(TAG, "callOK: wait start");
                            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // When the host is reachable, AppsActivity opens with the tag under
                        // "targetBlock"; otherwise FavoriteActivity opens with the tag under
                        // "targetTagNum". The two screens read their tag under these different
                        // extra keys.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (NetworkStatus.getInstance().isConnectedToHost()) {
                                    // The disclaimer is shown for each tag until it is accepted
                                    // once; accepting clears the flag and then opens the same
                                    // screen as the branch without a dialog.
                                    if (SharePreferenceUtil.isShowDisclaimerDialog(appitem.getTagNum())) {
                                        DialogUtil.getInstance().getDisclaimerDialog(mActivity, new MaterialDialog.
                                                SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                SharePreferenceUtil.setDisclaimerDialogShow(appitem.getTagNum(), false);
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("targetBlock", appitem.getTagNum());
                                                Intent intent = new Intent(getApplicationContext(), AppsActivity.class);
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("targetBlock", appitem.getTagNum());
                                        Intent intent = new Intent(getApplicationContext(), AppsActivity.class);
                                        intent.putExtras(bundle);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("targetTagNum", appitem.getTagNum());
                                    Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });

                break;
            case BlockConstants.TAG.MY_FAVORITE:
                //收藏页面
                Bundle bundle = new Bundle();
                bundle.putInt("targetTagNum", appitem.getTagNum());
                Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Takes the advert URL from the home page. Only http or https URLs open a browser, and
            // the candidate browser packages are tried in a fixed order before a bare ACTION_VIEW,
            // whose ActivityNotFoundException is caught. An empty or non-network URL opens the
            // custom service screen instead, tagged as a main page block.
            case BlockConstants.TAG.AD:
                //ad page
                String url = "";
                if (!mPages.isEmpty()) {
                    url = mPages.get(0).getADBlockWebUrl();
                }
                Log.d(TAG, "onClick: url" + url);
                if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                    if (SystemUtil.isAvilible("com.garveren.browser")) {
                        Intent urlIntent = new Intent("com.garveren.browser.action.browser", Uri.parse(url));
                        ComponentName componentName = new ComponentName("com.garveren.browser",
                                "com.garveren.browser.BrowserActivity");
                        urlIntent.setComponent(componentName);
                        startActivity(urlIntent);
                    } else if (SystemUtil.isAvilible("com.android.chrome")) {
                        Intent chrome = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                        startActivity(chrome);
                    } else if (SystemUtil.isAvilible("com.android.browser")) {
                        Intent browser = new Intent();
                        browser.setAction(Intent.ACTION_VIEW);
                        browser.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        startActivity(browser);
                    } else {
                        Intent defaultBrowser = new Intent();
                        defaultBrowser.setAction(Intent.ACTION_VIEW);
                        try {
                            startActivity(defaultBrowser);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        Log.w(TAG, " Browser is not install ???");
                    }
                } else {
                    //打开客服
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("targetBlock", appitem.getTagNum());
                    bundle2.putString("blockType",
                            "main_page_block");
                    Intent intent2 =
                            new Intent(getApplicationContext(), CustomServiceActivity.class);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }

                break;
            // Checks the host in the same way as the live activity case, then on the UI thread: an
            // installed app market is launched; with no connection, a one-button dialog asks the
            // user to install it; with a connection, the download URLs stored for this tag are
            // used. An empty or missing URL list does nothing.
            case BlockConstants.TAG.APP_MARKET:
                //local app相关的item，相关的页面
                ThreadPoolManager.getInstance().
                        getBackgroundExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkStatus.getInstance().isConnectingToHost()) {
                            Log.i(TAG, "onClick:fetching network status break ");
                            return;
                        } else {
                            NetworkStatus.getInstance().setConnectingToHost(true);
                        }
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // the setting that moves every request moves this check too
                        HttpUrl checkUrl = NetWork.toServer(HttpUrl.get("http://www.google.com"));
                        InternetObservingSettings settings = InternetObservingSettings.builder().
                                initialInterval(5).
                                interval(1000).
                                timeout(1000).
                                strategy(new SocketInternetObservingStrategy()).
                                host(checkUrl.host()).
                                port(checkUrl.port()).
                                build();
                        Single<Boolean> single = ReactiveNetwork.checkInternetConnectivity(settings);
                        single.doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                NetworkStatus.getInstance().setConnectingToHost(false);
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(isConnectedToHost -> {
                                            Log.d(TAG, "onClick: isConnectedToHost=" + isConnectedToHost);
                                            countDownLatch.countDown();
                                            NetworkStatus.getInstance().setConnectedToHost(isConnectedToHost);
                                        }
                                        , throwable -> {
                                            countDownLatch.countDown();
                                            NetworkStatus.getInstance().setConnectedToHost(false);
                                        });

                        try {
                            Log.i(TAG, "callOK: wait start");
                            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<String> urls = FileUtil.getInstance().getDownloadUrlFromLocalFile(appitem.getTagNum());
                                String appmarketPackageName = BaseApplication.getInstance().getString(R.string.app_market_package_name);
                                if (SystemUtil.isAvilible(appmarketPackageName)) {
                                    Intent intent = getPackageManager().
                                            getLaunchIntentForPackage(appmarketPackageName);
                                    startActivity(intent);
                                } else if (!NetworkStatus.getInstance().isConnectedToHost()) {
                                    //未联网指引安装
                                    final MaterialDialog defaultCustomDialog = DialogUtil.
                                            getDefaultCustomDialog(mActivity);
                                    final View contentView = defaultCustomDialog.getCustomView();
                                    if (contentView != null) {
                                        ImageView iconView = contentView.findViewById(R.id.iv_material_dialog_icon);
                                        iconView.setVisibility(View.GONE);
                                        TextView titleView = contentView.findViewById(R.id.tv_material_dialog_title);
                                        titleView.setText(R.string.activity_add_dialog_title);
                                        TextView contentTextView = contentView.findViewById(R.id.tv_material_dialog_content);
                                        contentTextView.setText(getString(R.string.tips_please_install_appstore));
                                        TextView yesTextView = contentView.findViewById(R.id.tv_material_dialog_yes);
                                        TextView noTextView = contentView.findViewById(R.id.tv_material_dialog_no);
                                        noTextView.setVisibility(View.GONE);
                                        yesTextView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (defaultCustomDialog.isShowing()) {
                                                    defaultCustomDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                    defaultCustomDialog.show();
                                } else {
                                    //存在下载安装文件，在线下载，并安装
                                    if (urls == null || urls.isEmpty()) return;
                                    // Only the first page that contains this tag is used. If that
                                    // page's download is not yet running, the disclaimer dialog
                                    // starts a DownloadUtil for the URLs; otherwise a toast says
                                    // the download is already in progress.
                                    for (BaseViewPage page : mPages) {
                                        if (page.isChildListContainTag(appitem.getTagNum())) {
                                            if (!page.isAppDownloading(appitem.getTagNum())) {
                                                DialogUtil.getInstance().
                                                        getDisclaimerDialog(mActivity, new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog,
                                                                                DialogAction which) {
                                                                DownloadUtil downloadUtil =
                                                                        new DownloadUtil(mActivity, urls, appitem.getTagNum());
                                                                downloadUtil.downloadAndInstall();
                                                            }
                                                        });
                                            } else {
                                                ToastUtils.show(R.string.download_status_already_downloading);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            // Opens the first installed browser from a fixed list of packages, and falls back to a
            // bare ACTION_VIEW intent whose ActivityNotFoundException is caught.
            case BlockConstants.TAG.IE:
                //浏览器
                if (SystemUtil.isAvilible("com.garveren.browser")) {
                    Intent chrome = getPackageManager().getLaunchIntentForPackage("com.garveren.browser");
                    startActivity(chrome);
                } else if (SystemUtil.isAvilible("com.android.chrome")) {
                    Intent chrome = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    startActivity(chrome);
                } else if (SystemUtil.isAvilible("com.android.browser")) {
                    Intent browser = new Intent();
                    browser.setAction(Intent.ACTION_VIEW);
                    browser.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    startActivity(browser);
                } else {
                    Intent defaultBrowser = new Intent();
                    defaultBrowser.setAction(Intent.ACTION_VIEW);
                    try {
                        startActivity(defaultBrowser);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.w(TAG, " Browser is not install ???");
                }

                break;
            case BlockConstants.TAG.SETTING:

                Intent it = new Intent(Settings.ACTION_SETTINGS);
                startActivity(it);
                break;//settings

            case BlockConstants.TAG.CUSTOM_SERVICE:
                //打开客服
                Bundle bundle1 = new Bundle();
                bundle1.putInt("targetBlock", appitem.getTagNum());
                bundle1.putString("blockType",
                        "main_page_block");
                Intent intent1 =
                        new Intent(mContext, CustomServiceActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);

                break;
            // Every page receives the tag, so the page holding the boost block can run the
            // clean-up.
            case BlockConstants.TAG.SYSTEM_BOOST:
                //清理内存
                for (BaseViewPage page : mPages) {
                    page.clearMemory(appitem.getTagNum());
                }
                break;
            // SystemUtil.safeStart is given the launch intent for a fixed file manager package.
            case BlockConstants.TAG.FILE_MANAGER:
                //文件管理器
                SystemUtil.safeStart(SystemUtil.getPackagelaunchIntent("com.softwinner.TvdFileManager"));
                break;
            case BlockConstants.TAG.MORE_APPS:
                startActivityForResult(new Intent(getApplicationContext(), MoreAppActivity.class), 3);
                break;
            case BlockConstants.TAG.ACTIVITY_AUTO_START_APPS_MANAGER:
                startActivity(new Intent(getApplicationContext(), AppsManagerActivity.class));
                break;
            // Compares the version code stored locally for this tag with the installed version of
            // the auto-pair package. For example, stored 5 against installed 3 takes the download
            // path. A running download gives a toast and no dialog, and a freshly started download
            // also shows no dialog. In every other case, including no stored info, no newer
            // version, or no URLs, the pairing dialog is shown at the end.
            case BlockConstants.TAG.DIALOG_BLUETOOTH_AUTO_PAIR:
                //蓝牙自动配对
                AppInfo appInfo = FileUtil.getInstance().
                        getDownloadAppinfoFromLocalFile(appitem.getTagNum());
                boolean isShow = true;
                if (appInfo != null) {
                    long newVersionCode = appInfo.getVersionCode();
                    long currentVersionCode = SystemUtil.getApplicationVersionCode("com.example.android.autopair");
                    if (newVersionCode > currentVersionCode) {
                        //下载安装
                        List<String> urls = FileUtil.getInstance().getDownloadUrlFromLocalFile(appitem.getTagNum());
                        if (urls != null) {
                            for (BaseViewPage page : mPages) {
                                if (page.isChildListContainTag(appitem.getTagNum())) {
                                    if (page.isAppDownloading(appitem.getTagNum())) {
                                        isShow = false;
                                        ToastUtils.show(R.string.download_status_already_downloading);
                                    } else if (page.isAppDownloadFail(appitem.getTagNum())) {
                                        DialogUtil.getInstance().showBlueToothAutoPairDialog(this);
                                    } else {
                                        isShow = false;
                                        DownloadUtil downloadUtil =
                                                new DownloadUtil(mActivity, urls, appitem.getTagNum());
                                        downloadUtil.downloadAndInstall();
                                    }
                                    // Stops at the first page that holds the tag, so a download
                                    // starts at most once.
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isShow) {
                    DialogUtil.getInstance().showBlueToothAutoPairDialog(this);
                }
                break;
            case BlockConstants.TAG.ACTIVITY_SHORTCUT_SETTING:
                Intent personaSetIntent2 = new Intent(getApplicationContext(), ShortcutSetting.class);
                startActivity(personaSetIntent2);
                break;
            case BlockConstants.TAG.CHANGE_THEME:
                //切换深色/浅色主题
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleThemeChange();
                    }
                });

                break;
            // Starts a fixed external component directly; when it is not installed, the
            // ActivityNotFoundException becomes a toast.
            case BlockConstants.TAG.DNS:
                Intent personaSetIntent1 = new Intent();
                ComponentName componentName =
                        new ComponentName("com.weltevel.tv", "com.weltevel.tv.service.MainActivity");
                personaSetIntent1.setComponent(componentName);
                try {
                    startActivity(personaSetIntent1);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("应用未安装");
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the night bits of the current configuration and switches to the other mode: dark
     * becomes light and light becomes dark, while undefined becomes light. The choice is saved
     * with SharePreferenceUtil, and applyDayNight applies it to this activity now rather than
     * waiting for the next recreation.
     */
    private void handleThemeChange() {
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        Log.d(TAG, "handleThemeChange nightModeFlags: " + nightModeFlags);
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d(TAG, "handleThemeChange:current dark theme");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharePreferenceUtil.setNightTheme(false);
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                Log.d(TAG, "handleThemeChange:current light theme");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                SharePreferenceUtil.setNightTheme(true);
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharePreferenceUtil.setNightTheme(false);
                break;
        }
        getDelegate().applyDayNight();
    }

    /**
     * Only logs the new night-mode bits and UI-mode type; no view is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int nightModeFlags =
                newConfig.uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        int type =
                newConfig.uiMode &
                        Configuration.UI_MODE_TYPE_MASK;
        Log.d(TAG, "onConfigurationChanged type: " + type);
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d(TAG, "onConfigurationChanged: dark theme");
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                Log.d(TAG, "onConfigurationChanged: light theme");
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
    }

    /**
     * The click listener for views tagged with an Appitem; views with other tags are ignored.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        Object obj = view.getTag();
        if (obj instanceof Appitem) {
            Appitem appitem = (Appitem) obj;
            onClick(appitem);
        }
    }

    /**
     * ViewPage的移动，用于列表之间的轮换
     */

    @Override
    public void movePrePage() {
        Log.d(TAG, "movePrePage: ");
        if (mPages.size() == 1) {
            mHorizontalScrollViews.get(0).fullScroll(HorizontalScrollView.FOCUS_LEFT);
            return;
        }

        int prePagePositionInY = mCurrentViewPage.getCurrentFocusPositionInY();
        if (currentPageIndex == 0) {
            currentPageIndex = mPages.size() - 1;
        } else {
            currentPageIndex--;
        }
        Log.d(TAG, "movePrePage: mViewPager.getCurrentItem()=" + mViewPager.getCurrentItem());
        mViewPager.setCurrentItem(currentPageIndex, true);

        mCurrentViewPage = mPages.get(currentPageIndex);
        mCurrentViewPage.movePage(currentPageIndex == 0, KeyEvent.KEYCODE_DPAD_LEFT, prePagePositionInY);

    }

    /**
     * Mirror of movePrePage: it moves one page forward and wraps, so with 4 pages index 3 goes to
     * 0; a single page scrolls the home view to its end.
     */
    @Override
    public void moveNextPage() {

        Log.d(TAG, "moveNextPage: ");
        if (mPages.size() == 1) {
            mHorizontalScrollViews.get(0).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            return;
        }

        int prePagePositionInY = mCurrentViewPage.getCurrentFocusPositionInY();
        if (currentPageIndex == mPages.size() - 1) {
            currentPageIndex = 0;
        } else {
            currentPageIndex++;
        }
        mCurrentViewPage = mPages.get(currentPageIndex);
        mViewPager.setCurrentItem(currentPageIndex, true);
        mCurrentViewPage.movePage(currentPageIndex == 0, KeyEvent.KEYCODE_DPAD_RIGHT, prePagePositionInY);
    }

    /**
     * Bar dismissals are posted to the handler, so they take effect after this method has already
     * reset focus on the current page. It assumes mCurrentViewPage is set.
     */
    @Override
    public void comebackHomePage() {
        Log.d(TAG, "comebackHomePage: ");
        if (mBarsManager.isTopBarDisplayed()) {
            mUIHandler.sendEmptyMessage(BAR_OPERATION_DISMISS_TOP_BAR);

        }
        if (mBarsManager.isBottomBarDisplayed()) {
            mUIHandler.sendEmptyMessage(BAR_OPERATION_DISMISS_BOTTOM_BAR);
        }
        mCurrentViewPage.initCurrentBlockFocusView();
    }


    /**
     * Resets the back-press count even when already on the first page. Otherwise it plays the
     * current page's leaving animation, then jumps the pager to index 0 and tells the home page
     * the move came from BACK with a focus row of 0.
     */
    @Override
    public void comebackHomeFitstPage() {
        Log.d(TAG, "comebackHomeFitstPage: ");
        BackPresstime = 0;

        if (currentPageIndex == 0) return;
        if (mCurrentViewPage != null) {
            mCurrentViewPage.lastBlockViewAnimation();
            currentPageIndex = 0;
            mViewPager.setCurrentItem(0, true);
            mCurrentViewPage = mPages.get(0);
            mCurrentViewPage.movePage(true, KeyEvent.KEYCODE_BACK, 0);
        }
    }

    /**
     * Reports and moves the home page's horizontal scroll. getScrollX returns 0 before the pages
     * exist.
     */
    @Override
    public int getScrollX() {
        if (!mHorizontalScrollViews.isEmpty()) {
            return mHorizontalScrollViews.get(0).getScrollX();
        }
        return 0;
    }

    @Override
    public void smoothScrollBy(int x, int y) {
        if (!mHorizontalScrollViews.isEmpty()) {
            mHorizontalScrollViews.get(0).smoothScrollBy(x, y);
        }
    }

    /**
     * The Runnable is posted 300 ms after the scroll starts, and only when a scroll view exists;
     * with no pages it never runs. The other overload of smoothScrollTo behaves the same way.
     */
    @Override
    public void smoothScrollBy(int x, int y, Runnable r) {
        if (!mHorizontalScrollViews.isEmpty()) {
            mHorizontalScrollViews.get(0).smoothScrollBy(x, y);
            mUIHandler.postDelayed(r, 300);
        }
    }

    @Override
    public void smoothScrollTo(int x, int y) {
        if (!mHorizontalScrollViews.isEmpty()) {
            mHorizontalScrollViews.get(0).smoothScrollTo(x, y);
        }
    }

    @Override
    public void smoothScrollTo(int x, int y, Runnable r) {
        if (!mHorizontalScrollViews.isEmpty()) {
            mHorizontalScrollViews.get(0).smoothScrollTo(x, y);
            mUIHandler.postDelayed(r, 300);
        }
    }

    /**
     * fullScroll is posted 100 ms later on the scroll view's own queue instead of being called at
     * once; scrollToStart does the same toward the left.
     */
    @Override
    public void scrollToEnd() {
        if (!mHorizontalScrollViews.isEmpty()) {
            Log.d(TAG, "scrollToEnd: ");
            final HorizontalScrollView scrollView = mHorizontalScrollViews.get(0);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);
        }
    }

    @Override
    public void scrollToStart() {
        if (!mHorizontalScrollViews.isEmpty()) {
            Log.d(TAG, "scrollToStart: ");
            final HorizontalScrollView scrollView = mHorizontalScrollViews.get(0);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                }
            }, 100);
        }
    }

    /**
     * The bars can be opened only when the database holds items for that bar.
     */
    @Override
    public final boolean canMoveUp() {
        return DbController.getInstance().isUpToolBarItemExist();
    }

    @Override
    public final boolean canMoveDown() {
        return DbController.getInstance().isDownToolBarItemExist();
    }

    /**
     * Any edit-mode focus is cleared before the top bar is shown.
     */
    @Override
    public void moveUp() {
        if (mBarsManager.isEditModeViewDisplaying()) {
            clearEditModeFocus();
        }
        mUIHandler.sendEmptyMessage(BAR_OPERATION_DISPLAY_TOP_BAR);
    }

    /**
     * While the edit-mode view is showing, DOWN moves focus onto it and the bottom bar is not
     * shown.
     */
    @Override
    public void moveDown() {
        if (mBarsManager.isEditModeViewDisplaying()) {
            requestEditModeFocus();
        } else {
            mUIHandler.sendEmptyMessage(BAR_OPERATION_DISPLAY_BOTTOM_BAR);
        }


    }

    /**
     * Steps one page back without wrapping and stops at the home page. For example, index 2
     * becomes 1 and index 0 stays 0. doubleBackRunnable uses it for a single BACK press.
     */
    @Override
    public void movePrePageUntillHomePage() {
        if (currentPageIndex == 0) return;
        if (mCurrentViewPage != null) {
            int PrePagePosition = mCurrentViewPage.getCurrentFocusPositionInY();
            currentPageIndex--;
            mViewPager.setCurrentItem(currentPageIndex, true);
            mCurrentViewPage = mPages.get(currentPageIndex);
            mCurrentViewPage.movePage(currentPageIndex == 0, KeyEvent.KEYCODE_DPAD_LEFT, PrePagePosition);
        }
    }

    /**
     * The handler runs messages in the order they were sent, so any open bar is dismissed before
     * the edit-mode view is toggled.
     */
    @Override
    public void toggleEditModeByMenuKey() {
        if (mBarsManager.isTopBarDisplayed()) {
            mUIHandler.sendEmptyMessage(BAR_OPERATION_DISMISS_TOP_BAR);
        }
        if (mBarsManager.isBottomBarDisplayed()) {
            mUIHandler.sendEmptyMessage(BAR_OPERATION_DISMISS_BOTTOM_BAR);
        }
        mUIHandler.sendEmptyMessage(TOGGLE_DISPLAY_EDIT_MODE_VIEW);
    }

    @Override
    public boolean isEditModeFocus() {
        return mBarsManager.isEditModeViewFocus();
    }

    @Override
    public boolean isEditMode() {
        return mBarsManager.isEditModeViewDisplaying();
    }

    @Override
    public void requestEditModeFocus() {
        mBarsManager.requestEditModeFocus();
    }

    @Override
    public void clearEditModeFocus() {
        mBarsManager.clearEditModeFocus();

    }

    /**
     * A connected Ethernet link shows the cable icons on both bars; every other case, including
     * disconnected, shows the Wi-Fi icons.
     */
    @Override
    public void onNetworkChange(boolean isConnected, int type) {
        if (isConnected && type == ConnectivityManager.TYPE_ETHERNET) {
            toolbarview_up.updateNetworkStatusIcon(getString(R.string.bar_network_setting),
                    R.drawable.ic_bar_cable_network_setting_focused,
                    R.drawable.ic_bar_cable_network_setting_unfocus);
            toolbarview_down.updateNetworkStatusIcon(getString(R.string.bar_network_setting),
                    R.drawable.ic_bar_cable_network_setting_focused,
                    R.drawable.ic_bar_cable_network_setting_unfocus);
        } else {
            toolbarview_up.updateNetworkStatusIcon(getString(R.string.bar_wifi_setting),
                    R.drawable.ic_bar_wifi_setting_focused,
                    R.drawable.ic_bar_wifi_setting_unfocus);
            toolbarview_down.updateNetworkStatusIcon(getString(R.string.bar_wifi_setting),
                    R.drawable.ic_bar_wifi_setting_focused,
                    R.drawable.ic_bar_wifi_setting_unfocus);
            //处理变成wifi连接的UI更新
        }
    }

    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * destroyed activity alive. Messages that arrive after the activity has been collected are
     * logged and dropped.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<MainActivity> mWeakReference;

        UIHandler(MainActivity mMainActivity) {
            mWeakReference = new WeakReference<>(mMainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity mMainActivity = mWeakReference.get();
            if (mMainActivity == null) {
                Log.e(TAG, "handlerMessage: mMainActivity may be destroyed");
                return;
            }
            switch (msg.what) {
                case OPERATION_INIT_HOMEPAGE_VIEW:

                    break;

                case BAR_OPERATION_DISMISS_TOP_BAR:
                    mMainActivity.mBarsManager.showTopBar(false);
                    break;
                case BAR_OPERATION_DISMISS_BOTTOM_BAR:
                    mMainActivity.mBarsManager.showBottomBar(false);
                    break;
                case BAR_OPERATION_DISPLAY_TOP_BAR:
                    mMainActivity.mBarsManager.showTopBar(true);
                    mMainActivity.toolbarview_up.setOnFocus();
                    break;
                case BAR_OPERATION_DISPLAY_BOTTOM_BAR:
                    mMainActivity.mBarsManager.showBottomBar(true);
                    mMainActivity.toolbarview_down.setOnFocus();
                    break;

                case BAR_OPERATION_DISMISS_ALL_BARS:
                    mMainActivity.mBarsManager.dismissAllBars();
                    break;

                case TOGGLE_DISPLAY_EDIT_MODE_VIEW:
                    // Reads the current state and flips it while holding BarsManager's
                    // editModeAnimationLock, so the check and the toggle happen as one step for
                    // any other holder of that lock.
                    synchronized (mMainActivity.mBarsManager.editModeAnimationLock) {
                        mMainActivity.mBarsManager.toggleEditModeView(
                                !mMainActivity.mBarsManager.isEditModeViewDisplaying());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The central key router. A key is dropped while a restore is running. On key down, center
     * only schedules the long press, the settings key opens system settings, 0 clears the
     * shortcuts, and 1 to 9 launch shortcuts. Navigation keys then go, in order, to nothing while
     * a bar is animating, to an open top or bottom bar, to the first page after a double BACK, or
     * to the current page. On release, center and confirm keys go through the same chain unless a
     * long press fired. Anything not consumed reaches the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: " + event.getAction());
        Log.d(TAG, "dispatchKeyEvent: " + event.getFlags());
        if (isViewRestoreToDefault) {//always  consume event before view initialization
            ToastUtils.show(R.string.edit_mode_restoring_to_default);
            Log.i(TAG, "dispatchKeyEvent: ViewRestoreToDefault");
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Only the first down of a held key schedules the long press, so auto-repeat downs
                // do not reschedule it. The down is consumed either way, so a short press acts
                // only on release.
                if (event.getRepeatCount() == 0) {
                    mUIHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            }
            if (event.getKeyCode() == 137) {//打开系统设置
                Intent it = new Intent(Settings.ACTION_SETTINGS);
                startActivity(it);
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                //清除所有快捷键
                Intent it = new Intent(getApplicationContext(), ShortcutSetting.class);
                it.putExtra("clearAllShortcutKeys", true);
                startActivity(it);
                return true;
            }

            // KEYCODE_1 to KEYCODE_9 are consecutive codes and map to shortcut slots 1 to 9.
            if (event.getKeyCode() > KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                //跳转快捷键数字1到9
                startActivityByShortcutKey(event.getKeyCode());
                return true;
            }

            // Each BACK outside edit mode adds to the count and schedules doubleBackRunnable. For
            // example, one BACK gives a count of 1, so the key goes to the page and one page is
            // stepped back after the timeout. A second BACK before then gives 2 and jumps to the
            // first page.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!mBarsManager.isEditModeViewDisplaying()) {
                    BackPresstime++;
                    mUIHandler.postDelayed(doubleBackRunnable, ViewConfiguration.getLongPressTimeout());
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Keys that arrive while a bar animates are consumed and lost, not queued.
                if (mBarsManager.isToolBarInAnimation()) {
                    //等待定时器动画执行完毕，消除之前的按键操作
                    return true;
                }
                if (mBarsManager.isTopBarDisplayed()) {
                    toolbarview_up.onKeyDown(event.getKeyCode(), event);
                    return true;
                }
                if (mBarsManager.isBottomBarDisplayed()) {
                    toolbarview_down.onKeyDown(event.getKeyCode(), event);
                    return true;
                }
                if (mBarsManager.isEditModeViewDisplaying()) {
                    if (mBarsManager.isEditModeViewFocus()) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                            Log.d(TAG, "dispatchKeyEvent: ");
                            clearEditModeFocus();
                            isViewRestoreToDefault = true;
                            return true;
                        }
                    }
                }

                // Any navigation key pressed while the count is above 1 triggers the jump, and
                // comebackHomeFitstPage resets the count.
                if (BackPresstime > 1) {
                    if (mCurrentViewPage != null) comebackHomeFitstPage();
                    return true;
                }

                if (mCurrentViewPage != null) {
                    mCurrentViewPage.onKeyDown(event.getKeyCode(), event);
                    return true;
                }
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Releasing a center or confirm key cancels a pending long press. If the long press
            // already fired, the flag is cleared and the release falls through to the default
            // handling; otherwise the release is routed like a down key.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A) {
                mUIHandler.removeCallbacks(longPressRunnable);
                if (isLongPress) {
                    isLongPress = false;
                } else {
                    if (mBarsManager.isToolBarInAnimation()) {
                        //等待定时器动画执行完毕，消除之前的按键操作
                        return true;
                    }
                    if (mBarsManager.isTopBarDisplayed()) {
                        toolbarview_up.onKeyDown(event.getKeyCode(), event);
                        return true;
                    }
                    if (mBarsManager.isBottomBarDisplayed()) {
                        toolbarview_down.onKeyDown(event.getKeyCode(), event);
                        return true;
                    }
                    if (mBarsManager.isEditModeViewDisplaying()) {
                        if (mBarsManager.isEditModeViewFocus()) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                                Log.d(TAG, "dispatchKeyEvent: ");
                                // Releasing center on the focused edit-mode view resets all data
                                // and views to their defaults.
                                resetDataAndViews();
                                return true;
                            }
                        }
                    }

                    if (mCurrentViewPage != null) {
                        // The release is passed on as onKeyDown, so pages handle confirm keys on
                        // release.
                        mCurrentViewPage.onKeyDown(event.getKeyCode(), event);
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps the key code to a slot number. For example, KEYCODE_3 gives 3 - 1 + 1 = 3. onClick
     * ignores a slot with no item bound to it.
     */
    private void startActivityByShortcutKey(int keyCode) {
        Log.d(TAG, "startActivityByShortcutKey: " + keyCode);
        keyCode = keyCode - KeyEvent.KEYCODE_1 + 1;
        Appitem appitem = DbController.getInstance().getAppitemByShortcut(keyCode);
        onClick(appitem);
    }


    /**
     * Counts the reset in preferences, deletes the stored pictures, restores the default database,
     * clears edit-mode focus and reinitialises the item database on the calling thread. It then
     * marks the update data as not yet obtained and polls every 10 seconds, calling getData only
     * while no fetch is running and none has succeeded. The poll runs until the activity's
     * lifecycle ends, and the ticks arrive on the scheduler interval uses by default, since
     * subscribeOn does not move them.
     */
    private void resetDataAndViews() {
        Log.i(TAG, "resetDataAndViews: ");
        SharePreferenceUtil.setResetDataAndViewTime(
                SharePreferenceUtil.getResetDataAndViewTime() + 1);
        FileUtil.getInstance().deleteAllPicture();
        DbController.getInstance().restoreDefaultDatabase();
        clearEditModeFocus();
        //立即展示新的默认界面
        DbController.getInstance().InitAppItemDB();

        if (mUpdateController != null) {
            mUpdateController.setDataObtainedOnce(false);
        }
        Observable.interval(10, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mUpdateController != null && !mUpdateController.isDataObtaining()
                                && !mUpdateController.isDataObtainedOnce()) {
                            mUpdateController.getData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Runs once the center key has been held past the long-press timeout. It sets isLongPress so
     * the coming release is not treated as a click, drops any copy of itself still queued, and
     * asks the current page to act on a long click.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            mUIHandler.removeCallbacks(longPressRunnable);
            if (mCurrentViewPage != null) mCurrentViewPage.callOnLongClick();
        }
    };
    /**
     * Fires one long-press timeout after a BACK press. It clears the count, drops any later copies
     * of itself still queued, so several quick presses cause at most one step back, and moves one
     * page back toward the home page.
     */
    Runnable doubleBackRunnable = new Runnable() {
        @Override
        public void run() {
            BackPresstime = 0;
            mUIHandler.removeCallbacks(this);
            movePrePageUntillHomePage();
        }
    };

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "onPageSelected: ");
            // Every selected position is sent to the home page at index 0, not to the page that
            // was selected.
            if (mPages.isEmpty()) return;
            mPages.get(0).onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Logs only. Most keys are consumed earlier in dispatchKeyEvent and never reach here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode);
        Log.d(TAG, "onActivityResult: resultCode=" + resultCode);
        // Acts only on a successful result for the movable-block request code. Both "originBlock"
        // and "targetBlock" must be present, since -1 marks a missing extra, and then every page
        // moves its block data from the origin to the target.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.RequestCode.FROM_HOMEPAGE_MOVEABLE_EDITABLE) {
                if (data == null) return;
                int targetIndex = data.getIntExtra("targetBlock", -1);
                int originalIndex = data.getIntExtra("originBlock", -1);
                if (originalIndex != -1 && targetIndex != -1) {
                    for (BaseViewPage page : mPages) {
                        page.updateBlockData(originalIndex, targetIndex);
                    }
                }
            }
        }
    }
}
