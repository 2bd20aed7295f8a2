/*
 * Drives a TV-style home screen activity. It loads the launcher's app items off the main thread,
 * splits them into ViewPager pages (14 items on the first page, 10 on each later one), and keeps
 * two top-bar buttons, two arrow icons and the current page in step as remote keys and swipes move
 * between pages. The key dispatcher, the PagerMove callbacks that pages call back into, and the
 * nested package receiver share fields, some of them static, including a static reference to the
 * activity that the receiver uses to reload items and rebuild pages. Network changes (via
 * ReactiveNetwork) start downloads, update a status icon, restart a periodic ad timer and request
 * block data, whose results come back as typed messages to a handler that updates the first page.
 * Selecting an item runs callOK, which maps the item's sort index to a fixed action or starts the
 * item's own package.
 */
package com.garveren.mylauncher3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garveren.mylauncher3.activitys.AppManagerActivity;
import com.garveren.mylauncher3.activitys.AutoStartActivity;
import com.garveren.mylauncher3.activitys.CleanMemoryActivity;
import com.garveren.mylauncher3.activitys.CollectActivity;
import com.garveren.mylauncher3.activitys.InstallActivity;
import com.garveren.mylauncher3.activitys.LiveActivity;
import com.garveren.mylauncher3.activitys.MoonsSettings;
import com.garveren.mylauncher3.activitys.ShowImageActivity;
import com.garveren.mylauncher3.business.BlockItemDataManager;
import com.garveren.mylauncher3.business.DownLoader;
import com.garveren.mylauncher3.business.restrictfunction.MacRestrict;
import com.garveren.mylauncher3.business.restrictfunction.RestrictManager;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.model.DownItemData;
import com.garveren.mylauncher3.model.iedata.Data;
import com.garveren.mylauncher3.utils.ADUtil;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.LanguageUtil;
import com.garveren.mylauncher3.utils.MaterialDialogUtil;
import com.garveren.mylauncher3.utils.PacketUtils;
import com.garveren.mylauncher3.utils.SharePreferencesUtil;
import com.garveren.mylauncher3.utils.SystemInfoUtil;
import com.garveren.mylauncher3.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.view.BaseViewPage;
import com.garveren.mylauncher3.view.ChildInfo;
import com.garveren.mylauncher3.view.MainViewPage;
import com.garveren.mylauncher3.view.OtherViewPage;
import com.garveren.mylauncher3.view.adapter.MyPagerAdapter;
import com.garveren.mylauncher3.view.interfaces.PagerMove;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends RxActivity so that lifecycle() can end the network subscription with the activity. It
 * implements PagerMove so pages can call its move methods, and OnClickListener so that item views
 * tagged with an AppItem launch through callOK.
 */
public class BaseLauncher extends RxActivity implements PagerMove, View.OnClickListener {

    /**
     * Also used by the static nested handler and receiver, which cannot reach instance fields.
     */
    private static final String TAG = "BaseLauncher";

    /**
     * Set in onCreate before the item load starts. The io-thread loader, the pages created in
     * bindCategory and BootReceiver all reach the activity through it; BootReceiver calls
     * bindCategory on it after a package change.
     */
    private static BaseLauncher mBaseLauncher;

    /**
     * Period of the ad timer in initAD: 5 * 12 = 60 units of displayADTimeUnit, so 60 seconds.
     */
    private static final long TIME_PERIOD = 5 * 12L;

    /**
     * Number of top-bar buttons. Any page index at or above this maps to the last button (index
     * 1), so pages 1, 2, 3… all highlight button 1.
     */
    private static final int topCategoryNum = 2;
    /**
     * Created on the io thread in initViews and kept static so that BootReceiver can call
     * LoadCustomAppData again after installs and removals.
     */
    static LauncherController _launcherController;
    /**
     * Every item returned by LoadCustomAppData, in load order; bindCategory cuts it into pages.
     */
    public static ArrayList<AppItem> _allItem;
    /**
     * The items of _allItem without those whose _appType is 1. It is rebuilt after every load and
     * searched by shortcut key in startActivityByKey and BootReceiver.
     */
    public static ArrayList<AppItem> _allsortItem;
    /**
     * Index of the current page. It also picks the highlighted top button, clamped so that pages 2
     * and up use button 1.
     */
    int _curPagerNum = 0;
    /**
     * Position from the previous onPageSelected call. Comparing it with the new position tells
     * which side was entered from, so the right arrows can be shown.
     */
    int mcurPageIndex = 0;
    /**
     * Set once on the io thread when SystemInfoUtil reports a first start. From then on
     * BootReceiver also disables the boot receiver of each newly installed package.
     */
    private static boolean _bIsFirstStart = false;
    /**
     * Created before the network subscription starts, because every connection passes it to
     * BlockItemDataManager to receive results.
     */
    protected BlockImageUpdateHandler mBlockImageUpdateHandler;

    /**
     * Unit for both the initial delay (5) and the period (TIME_PERIOD) of the ad interval.
     */
    private TimeUnit displayADTimeUnit = TimeUnit.SECONDS;
    /**
     * Subscription of the current ad timer. DisposeAD ends it before a new one starts and in
     * onDestroy.
     */
    Disposable mADDisposable;
    /**
     * Volatile because the interval callback reads and writes it on io threads. Only the first
     * tick after launch sees false and passes true to ADUtil; all later ticks pass false.
     */
    private volatile boolean isADPicShowed = false; // 广告图是否显出来了


    @BindView(R.id.vp_main_page)
    ViewPager mainPageViewPager;

    @BindView(R.id.button_one)
    Button mButtonOne;
    @BindView(R.id.button_two)
    Button mButtonTwo;
    @BindView(R.id.iv_right_arrow)
    ImageView iv_right_arrow;
    @BindView(R.id.iv_left_arrow)
    ImageView iv_left_arrow;
    @BindView(R.id.iv_barnet)
    ImageView ivBarnet;
    private MaterialDialog mNetworkDisconnectedDialog;


    /**
     * URL entries that the handler's weburls_clear and weburls_add messages replace. callOK for
     * sort index 4 opens the first http or https entry of type "weburl".
     */
    protected List<DownItemData> mIEDownItemData = null;
    protected boolean isshowLiveDialog = false;
    /**
     * Read from SharePreferencesUtil before processFiles, which hands it to
     * FileUtil.processJsonFile.
     */
    boolean isNewVersion = false;
    /**
     * Read once in onCreate. When true, reInitialBackGroundImage schedules a background reload,
     * and every connection passes it to initBlockData.
     */
    boolean isDifferentLanguage = false;

    /**
     * Scratch grouping filled in bindCategory with one inner list per page. The outer list is
     * emptied at the end of each run, while the inner lists stay with the pages through
     * setupViews.
     */
    public ArrayList<ArrayList<AppItem>> allAppItemList = new ArrayList<>();
    /**
     * Page count the adapter was last built with. bindCategory rebuilds the pages and the adapter
     * only when the newly computed count differs.
     */
    private int _curPagerSize = 0;
    /**
     * Pages in ViewPager order. Index 0 is always a MainViewPage and the others are OtherViewPage.
     * Handler results and onResume refreshes go only to index 0.
     */
    protected ArrayList<BaseViewPage> _lstHomePager = new ArrayList<>();
    /**
     * Page that receives forwarded keys and synthetic focus events. It is kept in step with
     * _curPagerNum by the move methods and onPageSelected.
     */
    protected BaseViewPage _curPager = null;
    /**
     * Filled in initNavigationBarButtons. Its indexes double as the buttons' view ids and as page
     * indexes.
     */
    private Button[] topButton = null;
    /**
     * Screen width divided by 1280, set in getDisplayScale. It is static so other classes can read
     * it without the activity.
     */
    public static float g_fscale;
    /**
     * True while focus is on the top buttons. dispatchKeyEvent then stops forwarding keys to the
     * page, uses LEFT/RIGHT for moveTopPre/moveTopNext, and uses DOWN to return focus to the page.
     */
    boolean isTopNavigationBarFocused = false;
    /**
     * Keys are forwarded to the page, and confirm keys trigger the page's callOK, only while this
     * is 0. The BACK, UP, DOWN and MENU handling in dispatchKeyEvent resets it to 0.
     */
    int mCurFocusPageIndex = 0;
    /**
     * Set on every key down. It is cleared on every up that is not a handled confirm-key up, so a
     * confirm key acts on release only after some key was pressed in this activity.
     */
    boolean _isKeyDown = false;
    /**
     * Arrow visibility worked out in onPageSelected. onPageScrollStateChanged restores the arrows
     * from these flags after a drag has hidden both.
     */
    boolean iv_left_arrow_show;
    boolean iv_right_arrow_show;
    /**
     * Page the dragged item leaves. Together with _lastAppItem and _curAppItem it is set by
     * moveAndSwitchData* and consumed by startMovePage, which swaps the two items.
     */
    BaseViewPage _lastPager = null;  // for move  left and right
    /**
     * Item under focus on the page being moved to; the moved item takes its place.
     */
    AppItem _lastAppItem = null;
    /**
     * Item being moved, taken from the ChildInfo passed to moveAndSwitchData*.
     */
    AppItem _curAppItem = null;
    /**
     * Built with the screen-saver URL array. Each connection starts it unless a download is
     * already running.
     */
    private DownLoader mDownLoader;

    /**
     * bindCategory posts this 200 ms after rebuilding the adapter and jumping to page 0. When it
     * runs, it scrolls to whatever _curPagerNum holds at that moment.
     */
    Runnable setPageViewCurrentItemRunnable = new Runnable() {
        @Override
        public void run() {
            mainPageViewPager.setCurrentItem(_curPagerNum, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏

        setContentView(R.layout.activity_base_launcher);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fills the @BindView fields. It must follow setContentView, and every later step that
        // touches views relies on it.
        ButterKnife.bind(this);
        // Sets g_fscale before any page is created in bindCategory.
        getDisplayScale();
        // Created before initNetWorkReceiver, because the first CONNECTED event calls
        // isDownloading and startDownload on it.
        mDownLoader = new DownLoader(MyApplication.getContext().getResources().getStringArray(R.array.screen_saver_url));
        MaterialDialogUtil.getInstance().init(this);
        // Must be assigned before initViews, whose io-thread loader passes it to
        // LauncherController and whose result builds pages with it.
        mBaseLauncher = this;

        mBlockImageUpdateHandler = new BlockImageUpdateHandler(this);
        // Created empty before the network subscription, because the handler's weburls messages
        // add to it and callOK reads it.
        mIEDownItemData = new ArrayList<>();

        // Runs on a background pool, so startup does not wait for the uninstalls.
        handleBannedApp();

        // Sets isNewVersion and isDifferentLanguage, which processFiles and the network callback
        // read later.
        processSharedPreferencesData();

        // The subscription is bound to the activity lifecycle, so it ends when the activity does.
        initNetWorkReceiver();
        // The item load is asynchronous, so pages appear only once its result is delivered on the
        // main thread.
        initViews();
        // boot application
        FileUtil.getInstance().bootAppOnStart();
    }


    /**
     * Refreshes the first page's blocks each time the activity returns to the front. Nothing
     * happens until bindCategory has built at least one page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!_lstHomePager.isEmpty()) {
            _lstHomePager.get(0).updateBlockView();
        }
    }

    /**
     * Reads the banned-package array and asks PacketUtils to uninstall each entry silently. An
     * empty array does nothing, and the package calls stay off the main thread.
     */
    private void handleBannedApp() {

        ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String[] packageNames = getResources().getStringArray(R.array.banned_apps_package_name);
                for (String packageName : packageNames) {
                    PacketUtils.uninstallAppSilently(packageName);
                }

            }
        });
    }



    /**
     * Only hands isNewVersion to FileUtil, so processSharedPreferencesData must set that flag
     * first.
     */
    private void processFiles() {
        FileUtil.getInstance().processJsonFile(isNewVersion);
    }

    /**
     * Computes g_fscale as display width / 1280: a 1920-px wide display gives 1.5 and a 1280-px
     * one gives 1.0. The DisplayMetrics and densityDpi are only logged.
     */
    private void getDisplayScale() {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        g_fscale = (float) (mDisplay.getWidth() / 1280.0);
        // A reported width of 0 gives 0 here; the scale then falls back to 1.0 so it is never zero
        // or negative.
        if (g_fscale <= 0) {
            g_fscale = 1.0f;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(displayMetrics);
        Log.d(TAG, "getDisplayScale: " + displayMetrics);
        // Configuration.densityDpi exists only from API 17 (JELLY_BEAN_MR1), hence the version
        // check around the log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.d(TAG, "getDisplayScale: densityDpi="+getResources().getConfiguration().densityDpi);
        }
    }

    /**
     * The order matters: processFiles reads isNewVersion, which must be read from preferences
     * first.
     */
    private void processSharedPreferencesData() {
        isNewVersion = SharePreferencesUtil.getInstance().isNewVersion();
        isDifferentLanguage = LanguageUtil.getInstance().isDifferentLanguage();
        processFiles();
    }

    /**
     * Starts the item load on an io thread and, in the same call, sets up the top buttons and the
     * page listener. The result is delivered through the main-thread scheduler, so it can only run
     * after onCreate returns; topButton and the listener therefore always exist before
     * bindCategory uses them.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Log.d(TAG, "initAppItems() subscribe: " + Thread.currentThread().getName());
                // Built on the io thread, so LauncherController's loading work stays off the main
                // thread.
                _launcherController = new LauncherController(mBaseLauncher);
                _allItem = _launcherController.LoadCustomAppData();
                // A null or empty result completes without onNext. No pages are then built, and
                // _allsortItem keeps its previous contents.
                if (_allItem != null && _allItem.size() > 0) {
                    emitter.onNext(_allItem.size());
                } else {
                    emitter.onComplete();
                }
                // Checked after the emit, still on the io thread, so disabling boot receivers does
                // not hold up the page build.
                if (SystemInfoUtil.IsFirstStart(getApplicationContext())) {
                    _bIsFirstStart = true;
                    closeAllAutoApps();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Pages are built from _allItem before _allsortItem is recomputed.
                        bindCategory(0);
                        AppItem appItem = null;
                        // When the list already exists it is cleared and refilled in place, so any
                        // other holder of the same list object sees the new contents.
                        if (_allsortItem != null) {
                            _allsortItem.clear();
                        } else {
                            _allsortItem = new ArrayList<AppItem>();
                        }
                        for (int i = 0, nCount = _allItem.size(); i < nCount; i++) {
                            // Items whose _appType is 1 are left out of the shortcut list.
                            if (_allItem.get(i)._appType != 1) {
                                appItem = _allItem.get(i);
                                _allsortItem.add(appItem);
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load errors are only logged; no pages appear until a later bindCategory
                        // call, such as one from BootReceiver.
                        throwable.printStackTrace();
                        Log.w(TAG, "initAppItems() accept: " + throwable.getLocalizedMessage());
                    }
                });

        // Runs synchronously while the load is still in flight.
        initNavigationBarButtons();
        initViewPager();

    }

    /**
     * Puts the two bound buttons into topButton and overwrites their ids with 0 and 1. The shared
     * click listener can then use the view id as both the button index and the page index.
     */
    private void initNavigationBarButtons() {
        topButton = new Button[topCategoryNum];
        topButton[0] = mButtonOne;
        topButton[1] = mButtonTwo;

        for (int i = 0; i < topButton.length; i++) {
            topButton[i].setId(i);
            topButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Only ids 0 and 1 act. The ids set above are always in range unless some
                    // other code changes them.
                    if (id >= 0 && id < topCategoryNum) {
                        // The page being left gets a synthetic ALT_LEFT down and, further below,
                        // the page being entered gets ALT_RIGHT; onPageSelected sends the same
                        // pair.
                        if (_curPager != null) {
                            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                            _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_LEFT, keyevent);
                        }
                        // The old page may lie beyond the buttons: on page 3 this resets button 1,
                        // keeping the index inside the two-element array.
                        int nIndex = _curPagerNum;
                        if (_curPagerNum >= topButton.length) {
                            nIndex = topButton.length - 1;
                        }
                        topButton[nIndex].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                        topButton[id].setTextColor(getResources().getColor(R.color.banner_textview_press));
                        _curPagerNum = id;
                        // If the pages are not built yet, only the colours and _curPagerNum
                        // change; the pager and _curPager are left alone.
                        if (_lstHomePager != null && _lstHomePager.size() > id) {
                            _curPager = _lstHomePager.get(id);
                            if (mainPageViewPager != null) {
                                mainPageViewPager.setCurrentItem(id);
                            }
                            if (_curPager != null) {
                                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                                _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
                            }
                        }
                    }
                }
            });
        }


    }

    /**
     * Adds the listener that runs after every page change, whether from a swipe or setCurrentItem.
     * It recolours the buttons, works out the arrows, syncs _curPagerNum and _curPager, and sends
     * the leave/enter key pair.
     */
    private void initViewPager() {
        mainPageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only selecting page 0 or 1 recolours the buttons; moving between pages 2 and up
                // leaves button 1 highlighted.
                if (position >= 0 && position < topCategoryNum) {
                    // Clamps the previous page to button 1, as elsewhere.
                    int nCurFocusNum = _curPagerNum;
                    if (_curPagerNum >= topCategoryNum) {
                        nCurFocusNum = 1;
                    }
                    topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                    topButton[position].setTextColor(getResources().getColor(R.color.banner_textview_press));
                }

                // Example with 3 pages: on page 0 only the right arrow shows, on page 2 only the
                // left one, and arriving at page 1 from either side shows both.
                int index = mainPageViewPager.getCurrentItem();
                int maxIndex = 0;
                if (mainPageViewPager.getAdapter() != null) {
                    maxIndex = mainPageViewPager.getAdapter().getCount();
                }

                // First page: the left arrow is hidden, and the right arrow shows only if a second
                // page exists.
                if (index == 0) {
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_left_arrow_show = false;
                    if (maxIndex > 1) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                        iv_right_arrow_show = true;
                    } else {
                        iv_right_arrow.setVisibility(View.INVISIBLE);
                        iv_right_arrow_show = false;
                    }
                } else if (position == maxIndex - 1) {
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow_show = false;
                    if (maxIndex > 1) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                        iv_left_arrow_show = true;
                    } else {
                        iv_left_arrow.setVisibility(View.INVISIBLE);
                        iv_left_arrow_show = false;
                    }
                } else {
                    if (mcurPageIndex < position) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                        iv_left_arrow_show = true;
                        if (maxIndex - 1 > position) {
                            iv_right_arrow.setVisibility(View.VISIBLE);
                            iv_right_arrow_show = true;
                        } else {
                            iv_right_arrow.setVisibility(View.INVISIBLE);
                            iv_right_arrow_show = false;
                        }
                    } else if (mcurPageIndex > position) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                        iv_right_arrow_show = true;
                        if (position > 0) {
                            iv_left_arrow.setVisibility(View.VISIBLE);
                            iv_left_arrow_show = true;
                        } else {
                            iv_left_arrow.setVisibility(View.INVISIBLE);
                            iv_left_arrow_show = false;
                        }
                    }
                }
                // Saved for the next call's direction test and as the current page.
                mcurPageIndex = position;
                _curPagerNum = position;
                // While the top bar has focus, the selected state follows the page. For page 2 or
                // above, no button ends up selected, since j only covers 0 and 1.
                if (isTopNavigationBarFocused) {
                    for (int j = 0; j < topButton.length; j++) {
                        if (j == position) {
                            topButton[j].setSelected(true);
                        } else {
                            topButton[j].setSelected(false);
                        }
                    }
                }

                // Only while focus is in the page area: the outgoing _curPager gets ALT_LEFT
                // before being replaced, and the new one gets ALT_RIGHT afterwards.
                if (isTopNavigationBarFocused == false) {
                    KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                    _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_LEFT, keyevent);
                }
                // 获取当前页面
                _curPager = _lstHomePager.get(position);
                if (isTopNavigationBarFocused == false) {
                    if (_curPager != null) {
                        KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                        _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
                    }

                }

            }

            // Both arrows hide while the user drags and come back from the iv_*_show flags once
            // the pager starts settling.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                }
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (iv_left_arrow_show == true) {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_left_arrow.setVisibility(View.INVISIBLE);
                    }
                    if (iv_right_arrow_show == true) {
                        iv_right_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_right_arrow.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Moves the work onto the main thread by emitting on io and observing on the main scheduler.
     * It then groups _allItem into pages, rebuilds the pages and adapter if the page count
     * changed, and calls setupViews on every page with its slice. Example: 30 items give pages of
     * 14, 10 and 6 items. It is called after each load and from BootReceiver after package
     * changes.
     */
    @SuppressLint("CheckResult")
    public void bindCategory(final int nStart) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(nStart);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        allAppItemList.clear();

                        final int nCircleOfFirstPage = 14 * 1;
                        final int nCircleOfOtherPage = 5 * 2;

                        // With 0 items, no page lists are made; if pages existed before, the count
                        // change below clears them and installs an empty adapter.
                        int nCount = _allItem.size();
                        ArrayList<AppItem> appItemList = null;
                        for (int i = 0; i < nCount; i++) {
                            // Items 0 to 13 all go into the single first list, which is created at
                            // i == 0.
                            if (i < nCircleOfFirstPage) {
                                if (i == 0) {
                                    appItemList = new ArrayList<>();
                                    allAppItemList.add(appItemList);
                                }
                                appItemList.add(_allItem.get(i));
                            } else {
                                // After the first 14 items, a new list starts every 10 items, at i
                                // = 14, 24, 34 and so on.
                                if ((i - nCircleOfFirstPage) % nCircleOfOtherPage == 0) {
                                    appItemList = new ArrayList<>();
                                    allAppItemList.add(appItemList);
                                }
                                appItemList.add(_allItem.get(i));
                            }
                        }

                        boolean isChangePage = false;
                        Log.d(TAG, "bindCategory: _curPagerSize=" + _curPagerSize);
                        Log.d(TAG, "bindCategory:  allAppItemList.size()=" + allAppItemList.size());
                        // A different page count throws away every page object, and resetting
                        // _curPagerSize to 0 makes the loop below build all pages anew. With an
                        // unchanged count the loop body never runs and the existing pages are
                        // reused.
                        if (_curPagerSize != allAppItemList.size()) {
                            _lstHomePager.clear();
                            isChangePage = true;
                            _curPagerSize = 0;
                        }

                        for (int i = _curPagerSize, nListCount = allAppItemList.size(); i < nListCount; i++) {
                            BaseViewPage viewPage;
                            if (i == 0) {
                                viewPage = new MainViewPage(mBaseLauncher);
                                // After a rebuild, the current page resets to the new first page.
                                _curPager = viewPage;
                            } else {
                                viewPage = new OtherViewPage(mBaseLauncher, false);
                            }
                            _lstHomePager.add(viewPage);
                            // Pages report moves back to this activity through its PagerMove
                            // methods.
                            viewPage.setMoveListener(mBaseLauncher);
                        }

                        Log.d(TAG, "bindCategory: _lstHomePager.size()=" + _lstHomePager.size());
                        // Only a rebuild replaces the adapter. removeAllViews drops the old pages'
                        // views, and the offscreen limit keeps up to two pages on each side of the
                        // current one attached.
                        if (isChangePage) {
                            MyPagerAdapter mPagerAdapter = new MyPagerAdapter(_lstHomePager);
                            mPagerAdapter.notifyDataSetChanged();
                            mainPageViewPager.removeAllViews();
                            mainPageViewPager.setOffscreenPageLimit(2);
                            mainPageViewPager.setAdapter(mPagerAdapter);
                            // Stores the count so the next call can detect a change.
                            _curPagerSize = _lstHomePager.size();
                        }

                        int nPagerCount = _lstHomePager.size();
                        for (int i = 0; i < nPagerCount; i++) {
                            // Every page, new or reused, gets its slice of items; isChangePage
                            // tells the page whether it was just created.
                            _lstHomePager.get(i).setupViews(allAppItemList.get(i), mBaseLauncher, 6, 2, isChangePage);
                        }

                        if (isChangePage) {
                            // Clamps so that page 2 or above highlights button 1.
                            if (_curPagerNum >= topButton.length) {
                                topButton[topButton.length - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
                            } else {
                                topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
                            }

                            // After a rebuild the pager shows page 0. If another page was current,
                            // setPageViewCurrentItemRunnable returns to it 200 ms later.
                            mainPageViewPager.setCurrentItem(0, true);
                            if (_curPagerNum != 0) {
                                Handler threadHandler = new Handler();
                                threadHandler.postDelayed(setPageViewCurrentItemRunnable, 200);
                            }
                        }
                        // Only the outer list is emptied; the inner lists already handed to
                        // setupViews are separate objects and keep their items.
                        allAppItemList.clear();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "bindCategory(): " + throwable.getLocalizedMessage());
                    }
                });

    }


    /**
     * Only when the language changed: queues an "init_background_image" message 4000 ms ahead
     * (1000 * 4L) on the handler, which then asks page 0 to reload its background with block index
     * -1.
     */
    private void reInitialBackGroundImage() {
        if (isDifferentLanguage) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_message_type", "init_background_image");
            message.setData(bundle);
            mBlockImageUpdateHandler.sendMessageDelayed(message, 1000 * 4L);
        }
    }

    /**
     * A page calls this to go one page right. It does nothing at the last page. Buttons swap only
     * when moving from page 0 to 1, because _curPagerNum must be below topCategoryNum - 1 = 1.
     */
    @Override
    public void moveNext() {
        if (_curPagerNum < _lstHomePager.size() - 1) {
            if (_curPagerNum >= 0 && _curPagerNum < topCategoryNum - 1) {
                topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                topButton[_curPagerNum + 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            }
            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);

            if (mainPageViewPager != null) {
                mainPageViewPager.setCurrentItem(_curPagerNum, true);
            }
        }

        // Sent even when already at the last page, so the page that stays current still receives
        // ALT_RIGHT.
        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
        }
    }


    /**
     * A page calls this to go one page left. On page 1, while that page's block status is DELETE,
     * it stays put and only re-sends ALT_RIGHT, so page 0 is not entered in that mode. Buttons
     * recolour only when moving from page 1 to page 0.
     */
    @Override
    public void movePre() {
        Log.i(TAG, "movePre: ");
        if (_curPagerNum > 0) {
            // _curPagerNum is above 0 here, so "<= 1" means page 1 exactly.
            if (_lstHomePager.get(_curPagerNum)._blockStatus == BaseViewPage.BLOCKSTATUS.DELETE && _curPagerNum <= 1) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                if (_curPager != null) {
                    _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
                }
                return;
            }
            int nCurFocusNum = _curPagerNum;
            if (nCurFocusNum < topCategoryNum && nCurFocusNum > 0) {
                topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
                topButton[nCurFocusNum - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            }
            _curPagerNum--;

            _curPager = _lstHomePager.get(_curPagerNum);
            if (mainPageViewPager != null) {
                mainPageViewPager.setCurrentItem(_curPagerNum, true);
            }
        }
        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
        }
    }

    /**
     * Carries a dragged child one page left, but only from page 2 or later, so dragged items never
     * enter page 0. It records the page being left and both items, and hands the target's focused
     * child to the old page through switchViewToPrePager. The pager is not scrolled here;
     * startMovePage does that and finishes the swap.
     */
    @Override
    public void moveAndSwitchDataPre(ChildInfo child) {
        if (_curPagerNum > 1) {
            _lastPager = _lstHomePager.get(_curPagerNum);
            _curPagerNum--;
            _curPager = _lstHomePager.get(_curPagerNum);
            if (_curPager != null) {
                ChildInfo curChild = _curPager.getCurentChildInfo();
                if (curChild != null) {
                    _lastPager.switchViewToPrePager(curChild);
                    _lastAppItem = curChild.appItemInfo;
                    _curAppItem = child.appItemInfo;
                } else {
                    Log.d("BaseLauncher", "synchro data err!!!");
                }
            }
        } else {
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
            }
        }

    }

    /**
     * Carries a dragged child one page right from any page but the last. It requires the target
     * page's focused child to carry an item. Otherwise it only logs, while _curPagerNum and
     * _curPager have already moved to the new page.
     */
    @Override
    public void moveAndSwitchDataNext(ChildInfo child) {
        if (_curPagerNum < _lstHomePager.size() - 1) {
            _lastPager = _lstHomePager.get(_curPagerNum);
            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);
            if (_curPager != null) {
                ChildInfo curChild = _curPager.getCurentChildInfo();
                if (curChild != null && curChild.appItemInfo != null) {
                    _lastAppItem = curChild.appItemInfo;
                    _curAppItem = child.appItemInfo;
                    _lastPager.switchViewToNextPager(curChild);
                } else {
                    Log.d("BaseLauncher", "synchro data err!!!");
                }
            }
        } else {
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
            }
        }

    }


    /**
     * Moves focus from the page area to the top bar and highlights and selects the current page's
     * button, with page 2 and above mapped to button 1. Once isTopNavigationBarFocused is set,
     * dispatchKeyEvent handles arrows for the bar instead of the page.
     */
    @Override
    public void moveUp() {
        Log.i(TAG, "moveUp: ");
        isTopNavigationBarFocused = true;
        int nCurFocusNum = _curPagerNum;
        if (_curPagerNum >= topCategoryNum) {
            nCurFocusNum = 1;
        }
        topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
        topButton[nCurFocusNum].setSelected(true);
        Log.i(TAG, "moveUp: nCurFocusNum" + nCurFocusNum);
    }

    @Override
    public void moveDown() {
        Log.i(TAG, "moveDown: ");
    }

    /**
     * Finishes a cross-page drag: it scrolls to _curPagerNum and, if both pages and items were
     * recorded, exchanges the items' _sortIndex values and gives each page its new item. Example:
     * a moved item with index 20 and a target with 15 end up as 15 on the new page and 20 on the
     * old one. An out-of-range page index returns at once.
     */
    @Override
    public void startMovePage() {
        if (!(_curPagerNum >= 0 && _curPagerNum <= _lstHomePager.size() - 1)) {
            return;
        }
        if (mainPageViewPager != null) {
            mainPageViewPager.setCurrentItem(_curPagerNum, true);
        }
        if (_lastPager != null && _lastAppItem != null && _curPager != null && _curAppItem != null) {
            int lastsortIndex = _lastAppItem._sortIndex;
            int cursortIndex = _curAppItem._sortIndex;
            _lastAppItem._sortIndex = cursortIndex;
            _curAppItem._sortIndex = lastsortIndex;
            _lastPager.switchViewData(_lastAppItem);
            _curPager.switchViewData(_curAppItem);
        }

        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
        }

    }

    /**
     * Every page's animation is reset first; then each page starts its delete-mode animation with
     * isDelete passed on.
     */
    @Override
    public void shakeAllAnimation(boolean isDelete) {
        resetAllAnimation();
        for (int i = 0, nCount = _lstHomePager.size(); i < nCount; i++) {
            _lstHomePager.get(i).DeleteAllViewAnimation(isDelete);
        }
    }

    /**
     * Stops the animation on every page; shakeAllAnimation and setAllPagerMoveView call this
     * first.
     */
    @Override
    public void resetAllAnimation() {
        for (int i = 0, nCount = _lstHomePager.size(); i < nCount; i++) {
            _lstHomePager.get(i).ResetAllViewAnimation();
        }
    }

    /**
     * Jumps to page 0 and sends ALT_RIGHT. It returns without doing anything when the current page
     * is the last one, which includes the case of a single page.
     */
    @Override
    public void comebackHomePage() {
        if (!(_curPagerNum < _lstHomePager.size() - 1)) {
            return;
        }
        _curPagerNum = 0;
        _curPager = _lstHomePager.get(_curPagerNum);

        if (mainPageViewPager != null) {
            mainPageViewPager.setCurrentItem(_curPagerNum, true);
        }
        if (_curPager != null) {
            KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
            _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
        }
    }

    /**
     * Animations are reset before every page is told whether blocks are in move mode.
     */
    @Override
    public void setAllPagerMoveView(boolean isMove) {
        resetAllAnimation();

        for (int i = 0, nCount = _lstHomePager.size(); i < nCount; i++) {
            _lstHomePager.get(i).setMoveBlock(isMove);
        }
    }

    @Override
    public void setAllPagerInAnimationStatus(boolean isStatus) {
        for (int i = 0, nCount = _lstHomePager.size(); i < nCount; i++) {
            _lstHomePager.get(i).setInAnimationStatus(isStatus);
        }
    }

    /**
     * Only views tagged with an AppItem launch anything; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppItem) {
            callOK((AppItem) tag);
        }
    }

    /**
     * Picks the action by _sortIndex. Indexes 0 and 5 open LiveActivity, 1 and 3 open a fixed
     * package or InstallActivity, 2 opens CollectActivity and 4 a browser. Indexes 6 and 10 open
     * system and Wi-Fi settings, 7, 8, 9, 11 and 12 open this app's own activities, and 13 opens a
     * file manager. Any other index starts the item's own package. Indexes 0, 1, 3 and 5 first
     * show a disclaimer while the stored flag for that index asks for it.
     */
    public void callOK(final AppItem appItem) {
        Log.d(TAG, "callOK: \n_title=" + appItem._title
                + "\n_packageName=" + appItem._packageName
                + "\n_className=" + appItem._className
                + "\n_sortIndex=" + appItem._sortIndex
                + "\n_appType=" + appItem._appType);

        if (appItem._sortIndex == 0) {
            // live launch
            if (SharePreferencesUtil.getInstance().isShowDisclaimDialog(appItem._sortIndex)) {
                // Confirming stores false for this index, so the disclaimer shows only until it
                // has been accepted once; the same action then runs as in the else branch.
                MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharePreferencesUtil.getInstance().setSharedPreferences(appItem._sortIndex, false);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Index 5 builds the same three extras, so block_index is what tells the
                        // two starts apart.
                        bundle.putBoolean("isCleanVersion", false);
                        bundle.putBoolean("isRestrictModel", false);
                        bundle.putInt("block_index", appItem._sortIndex);
                        intent.putExtras(bundle);
                        intent.setClass(getApplicationContext(), LiveActivity.class);
                        startActivity(intent);
                    }
                }).show();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", false);
                bundle.putBoolean("isRestrictModel", false);
                bundle.putInt("block_index", appItem._sortIndex);
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), LiveActivity.class);
                startActivity(intent);
            }
        } else if (appItem._sortIndex == 1) {
            // single launcher
            if (SharePreferencesUtil.getInstance().isShowDisclaimDialog(appItem._sortIndex)) {
                MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharePreferencesUtil.getInstance().setSharedPreferences(appItem._sortIndex, false);
                        // verifyPackage checks for the named activity. When it returns null,
                        // InstallActivity opens with the index as the string extra "BlockIndex".
                        ActivityInfo info = PacketUtils.getInstance(mBaseLauncher).verifyPackage("com.garveren.singlelauncher", "com.garveren.singlelauncher.AppStart");
                        // If exist single launcher app
                        if (info != null) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.garveren.singlelauncher");
                            startActivity(intent);
                        } else {
                            Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                            // "" + index turns the int into a string extra, so index 1 becomes
                            // "1".
                            it.putExtra("BlockIndex", "" + appItem._sortIndex);
                            startActivity(it);
                        }

                    }
                }).show();
            } else {
                ActivityInfo info = PacketUtils.getInstance(mBaseLauncher).verifyPackage("com.garveren.singlelauncher", "com.garveren.singlelauncher.AppStart");
                // If exist single launcher app
                if (info != null) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.garveren.singlelauncher");
                    startActivity(intent);
                } else {
                    Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                    it.putExtra("BlockIndex", "" + appItem._sortIndex);
                    startActivity(it);
                }
            }
        } else if (appItem._sortIndex == 2) {
            // Index 2 sets isCleanVersion true and passes the index under "collectblock"; no
            // disclaimer applies here.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCleanVersion", true);
            intent.putExtras(bundle);
            intent.putExtra("collectblock", appItem._sortIndex);
            intent.setClassName(getPackageName(), CollectActivity.class.getName());
            startActivity(intent);
        } else if (appItem._sortIndex == 3) {
            if (SharePreferencesUtil.getInstance().isShowDisclaimDialog(appItem._sortIndex)) {
                MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharePreferencesUtil.getInstance().setSharedPreferences(appItem._sortIndex, false);
                        ActivityInfo info = PacketUtils.getInstance(mBaseLauncher).verifyPackage("tvmarket.app", "xu.two.tv.app.MainActivity");
                        // If exist app
                        if (info != null) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("tvmarket.app");
                            startActivity(intent);
                        } else {
                            Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                            it.putExtra("BlockIndex", "" + appItem._sortIndex);
                            startActivity(it);
                        }
                    }
                }).show();
            } else {
                ActivityInfo info = PacketUtils.getInstance(mBaseLauncher).verifyPackage("tvmarket.app", "xu.two.tv.app.MainActivity");
                // If exist app
                if (info != null) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("tvmarket.app");
                    startActivity(intent);
                } else {
                    Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                    it.putExtra("BlockIndex", "" + appItem._sortIndex);
                    startActivity(it);
                }
            }
        } else if (appItem._sortIndex == 4) {
            // Browser launch

            if (mIEDownItemData == null || mIEDownItemData.isEmpty()) {
                Log.d(TAG, "callOK: url list is empty");
                if (PacketUtils.getInstance(getApplicationContext()).verifyPackage("com.garveren.browser", "com.garveren.browser.BrowserActivity") != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.garveren.browser", "com.garveren.browser.BrowserActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);// 设置Intent Action属性
                    // Guards startActivity, which throws ActivityNotFoundException when no
                    // activity matches the intent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);// 启动Activit
                    }
                    Log.e(TAG, "callOK:Moons Browser is not install");
                }
            } else {
                for (int i = 0; i < mIEDownItemData.size(); i++) {
                    if (mIEDownItemData.get(i).urltype.equals("weburl")) {
                        String url = mIEDownItemData.get(i).url;
                        boolean bIsValidURL = URLUtil.isNetworkUrl(url);
                        if (bIsValidURL) {
                            Log.d(TAG, "callOK: url=" + url);
                            if (PacketUtils.getInstance(getApplicationContext()).verifyPackage("com.garveren.browser", "com.garveren.browser.BrowserActivity") != null) {
                                Intent intent = new Intent();
                                //  设置intent的Action属性
                                intent.setAction(Intent.ACTION_VIEW);
                                //  创建Uri
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                intent.setClassName("com.garveren.browser", "com.garveren.browser.BrowserActivity");
                                startActivity(intent);
                            } else {
                                // Without the browser, ACTION_VIEW with the URL lets the system
                                // choose a handler.
                                Intent intent = new Intent();
                                //  设置intent的Action属性
                                intent.setAction(Intent.ACTION_VIEW);
                                //  创建Uri
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                                Log.e(TAG, "callOK: Browser is not install");
                            }
                            break;
                        }
                    }
                }
            }
        } else if (appItem._sortIndex == 5) {
            if (SharePreferencesUtil.getInstance().isShowDisclaimDialog(appItem._sortIndex)) {
                MaterialDialogUtil.getInstance().getDisclaimerDialog(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharePreferencesUtil.getInstance().setSharedPreferences(appItem._sortIndex, false);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCleanVersion", false);
                        bundle.putBoolean("isRestrictModel", false);
                        bundle.putInt("block_index", appItem._sortIndex);
                        intent.putExtras(bundle);
                        intent.setClass(getApplicationContext(), LiveActivity.class);
                        startActivity(intent);
                    }
                }).show();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", false);
                bundle.putBoolean("isRestrictModel", false);
                bundle.putInt("block_index", appItem._sortIndex);
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), LiveActivity.class);
                startActivity(intent);
            }
        } else if (appItem._sortIndex == 6) {
            Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // NEW_TASK with RESET_TASK_IF_NEEDED starts settings in its own task, as the
            // META_RIGHT key does in dispatchKeyEvent.
            settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(settings);
        } else if (appItem._sortIndex == 7) {
            Intent it = new Intent(getApplicationContext(), ShowImageActivity.class);
            startActivity(it);
        } else if (appItem._sortIndex == 8) {
            Intent barUp = new Intent(getApplicationContext(), CleanMemoryActivity.class);
            startActivity(barUp);
        } else if (appItem._sortIndex == 9) {

            Intent barKey = new Intent(getApplicationContext(), MoonsSettings.class);
            startActivity(barKey);
        } else if (appItem._sortIndex == 10) {

            Intent barKey = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(barKey);
        } else if (appItem._sortIndex == 11) {
            Intent barclose = new Intent(getApplicationContext(), AutoStartActivity.class);
            startActivity(barclose);
        } else if (appItem._sortIndex == 12) {
            Intent bardelete = new Intent(getApplicationContext(), AppManagerActivity.class);
            startActivity(bardelete);
        } else if (appItem._sortIndex == 13) {
            // FileManager launch
            ActivityInfo info = PacketUtils.getInstance(this).verifyPackage("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI");
            // If exist  App
            if (info != null) {
                Intent fileManagerIntent = new Intent();
                // Launched by explicit class name, since verifyPackage has just confirmed that
                // activity. Otherwise a toast shows the item's title.
                fileManagerIntent.setClassName("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI");
                fileManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(fileManagerIntent);
            } else {
                String text = String.format(getString(R.string.please_install_application), appItem._title);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }

        } else {
            // Generic items: a type 1 item with no activity gets an install prompt, any other
            // missing activity gets a reinstall prompt, and otherwise the package's launch intent
            // is started.
            String packageName = appItem._packageName;
            ActivityInfo info = PacketUtils.getInstance(this).verifyPackage(appItem._packageName, appItem._className);
            if (appItem._appType == 1 && info == null) {
                String text = String.format(getString(R.string.please_install_application), appItem._title);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                return;
            }
            if (info == null) {
                Toast.makeText(this, getString(R.string.please_reinstall_app), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
            }
        }
    }

    /**
     * Disables the boot-completed receiver of one package, skipping system apps and packages
     * starting with "com.garveren.". It stops at the first matching receiver, so one component is
     * disabled per call.
     */
    public static void closeAutoApps(String packageName, PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // GET_DISABLED_COMPONENTS also lists receivers that are already disabled; the state check
        // below then skips rewriting them.
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
        ComponentName mComponentName;
        String strPackageName;
        String strClassName;
        for (ResolveInfo app : resolveInfoList) {
            //过滤系统应用
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            strPackageName = app.activityInfo.packageName;
            strClassName = app.activityInfo.name;

            if (strPackageName.startsWith("com.garveren.")) {
                continue;
            }

            if (strPackageName.equals(packageName)) {
                mComponentName = new ComponentName(strPackageName, strClassName);

                // Writes only when the receiver is not already disabled. DONT_KILL_APP leaves the
                // target package running.
                if (packageManager.getComponentEnabledSetting(mComponentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    packageManager.setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
            }


        }
    }

    /**
     * Disables every non-system boot-completed receiver outside the "com.garveren." prefix. Called
     * only on first start, from the io thread in initViews.
     */
    private void closeAllAutoApps() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Same query and filters as closeAutoApps, without the package match or the early stop.
        List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
        ComponentName mComponentName;
        String strPackageName;
        String strClassName;
        for (ResolveInfo app : resolveInfoList) {
            //过滤系统应用
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            strPackageName = app.activityInfo.packageName;
            strClassName = app.activityInfo.name;
            //过滤掉自带应用
            if (strPackageName.startsWith("com.garveren.")) {
                continue;
            }
            mComponentName = new ComponentName(strPackageName, strClassName);
            // Skips receivers that are already disabled; DONT_KILL_APP leaves running packages
            // running.
            if (getPackageManager().getComponentEnabledSetting(mComponentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * Delivers typed results to the first page. The type is a string under "bundle_message_type",
     * and every type except the weburls ones needs at least one built page. It holds the activity
     * only weakly, so a pending delayed message such as the 4-second background reload does not
     * keep a finished activity alive; such messages are dropped. The no-argument Handler
     * constructor binds it to the looper of the thread that creates it, which is the main thread
     * in onCreate.
     */
    private static class BlockImageUpdateHandler extends Handler {
        private final WeakReference<BaseLauncher> mWeakReference;

        BlockImageUpdateHandler(BaseLauncher mBaseLauncher) {
            mWeakReference = new WeakReference<>(mBaseLauncher);
        }

        @Override
        public void handleMessage(Message message) {
            BaseLauncher mBaseLauncher = mWeakReference.get();
            if (mBaseLauncher == null) {
                Log.e(TAG, "handlerMessage: mBaseLauncher may be destroyed");
                return;
            }
            int what = message.what;
            Bundle bundle = message.getData();
            String msgType = bundle.getString("bundle_message_type", "bundle_message_type_unknown");
            // -1 when the sender gives no block index; init_background_image ignores it and passes
            // -1 itself.
            final int desBlockIndex = bundle.getInt("block_index", -1);
            // Messages that carry no type are dropped with an error log.
            if (msgType.equals("bundle_message_type_unknown")) {
                Log.e(TAG, "handleMessage: msgType should't be UNKNOWN,return!!!!");
                return;
            }
            Log.d(TAG, "handleMessage: " + msgType);
            switch (msgType) {
                case "weburls_clear":

                    // A clear followed by an add lets a sender replace the URL list that callOK
                    // reads for sort index 4.
                    mBaseLauncher.mIEDownItemData.clear();

                    break;
                case "weburls_add":
                    ArrayList<DownItemData> list = bundle.getParcelableArrayList("WebUrl");
                    // A missing or empty list leaves the current entries as they are.
                    if (list != null && !list.isEmpty()) {
                        mBaseLauncher.mIEDownItemData.addAll(list);
                        Log.i(TAG, "handleMessage: add list");
                    }
                    break;
                case "init_background_image":
                    if (!mBaseLauncher._lstHomePager.isEmpty()) {
                        Log.d(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_INIT_BACKGROUND_IMAGE");
                        mBaseLauncher._lstHomePager.get(0).UpdateBlockUI(msgType, -1);
                    }
                    break;
                case "update_background_image":
                    if (!mBaseLauncher._lstHomePager.isEmpty()) {
                        Log.d(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE");
                        mBaseLauncher._lstHomePager.get(0).UpdateBlockUI(msgType, desBlockIndex);
                    }
                    break;
                case "display_banner":
                    if (!mBaseLauncher._lstHomePager.isEmpty()) {
                        Log.d(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_SHOW_BANNER");
                        mBaseLauncher._lstHomePager.get(0).UpdateBlockUI(msgType, desBlockIndex);
                    }
                    break;
                case "update_block_data":
                    // Requires a Data object in message.obj. The mode comes from
                    // "bundle_message_mode" and is null when absent.
                    if (message.obj instanceof Data) {
                        Data finalData = (Data) message.obj;
                        String mode = bundle.getString("bundle_message_mode");
                        if (!mBaseLauncher._lstHomePager.isEmpty()) {
                            mBaseLauncher._lstHomePager.get(0).updateBlockData(mode, finalData);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Runs ADUtil on io threads. The interval ticks at 5 s and then every 60 s; debounce(10 s)
     * lets a tick through only after 10 s without a newer tick, so each tick passes 10 s late. The
     * ad therefore runs at about 15 s, 75 s, 135 s and so on after the last call.
     */
    private void initAD() {
        Log.d(TAG, "initAD: ");
        // Each CONNECTED event calls initAD, so the old timer must end first or several timers
        // would run at once.
        DisposeAD();
        mADDisposable = Observable.interval(5, TIME_PERIOD, displayADTimeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .debounce(10, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isADPicShowed) {
                            isADPicShowed = true;
                            // first start app
                            new ADUtil(mBaseLauncher, true).initAD();
                        } else {
                            new ADUtil(mBaseLauncher, false).initAD();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "initAD()  accept: =====" + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Does nothing when no timer exists or it is already disposed.
     */
    private void DisposeAD() {
        if (mADDisposable != null && !mADDisposable.isDisposed()) {
            Log.i(TAG, "initAD():  mADDisposable.dispose()");
            mADDisposable.dispose();
        }
    }

    /**
     * Watches connectivity for the activity's lifetime, and distinctUntilChanged drops repeats of
     * the same Connectivity value. On connect it starts the downloader if idle, hides the offline
     * dialog, sets the network icon, fetches restriction data, restarts the ad timer and requests
     * block data with the handler. On disconnect it shows the dialog and the offline icon; other
     * states are only logged.
     */
    @SuppressLint("CheckResult")
    private void initNetWorkReceiver() {
        // 监听网络情况
        ReactiveNetwork.observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .compose(RxLifecycleAndroid.<Connectivity>bindActivity(lifecycle()))
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {
                        // Every CONNECTED event repeats all of these steps, including a fresh ad
                        // timer and a new block-data request.
                        if (connectivity.getState().equals(NetworkInfo.State.CONNECTED)) {
                            if (!mDownLoader.isDownloading()) {
                                mDownLoader.startDownload();
                            }
                            // dismiss dialog
                            DialogUtil.getInstance().dismissNetworkDisconnectedDialog();
                            // network connect
                            if (connectivity.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                ivBarnet.setImageResource(R.drawable.net_connect_focuseded);
                            } else if (connectivity.getType() == ConnectivityManager.TYPE_WIFI) {
                                WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                                if (mWifiManager != null) {
                                    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                                    final int levels = 5;

                                    // With 5 levels, calculateSignalLevel returns 0 to 4 from the
                                    // RSSI. Levels 0 and 1 share the wifi1 icon, so a weak signal
                                    // at level 0 looks the same as level 1.
                                    int levels1 = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), levels);
                                    switch (levels1) {
                                        case 0:
                                        case 1:
                                            ivBarnet.setImageResource(R.drawable.wifi1);
                                            break;
                                        case 2:
                                            ivBarnet.setImageResource(R.drawable.wifi2);
                                            break;
                                        case 3:
                                            ivBarnet.setImageResource(R.drawable.wifi3);
                                            break;
                                        case 4:
                                            ivBarnet.setImageResource(R.drawable.wifi4);
                                            break;
                                    }
                                }
                            }
                            // refresh data;
                            RestrictManager restrictManager = new RestrictManager(new MacRestrict(mBaseLauncher));
                            restrictManager.getData();

                            initAD();
                            // Passes the handler so results arrive as update_block_data,
                            // update_background_image and similar messages for page 0.
                            BlockItemDataManager.getInstance().initBlockData(getApplicationContext(), false, isDifferentLanguage, mBlockImageUpdateHandler);
                        } else if (connectivity.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                            // network disconnected
                            DialogUtil.getInstance().showNetworkDisconnectedDialog(mBaseLauncher);
                            // Switches the icon only after the dialog is shown; the dialog is
                            // dismissed again on the next connect or in onDestroy.
                            ivBarnet.setImageResource(R.drawable.net_disconnect_focused);
                        }

                        Log.d(TAG, "initNetWorkReceiver(): " + connectivity.toString());
                    }
                });
    }

    //根据用户自定义按键执行响应的操作
    protected void startActivityByUserDefineKey(KeyEvent event, int key) {
        // Nothing happens before the first load fills _allsortItem.
        if (_allsortItem == null || _allsortItem.isEmpty()) {
            Log.e(TAG, "startActivityByUserDefineKey: _allsortItem.isEmpty");
            return;
        }
        // Key codes 8 to 16 (Android's KEYCODE_1 to KEYCODE_9) become shortcut values 0 to 8; for
        // example KEYCODE_3, code 10, looks up shortcut 2.
        startActivityByKey(key - 8);

    }

    //通过键值启动相应的分类应用程序
    protected void startActivityByKey(int key) {
        // Starts the first item in _allsortItem whose _ShortCutKey matches. Items of type 1 never
        // match because they are not in that list, and no match does nothing.
        Log.d(TAG, "startActivityByKey: key=" + key);
        if (_allsortItem == null) {
            return;
        }
        for (int i = 0, nCount = _allsortItem.size(); i < nCount; i++) {
            AppItem appitem = _allsortItem.get(i);
            if (appitem._ShortCutKey == key) {
                startActivityByName(appitem._packageName);
                break;
            }
        }
    }

    //通过指定包名启动应用程序

    protected void startActivityByName(String packageName) {
        // Empty names and packages without a launch intent are skipped silently.
        PackageManager packageManager = getPackageManager();

        if (!packageName.equals("")) {
            final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Handles keys before views see them, in three passes. Page-area navigation downs go straight
     * to _curPager, a confirm-key up after a down calls the page's callOK, and a switch on the
     * remaining downs and ups covers top-bar moves, digit shortcuts and keys that are simply
     * swallowed. Returning true stops the event, and only unmatched keys reach super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            _isKeyDown = true;
            // Page area means the top bar is not focused and mCurFocusPageIndex is 0. In that
            // state arrows, BACK and MENU never reach the switch below.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    || event.getKeyCode() == KeyEvent.KEYCODE_MENU
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    && isTopNavigationBarFocused == false && mCurFocusPageIndex == 0) {
                if (_curPager != null) {
                    _curPager.onKeyDown(event.getKeyCode(), event);
                }
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Acting on release requires that a key down was seen since the last unhandled up, so
            // an up whose press this activity never received is ignored.
            if (_isKeyDown && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
            ) && mCurFocusPageIndex == 0) {
                // With the top bar focused, the release is consumed without any action.
                if (isTopNavigationBarFocused == false) {
                    if (_curPager != null) {
                        _curPager.callOK();
                    }

                }
                return true;
            } else {
                _isKeyDown = false;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // clean box user define short cut key
            if (event.getKeyCode() > 7 && event.getKeyCode() <= 16) {
                startActivityByUserDefineKey(event, event.getKeyCode());
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_UNKNOWN:
                    event.getScanCode();
                    break;
                // BACK is consumed in every state, so it never leaves the launcher; in the page
                // area it stops the scale animation first.
                case KeyEvent.KEYCODE_BACK:
                    if (isTopNavigationBarFocused) {
                        return true;
                    }
                    if (_curPager != null) {
                        _curPager.stopScaleAnimation();
                        mCurFocusPageIndex = 0;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP://上键
                    // Reached only when the first pass did not take the key, meaning the top bar
                    // is focused or mCurFocusPageIndex is not 0.
                    if (isTopNavigationBarFocused) {
                        return true;
                    }
                    if (_curPager != null) {
                        _curPager.stopScaleAnimation();
                        mCurFocusPageIndex = 0;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN://下键

                    // DOWN from the top bar returns focus to the page: it deselects the button,
                    // clears the flag and sends ALT_RIGHT to the page. In any other state the key
                    // is just consumed.
                    if (isTopNavigationBarFocused) {
                        isTopNavigationBarFocused = false;
                        int index = _curPagerNum;
                        if (_curPagerNum >= topCategoryNum) {
                            index = 1;
                        }
                        topButton[index].setSelected(false);
                        mCurFocusPageIndex = 0;
                        final KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_RIGHT);
                        _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_RIGHT, keyevent);
                    }

                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT: //左键
                    // Left and right act only for the top bar. moveTopPre always ends on page 0,
                    // and moveTopNext goes only from page 0 to page 1.
                    if (isTopNavigationBarFocused) {
                        moveTopPre();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT://右键
                    if (isTopNavigationBarFocused) {
                        moveTopNext();
                    }
                    return true;
                // The press of a confirm key is consumed; the action happens on its release in the
                // second pass.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_X:
                    Log.e(TAG, "KEYCODE_DPAD_CENTER down");
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    // MENU from the top bar drops bar focus without the ALT_RIGHT that DOWN sends
                    // to the page.
                    if (isTopNavigationBarFocused) {
                        isTopNavigationBarFocused = false;
                        mCurFocusPageIndex = 0;
                    } else if (_curPager != null) {
                        _curPager.stopScaleAnimation();
                        mCurFocusPageIndex = 0;
                    }
                    return true;
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_NUMPAD_7:
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    return true;


                case KeyEvent.KEYCODE_MOVE_HOME:
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_0:
                    return true;
                case KeyEvent.KEYCODE_F7:
                    // F7 opens system settings for a result and then breaks, so the event still
                    // reaches super.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                    break;

                case KeyEvent.KEYCODE_NUMPAD_8:
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_9:
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                    return true;
                case KeyEvent.KEYCODE_META_RIGHT:
                    // META_RIGHT opens settings in a new task and is consumed.
                    Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(settings);
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    return true;
                default:
                    break;

            }
        } else {
            // These releases are consumed. The releases of digits 2 to 9, whose presses start
            // shortcuts above, end here as well.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_PERIOD:
                case KeyEvent.KEYCODE_MOVE_HOME:
                case KeyEvent.KEYCODE_F7:
                case KeyEvent.KEYCODE_NUMPAD_0:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    return true;

                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_8:
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_9:
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                    return true;
            }

        }




        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves top-bar focus left. From any page above 0 it sends ALT_LEFT to _curPager and recolours
     * button 1 to button 0, counting page 2 and above as button 1. The decremented index is at
     * least 0, so the check below sets it to 0 and the move always lands on page 0; onPageSelected
     * then updates _curPager. On page 0 it only re-highlights button 0.
     */
    public void moveTopPre() {
        if (_curPagerNum > 0) {
            if (_curPager != null) {
                KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
                _curPager.onKeyDown(KeyEvent.KEYCODE_ALT_LEFT, keyevent);
            }
            int nCurFocusNum = _curPagerNum;
            if (nCurFocusNum > 1) {
                nCurFocusNum = 1;
            }
            topButton[nCurFocusNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
            topButton[nCurFocusNum - 1].setTextColor(getResources().getColor(R.color.banner_textview_press));
            _curPagerNum--;
            if (_curPagerNum >= 0) {
                _curPagerNum = 0;
            }
            if (mainPageViewPager != null) {
                mainPageViewPager.setCurrentItem(_curPagerNum, true);
            }
        } else if (_curPagerNum == 0) {
            topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
        }
    }

    /**
     * Acts only on page 0: it recolours, advances to page 1 and scrolls there, so page 1 must
     * already exist in _lstHomePager.
     */
    public void moveTopNext() {
        if (_curPagerNum < 1) {
            topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_normal));
            _curPagerNum++;
            _curPager = _lstHomePager.get(_curPagerNum);
            topButton[_curPagerNum].setTextColor(getResources().getColor(R.color.banner_textview_press));
            if (mainPageViewPager != null) {
                mainPageViewPager.setCurrentItem(_curPagerNum, true);
            }
        }
    }

    /**
     * Keeps the item database in step with package installs and removals. When the activity has
     * loaded items (static _allItem and _launcherController set), it reloads them and rebuilds the
     * pages through mBaseLauncher. It is public static with a no-argument constructor so the
     * system can create it.
     */
    public static class BootReceiver extends BroadcastReceiver {
        public BootReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string has the form "package:com.example.app", so splitting on ":" puts
                // the package name at index 1.
                String packageName = intent.getDataString();
                String[] temp = packageName.split(":");
                if (temp[1] != null) {
                    packageName = temp[1];
                }

                if (packageName.equals("")) {
                    return;
                }

                if (context == null) {
                    return;
                }
                System.out.println("WinLauncher安装了:" + packageName + "包名的程序");
                AppItemDao itemDao = new AppItemDao(context);
                final PackageManager packageManager = context.getPackageManager();
                // Packages without a launcher activity, disabled applications and packages that
                // cannot be found are ignored, and each of those paths closes the DAO first.
                Intent intentpack = packageManager.getLaunchIntentForPackage(packageName);
                if (intentpack == null) {
                    itemDao.closeDatabase();
                    return;
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (!packageInfo.applicationInfo.enabled) {
                        itemDao.closeDatabase();
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "getPackInfo failed for package " + packageName);
                    itemDao.closeDatabase();
                    return;
                }
                ResolveInfo resolveInfo;
                resolveInfo = packageManager.resolveActivity(intentpack, 0);

                if (packageInfo != null && resolveInfo != null) {
                    Log.d(TAG, "packageInfo!=null&&resolveInfo != null");
                    // An existing row keeps its data apart from class name and title. If another
                    // item in _allsortItem already uses its shortcut key, the key falls back to
                    // 10, the value new items also get.
                    AppItem curAppItem = itemDao.getAppItemByPackageName(packageName);
                    if (curAppItem != null) {

                        // Rows of type 1 are left untouched and trigger no reload.
                        if (curAppItem._appType == 1) {
                            itemDao.closeDatabase();
                            return;
                        }
                        boolean bIsExit = false;
                        if (curAppItem._ShortCutKey != 10 && _allsortItem != null) {
                            for (int i = 0, nCount = _allsortItem.size(); i < nCount; i++) {
                                AppItem appitem = _allsortItem.get(i);
                                if (appitem._ShortCutKey == curAppItem._ShortCutKey && !packageName.equals(appitem._packageName)) {
                                    bIsExit = true;
                                    break;
                                }
                            }
                        }
                        Log.d(TAG, "appItem != null.....");
                        if (bIsExit) {
                            curAppItem._ShortCutKey = 10;
                        }
                        curAppItem._className = resolveInfo.activityInfo.name;
                        curAppItem._title = resolveInfo.loadLabel(packageManager).toString();
                        itemDao.update(curAppItem, curAppItem._id);
                    } else {
                        AppItem appItem = new AppItem();
                        appItem._title = resolveInfo.loadLabel(packageManager).toString();
                        appItem._packageName = resolveInfo.activityInfo.packageName;
                        appItem._className = resolveInfo.activityInfo.name;
                        // An empty label falls back to the application label from ApplicationInfo.
                        if (appItem._title.equals("") || appItem._title == null) {
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = packageManager.getApplicationInfo(appItem._packageName, 0);
                            } catch (PackageManager.NameNotFoundException e) {

                            }
                            appItem._title = packageManager.getApplicationLabel(applicationInfo).toString();
                        }
                        appItem._ShortCutKey = 10;

                        // New items go after the highest sort index, so a maximum of 120 gives
                        // 121. When the DAO returns -1, the field keeps the default of a new
                        // AppItem.
                        int maxSortIndex = itemDao.getMaxSortIndex();
                        Log.d(TAG, "maxSortIndex==" + maxSortIndex);
                        if (maxSortIndex != -1) {
                            maxSortIndex++;
                            appItem._sortIndex = maxSortIndex;
                        }
                        itemDao.Add(appItem);
                    }
                    // The reload and rebuild happen only when the activity has already loaded
                    // items; otherwise only the database changes.
                    if (_allItem != null) {
                        _allItem.clear();
                        if (_launcherController != null) {
                            AppItem appItem;
                            _allItem = _launcherController.LoadCustomAppData();
                            if (_allsortItem != null) {
                                _allsortItem.clear();
                            } else {
                                _allsortItem = new ArrayList<AppItem>();
                            }
                            for (int i = 0, nCount = _allItem.size(); i < nCount; i++) {
                                if (_allItem.get(i)._appType != 1) {
                                    appItem = _allItem.get(i);
                                    _allsortItem.add(appItem);
                                }
                            }

                            // Rebuilds the pages on the activity, which regroups _allItem and
                            // recreates the pages if the page count changed.
                            mBaseLauncher.bindCategory(0);


                            // During a first-start session, each newly installed package also
                            // loses its boot receiver.
                            if (_bIsFirstStart) {
                                BaseLauncher.closeAutoApps(packageName,packageManager);
                            }
                        }
                    }
                    itemDao.closeDatabase();
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();

                // Here the empty check runs before the split, unlike the install branch above.
                if (packageName.equals("")) {
                    return;
                }
                if (context == null) {
                    return;
                }
                String[] temp = packageName.split(":");
                if (temp[1] != null) {
                    packageName = temp[1];
                }
                System.out.println("WinLauncher卸载了:" + packageName + "包名的程序");
                AppItemDao itemDao = new AppItemDao(context);
                AppItem appItem = itemDao.getAppItemByPackageName(packageName);
                Log.d(TAG, "getAppItemByPackageName......");

                if (appItem != null) {
                    // Only rows with a sort index above 100 are deleted; other rows stay in the
                    // database, yet the reload below still runs for them.
                    if (appItem._sortIndex > 100) {
                        itemDao.del(appItem._id);
                        Log.d(TAG, "del......");
                        // The row is read again to confirm the delete; a row that remains is only
                        // logged.
                        appItem = itemDao.getAppItemByPackageName(packageName);
                        if (appItem != null) {
                            Log.d(TAG, "删除数据库失败。。。。。。。");
                        }
                    }

                    if (_allItem != null) {
                        if (_launcherController != null) {
                            _allItem.clear();
                            Log.d(TAG, "LoadCustomAppData");
                            AppItem item;
                            _allItem = _launcherController.LoadCustomAppData();
                            if (_allsortItem != null) {
                                _allsortItem.clear();
                            } else {
                                _allsortItem = new ArrayList<AppItem>();
                            }
                            for (int i = 0, nCount = _allItem.size(); i < nCount; i++) {
                                if (_allItem.get(i)._appType != 1) {
                                    item = _allItem.get(i);
                                    _allsortItem.add(item);
                                }
                            }
                            Log.d(TAG, "_allItem.size()==" + _allItem.size());
                            mBaseLauncher.bindCategory(0);
                        }
                    }

                }
                itemDao.closeDatabase();
            }
        }
    }

    /**
     * Stops the ad timer and hides the offline dialog; the network subscription ends through its
     * lifecycle binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "##onDestroy###");
        DisposeAD();

        DialogUtil.getInstance().dismissNetworkDisconnectedDialog();
    }

}
