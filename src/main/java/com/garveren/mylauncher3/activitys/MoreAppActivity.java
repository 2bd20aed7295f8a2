/*
 * Shows the launcher's extra app blocks in a five-column grid and acts on clicks according to each
 * block's tag. onCreate loads rows from DbController on an io thread and keeps those marked as
 * more-apps items. Back on the main thread it wires the adapter, the grid layout and a negative
 * row offset to the RecyclerView. MoreAppAdapter calls back into onClick, onFocus and onSelect
 * through MoreAppAdapter.IMoreAppAdapter. onClick either starts another activity or app, runs a
 * memory clean, or starts a DownloadUtil download-and-install whose status callbacks update the
 * clicked block's view and the Appitem's downloading flag. onBackPressed reports a theme change to
 * the caller when the night-theme preference no longer matches initTheme.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.constants.BlockConstants;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.model.block.AppInfo;
import com.garveren.mylauncher3.utils.ClearMemoryUtil;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.DownloadUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.adapters.MoreAppAdapter;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.widgets.NetworkStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MoreAppActivity extends BaseThemeActivity implements MoreAppAdapter.IMoreAppAdapter {
    private static final String TAG = "MoreAppActivity";
    @BindView(R.id.rc_app_list)
    RecyclerView rc_app_list;
    /**
     * Context handed to the adapter, the grid layout manager and the dialogs built in onClick; it
     * is set in onCreate before the load is subscribed.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Number of grid columns; for example, 12 items fill 3 rows, and the last row holds 2.
     */
    int spanCount = 5;
    /**
     * Filled on the io thread in onCreate and then given as-is to MoreAppAdapter, so the adapter
     * and this field refer to the same list object.
     */
    private List<Appitem> appitemList=new ArrayList<>();
    private MoreAppAdapter mMoreAppAdapter;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ButterKnife.bind(this);
        mActivityWeakReference=new WeakReference<>(this);
        // The database read runs on Schedulers.io(), and the consumer runs on the main thread,
        // because RecyclerView setup must happen on the UI thread.
        Observable.create(new ObservableOnSubscribe<List<Appitem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Appitem>> emitter) throws Exception {
                // Cleared first so the list holds only the items from this load.
                appitemList.clear();
                // Each uncached row is logged by sort index and title before it is filtered.
                List<Appitem> blockList = DbController.getInstance().getUncacheList();
                for(Appitem appitem:blockList){
                    Log.d(TAG,"ApplistAdapter: "+appitem.getSortIndex());
                    Log.d(TAG,"ApplistAdapter: "+appitem.getTitle());
                    // Only rows flagged as more-apps items are kept; for example, if 7 of 20
                    // uncached rows are flagged, 7 blocks appear.
                    if(appitem.isMoreAppsItem()){
                        appitemList.add(appitem);
                    }
                }
                // Emits once and never completes, so the consumer below runs a single time.
                emitter.onNext(appitemList);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Appitem>>() {
                    @Override
                    public void accept(List<Appitem> appitems) throws Exception {
                        // The adapter takes the field appitemList, which is the same object as the
                        // emitted appitems.
                        mMoreAppAdapter=new MoreAppAdapter(mActivityWeakReference.get(),appitemList);
                        // GridLayoutManager lays the items out row by row in spanCount columns.
                        layoutManager = new GridLayoutManager(mActivityWeakReference.get(), spanCount);
                        // A bottom offset of -20 pixels pulls each following row up by 20, so rows
                        // sit closer together or overlap.
                        rc_app_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                outRect.bottom=-20;


                            }
                        });
                        rc_app_list.setLayoutManager(layoutManager);
                        rc_app_list.setAdapter(mMoreAppAdapter);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load errors are only printed, and the grid is then left without an
                        // adapter or layout manager.
                        throwable.printStackTrace();
                    }
                });



    }

    /**
     * Called by MoreAppAdapter with the clicked item, its adapter position and its ViewHolder. The
     * branch is chosen by appitem.getTagNum(), and the download callbacks later use position and
     * viewHolder to redraw that same block.
     */
    @Override
    public void onClick(final int position, Appitem appitem, final MoreAppAdapter.ViewHolder viewHolder) {
        switch (appitem.getTagNum()) {
            case BlockConstants.TAG.SETTING: // system settings
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settingsIntent);
                break;
            case BlockConstants.TAG.CUSTOM_SERVICE: // custom service
                Bundle bundle=new Bundle();
                // Extras for CustomServiceActivity: the block's tag number under targetBlock and a
                // fixed blockType string.
                bundle.putInt("targetBlock",appitem.getTagNum());
                bundle.putString("blockType", "main_page_block");
                Intent customServiceIntent=new Intent(getApplicationContext(),CustomServiceActivity.class);
                customServiceIntent.putExtras(bundle);
                startActivity(customServiceIntent);
                break;
            case BlockConstants.TAG.IE: // browser
                // Browsers are tried in a fixed order and the first one installed wins:
                // com.garveren.browser, then com.android.chrome, then com.android.browser started
                // by its explicit BrowserActivity class.
                if(SystemUtil.isAvilible("com.garveren.browser")){
                    PackageManager packageManager=getPackageManager();
                    Intent browser=packageManager.getLaunchIntentForPackage("com.garveren.browser");
                    startActivity(browser);

                }else if(SystemUtil.isAvilible("com.android.chrome")){
                    PackageManager packageManager=getPackageManager();
                    Intent chrome=packageManager.getLaunchIntentForPackage("com.android.chrome");
                    startActivity(chrome);

                }
                else if(SystemUtil.isAvilible("com.android.browser")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    startActivity(intent);
                }else{
                    // Last resort is a bare ACTION_VIEW with no data. If no activity handles it,
                    // the exception is caught, and the warning below is logged either way.
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    try {
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    Log.w(TAG, " Browser is not install ???");
                }

                break;
            case BlockConstants.TAG.FILE_MANAGER: // file manager
                // Launch intent for the file manager package, started through
                // SystemUtil.safeStart.
                Intent intent = SystemUtil.getPackagelaunchIntent("com.softwinner.TvdFileManager");
                SystemUtil.safeStart(intent);
                break;
            // Clicking this block does nothing on this screen.
            case BlockConstants.TAG.MORE_APPS:
                break;
            case BlockConstants.TAG.SYSTEM_BOOST: // memory clean
                // The item's memory-clearing flag stops a second clean while one is running; only
                // a toast is shown.
                if (appitem.isMemoryClearing()) {
                    ToastUtils.show(R.string.clean_memory_in_process);
                } else {
                    // A new ClearMemoryUtil is built with the block view and the item, and no
                    // reference to it is kept here.
                    new ClearMemoryUtil(viewHolder.mBlockView, appitem);

                }
                break;
            case BlockConstants.TAG.ACTIVITY_AUTO_START_APPS_MANAGER: // app manager
                startActivity(new Intent(getApplicationContext(), AppsManagerActivity.class));

                break;
            case BlockConstants.TAG.ACTIVITY_SHORTCUT_SETTING: // shortcut keys
                startActivity(new Intent(getApplicationContext(), ShortcutSetting.class));
                break;

            case BlockConstants.TAG.DIALOG_BLUETOOTH_AUTO_PAIR: // bluetooth auto pair
                // Locally stored download info for this tag; its version code is compared with the
                // version of the installed com.example.android.autopair package.
                AppInfo appinfo = FileUtil.getInstance().getDownloadAppinfoFromLocalFile(appitem.getTagNum());
                // The pair dialog is shown unless a download is already running or a new one is
                // started below.
                boolean isShowDialogTip = true;
                if (appitem.isApkDownloding()) {
                    ToastUtils.show(R.string.download_status_already_downloading);
                    isShowDialogTip = false;
                }
                // Example: with stored version 5, installed version 3, URLs present, no failure
                // flag and no running download, a download starts and no dialog is shown. With
                // isDownloadFail set, or with version 3 against 3, the pair dialog is shown
                // instead.
                if (appinfo != null && appinfo.getVersionCode() > SystemUtil.getApplicationVersionCode("com.example.android.autopair")) {
                    final List<String> taskUrlList = FileUtil.getInstance().getDownloadUrlFromLocalFile(appitem.getTagNum());
                    if (!(null == taskUrlList || appitem.isDownloadFail() || appitem.isApkDownloding())) {
                        isShowDialogTip = false;
                        DownloadUtil downloadUtil = new DownloadUtil(taskUrlList, new DownloadUtil.IDownloadListener() {
                            @Override
                            public void taskStart(int tag) {
                            }

                            @Override
                            public void progress(int progress, int tag) {
                                // Progress goes straight to the clicked block's view.
                                viewHolder.mBlockView.setProgress(progress);
                            }

                            @Override
                            public void taskEnd(EndCause cause, int tag) {
                            }

                            @Override
                            public void onStatusChange(DownloadUtil.Status status, int tag) {
                                // Each status starts as an empty title and not downloading. States
                                // that set no value keep these defaults, so DOWNLOAD_FAIL,
                                // DOWNLOAD_COMPLETE and INSTALL_START all clear the item's
                                // downloading flag.
                                String statuTitle = "";
                                boolean isDownloding = false;
                                switch (status) {
                                    case DOWNLOAD_START:
                                        isDownloding = true;
                                        statuTitle = BaseApplication.getInstance().getString(R.string.download_status_start);
                                        break;
                                    case DOWNLOADING:
                                        isDownloding = true;
                                        statuTitle = BaseApplication.getInstance().getString(R.string.download_status_downloading);
                                        break;
                                    case DOWNLOAD_FAIL:
                                        statuTitle = BaseApplication.getInstance().getString(R.string.download_status_fail);
                                        break;
                                    case DOWNLOAD_COMPLETE:
                                        // A finished download resets the item's failure count to
                                        // 0.
                                        appitem.setDownloadFailTime(0);
                                        statuTitle = BaseApplication.getInstance().getString(R.string.download_status_complete);
                                        break;
                                    case INSTALL_START:
                                        statuTitle = BaseApplication.getInstance().getString(R.string.install_status_start);
                                        break;
                                    case INSTALL_COMPLETE:
                                        appitem.setDownloadFailTime(0);
                                        isDownloding = false;
                                        statuTitle = BaseApplication.getInstance().getString(R.string.install_status_complete);
                                        break;
                                    case INSTALL_FAIL:
                                        isDownloding = false;
                                        statuTitle = BaseApplication.getInstance().getString(R.string.install_status_fail);
                                        break;
                                    case ALL_DOWNLOAD_FAIL:
                                        // Each total failure adds one to the item's failure count;
                                        // for example, 2 becomes 3.
                                        appitem.setDownloadFailTime(appitem.getDownloadFailTime() + 1);
                                        isDownloding = false;
                                        statuTitle = BaseApplication.getInstance().getString(R.string.download_status_fail);
                                        break;
                                }
                                viewHolder.mBlockView.setTitle(statuTitle);
                                // The flag set here is what the isApkDownloding() checks read on
                                // the next click.
                                appitem.setApkDownloding(isDownloding);
                                // Only install complete or all-download failure end the display.
                                // Progress is set to 101, and 2 seconds later, on the main thread,
                                // the item at position is rebound and the block gets its own title
                                // back in place of the status text.
                                if (status.equals(DownloadUtil.Status.INSTALL_COMPLETE) || status.equals(DownloadUtil.Status.ALL_DOWNLOAD_FAIL)) {
                                    viewHolder.mBlockView.setProgress(101);
                                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            mMoreAppAdapter.notifyItemChanged(position);
                                            viewHolder.mBlockView.setTitle(appitem.getTitle());
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                                }
                            }
                        }, appitem.getTagNum());
                        // Starts the work; status and progress arrive through the listener above.
                        downloadUtil.downloadAndInstall();
                    }
                }
                if (isShowDialogTip) {
                    DialogUtil.getInstance().showBlueToothAutoPairDialog(this);
                }
                break;
            // Starts an explicit component. If it isn't installed, the ActivityNotFoundException
            // is caught and a toast is shown.
            case 54: // live player
                Intent liveplayerIntent = new Intent();
                ComponentName componentName = new ComponentName("com.weltevel.tv", "com.weltevel.tv.service.MainActivity");
                liveplayerIntent.setComponent(componentName);
                try{
                    startActivity(liveplayerIntent);
                }catch (ActivityNotFoundException ex){
                    ToastUtils.show("应用未安装");
                    ex.printStackTrace();
                }

                break;
            case 53: // day/night theme switch
                // runOnUiThread runs the Runnable at once when called on the UI thread, and
                // otherwise posts it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleThemeChange();
                    }
                });
                break;
            // Any other tag launches its package when one is set and installed; className is only
            // logged. This default label comes before case 3, but label order does not affect
            // matching in Java, so tag 3 still reaches its own case, and the break stops default
            // from falling through.
            default:
                String packageName = appitem.getPackageName();
                String className = appitem.getClassName();
                Log.d(TAG, "onClick: packageName=" + packageName);
                Log.d(TAG, "onClick: className=" + className);
                if (!TextUtils.isEmpty(packageName)) {
                    if (SystemUtil.isAvilible(packageName)) {
                        Intent applicationIntent = SystemUtil.getPackagelaunchIntent(packageName);
                        SystemUtil.safeStart(applicationIntent);
                    }
                }
                break;
            // The check runs on a background executor because it blocks on a latch.
            case 3: // app market: open it if installed, otherwise check the network and offer a download
                ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only one host check runs at a time: a click during a check returns at
                        // once. The flag is cleared in doFinally whether the check succeeds or
                        // fails.
                        if(NetworkStatus.getInstance().isConnectingToHost()){
                            Log.i(TAG, "onClick:fetching network status break ");
                            return;
                        }
                        NetworkStatus.getInstance().setConnectingToHost(true);

                        final CountDownLatch countDownLatch=new CountDownLatch(1);
                        // Socket probe with a first attempt after 50 ms and a 1000 ms timeout.
                        InternetObservingSettings settings = InternetObservingSettings.builder()
                                .initialInterval(50)
                                .interval(1000)
                                .timeout(1000)
                                .host("www.google.com")
                                .strategy(new SocketInternetObservingStrategy())
                                .build();
                        // checkInternetConnectivity emits a single Boolean. Both the result
                        // handler and the error handler count down the latch and store an outcome
                        // in NetworkStatus (false on error).
                        Single<Boolean> single =  ReactiveNetwork.checkInternetConnectivity(settings);
                        single.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        NetworkStatus.getInstance().setConnectingToHost(false);
                                    }
                                })
                                .subscribe(isConnectedToHost -> {
                                    Log.d(TAG, "onClick: isConnectedToHost="+isConnectedToHost);
                                    countDownLatch.countDown();
                                    NetworkStatus.getInstance().setConnectedToHost(isConnectedToHost);

                                }, throwable -> {
                                    throwable.printStackTrace();
                                    countDownLatch.countDown();
                                    NetworkStatus.getInstance().setConnectedToHost(false);

                                });
                        try {
                            Log.i(TAG, "callOK: wait start");
                            // Waits at most 2000 ms for the check. After that, the UI step reads
                            // NetworkStatus.isConnectedToHost() to choose its branch.
                            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // On the UI thread: launch the installed market, otherwise offer a
                        // download when the host was reachable, otherwise show a notice dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final List<String> finalTaskUrlList = FileUtil.getInstance().getDownloadUrlFromLocalFile(appitem.getTagNum());
                                // The market package name comes from
                                // R.string.app_market_package_name rather than a constant in code.
                                String appmarketPackageName=BaseApplication.getInstance().getString(R.string.app_market_package_name);
                                if (SystemUtil.isAvilible(appmarketPackageName)) {
                                    PackageManager packageManager = getPackageManager();
                                    Intent intent = packageManager.getLaunchIntentForPackage(appmarketPackageName);
                                    startActivity(intent);
                                } else {
                                    if(NetworkStatus.getInstance().isConnectedToHost()) {
                                        // Without stored URLs there is nothing to download, so
                                        // this only logs and returns.
                                        if (finalTaskUrlList == null||finalTaskUrlList.isEmpty()) {
                                            Log.w(TAG, "block data requires fail, app can not install");
                                            return;
                                        }
                                        // A running download blocks a new one; otherwise the
                                        // download starts from the disclaimer dialog's confirm
                                        // callback.
                                        if (!appitem.isApkDownloding()) {
                                            DialogUtil.getInstance().getDisclaimerDialog(mActivityWeakReference.get(), new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    // Built only after the user confirms the disclaimer.
                                                    DownloadUtil downloadUtil = new DownloadUtil(finalTaskUrlList, new DownloadUtil.IDownloadListener() {
                                                        @Override
                                                        public void taskStart(int tag) {
                                                        }

                                                        @Override
                                                        public void progress(int progress, int tag) {
                                                            viewHolder.mBlockView.setProgress(progress);
                                                        }

                                                        @Override
                                                        public void taskEnd(EndCause cause, int tag) {

                                                        }

                                                        @Override
                                                        public void onStatusChange(DownloadUtil.Status status, int tag) {
                                                            // Same state-to-title mapping as the auto-pair
                                                            // listener, but the item's failure count is not
                                                            // touched here.
                                                            String statuTitle = "";
                                                            boolean isDownloading = false;
                                                            switch (status) {
                                                                case DOWNLOADING:
                                                                    isDownloading = true;
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.download_status_downloading);
                                                                    break;
                                                                case DOWNLOAD_START:
                                                                    isDownloading = true;
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.download_status_start);
                                                                    break;
                                                                case DOWNLOAD_FAIL:
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.download_status_fail);
                                                                    break;
                                                                case DOWNLOAD_COMPLETE:
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.download_status_complete);
                                                                    break;
                                                                case INSTALL_START:
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.install_status_start);
                                                                    break;
                                                                case INSTALL_FAIL:
                                                                    isDownloading = false;
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.install_status_fail);
                                                                    break;
                                                                case INSTALL_COMPLETE:
                                                                    isDownloading = false;
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.install_status_complete);
                                                                    break;
                                                                case ALL_DOWNLOAD_FAIL:
                                                                    isDownloading = false;
                                                                    statuTitle = BaseApplication.getInstance().getString(R.string.download_status_fail);
                                                                    break;
                                                            }
                                                            viewHolder.mBlockView.setTitle(statuTitle);
                                                            appitem.setApkDownloding(isDownloading);
                                                            // Unlike the auto-pair listener, install failure
                                                            // also ends the display here, and the block is reset
                                                            // after 2 seconds.
                                                            if (status.equals(DownloadUtil.Status.INSTALL_COMPLETE) || status.equals(DownloadUtil.Status.INSTALL_FAIL) || status.equals(DownloadUtil.Status.ALL_DOWNLOAD_FAIL)) {
                                                                viewHolder.mBlockView.setProgress(101);
                                                                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                                                    @Override
                                                                    public void accept(Long aLong) throws Exception {
                                                                        mMoreAppAdapter.notifyItemChanged(position);
                                                                        viewHolder.mBlockView.setTitle(appitem.getTitle());
                                                                    }
                                                                }, new Consumer<Throwable>() {
                                                                    @Override
                                                                    public void accept(Throwable throwable) throws Exception {
                                                                        throwable.printStackTrace();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }, appitem.getTagNum());
                                                    downloadUtil.downloadAndInstall();
                                                }
                                            });
                                        } else {
                                            ToastUtils.show(R.string.app_downloding_or_installing);
                                        }
                                    }else{
                                        // Host unreachable: a one-button notice with the icon and
                                        // the no-button hidden; the yes-button only dismisses it.
                                        MaterialDialog materialDialog=DialogUtil.getDefaultCustomDialog(mActivityWeakReference.get());
                                        View view=materialDialog.getCustomView();
                                        if (view != null) {
                                            ImageView iv_material_dialog_icon=view.findViewById(R.id.iv_material_dialog_icon);
                                            iv_material_dialog_icon.setVisibility(View.GONE);
                                            TextView tv_material_dialog_title=view.findViewById(R.id.tv_material_dialog_title);
                                            tv_material_dialog_title.setText(R.string.activity_add_dialog_title);
                                            TextView tv_material_dialog_content=view.findViewById(R.id.tv_material_dialog_content);
                                            tv_material_dialog_content.setText(getString(R.string.tips_please_install_appstore));
                                            TextView tv_material_dialog_yes=view.findViewById(R.id.tv_material_dialog_yes);
                                            TextView tv_material_dialog_no=view.findViewById(R.id.tv_material_dialog_no);
                                            tv_material_dialog_no.setVisibility(View.GONE);
                                            tv_material_dialog_yes.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(materialDialog.isShowing()){
                                                        materialDialog.dismiss();
                                                    }
                                                }
                                            });

                                        }
                                        // Shown even when getCustomView() returned null, in which
                                        // case its texts are not set.
                                        materialDialog.show();

                                    }
                                }
                            }
                        });
                    }
                });
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // If the night-theme preference now differs from initTheme, the result carries
        // is_change_theme=true under FROM_MORE_APP_ACTIVITY. It is set before
        // super.onBackPressed() so the result is in place when the activity finishes.
        if(initTheme!= SharePreferenceUtil.isNightTheme()){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putBoolean("is_change_theme",true);
            intent.putExtras(bundle);
            setResult(Constant.ResultCode.FROM_MORE_APP_ACTIVITY,intent);
        }
        super.onBackPressed();

    }

    @Override
    public void onSelect(Appitem appitem, boolean isSelect) {

    }

    @Override
    public void onFocus(int position) {
        // Scrolls the grid so the newly focused block comes into view.
        rc_app_list.smoothScrollToPosition(position);
    }


}
