/*
 * Builds one page of launcher tiles from LiveItemData entries, taken from the fragment arguments
 * or, when none arrive, parsed with Gson from newLiveData.json in the app's private files
 * directory. Each tile shows a title (or an "uninstalled" label) and an icon loaded through Glide.
 * A click launches the installed app, or downloads its APK on a background executor and installs
 * it by running the pm command. The worker thread and the UI thread share mMaterialDialog,
 * isCancel, DownedFileLength, tempTitle and packs. Install results reach the main thread through
 * UIhandler, which shows a toast and, on success, rebuilds the tiles through initData.
 */
package com.garveren.mylauncher3.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.model.LiveItemData;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.utils.MaterialDialogUtil;
import com.garveren.mylauncher3.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.view.MyCollectButton;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class LiveItemFragment extends Fragment {
    /**
     * Entries behind the tiles. initData replaces this list with the Gson result when it starts
     * empty, so it can be null afterwards, and the null check where it is used covers that case.
     */
    private ArrayList<LiveItemData> mAllItemDataArrayList = new ArrayList<>();
    /**
     * Tile views. setupViews sets the length: 10 or 8 on page 0, otherwise one per entry.
     */
    private MyCollectButton[] mMyButton = null;
    /**
     * Base for the view tags "collectItem1", "collectItem2" and so on, which setupViews uses to
     * find each tile in the layout.
     */
    private static String viewTag = "collectItem";
    /**
     * When false, page 0 uses 8 tiles and skips the first two entries.
     */
    private boolean showAllItem = true;
    protected static final String TAG = "LiveItemFragment";
    private Activity mActivity;
    private boolean iscleanVersion = true;
    private String AppPath = "";
    private int pageIndex = 0;
    /**
     * Static, so every instance shares it; onCreateView sets it to the files directory.
     */
    protected static String IMAGE_PATH;
    private String LiveJsonPath = "";
    List<PackageInfo> packs = null;
    String tempTitle = "";
    private MaterialDialog mMaterialDialog=null;
    /**
     * Bytes received so far in the current download. openApp resets it before each download
     * because the field outlives a single download.
     */
    private long DownedFileLength=0;
    private long FileLength;
    /**
     * Volatile because the back-key listener writes it on the UI thread and the download loop
     * reads it on the worker thread.
     */
    volatile boolean isCancel = false;
    boolean isSuccess = false;
    /**
     * Ends with a slash. Both the download and the install resolve the APK as DownPath plus the
     * entry's filename.
     */
    private String DownPath;
    /**
     * Pattern.matches needs the whole string to match, so "25" passes while "2.5" and "" fail.
     */
    String numberPattern="(\\d)+";
    //判断是不是纯数字;


    public LiveItemFragment() {
    }

    /**
     * The progress dialog is not cancelable, so this listener is the only way out. It reacts to
     * ACTION_DOWN only, so one press acts once. Returning true consumes the key, isCancel stops
     * the download at its next buffer, and dismissDialog closes the dialog.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                //这里写返回键监听的点击事件
                isCancel = true;
                dismissDialog();
                Log.e(TAG, "===isCancel11=" + isCancel);
                return true;
            }
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returning null means no view is inflated and none of the fields below are set up.
        if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // won't be displayed.  Note this is not needed -- we could
            // just run the code below, where we would create and return
            // the view hierarchy; it would just never be used.
            return null;
        }

        Bundle bundle = getArguments();
        // AppPath and LiveJsonPath both derive from this directory, so both branches of the
        // fallback in initData resolve to the same file.
        IMAGE_PATH = getActivity().getFilesDir().getPath();
        AppPath = IMAGE_PATH;
        LiveJsonPath = IMAGE_PATH + "/newLiveData.json";
        DownPath=IMAGE_PATH+"/";
        if (bundle != null) {
            // Cleared first so a recreated view does not append the arguments twice.
            mAllItemDataArrayList.clear();
            ArrayList<LiveItemData> arrayList = bundle.getParcelableArrayList("liveItems");
            // Missing keys read as false and 0, so a bundle without "pageIndex" is treated as page
            // 0.
            iscleanVersion = bundle.getBoolean("isCleanVersion");
            pageIndex = bundle.getInt("pageIndex");
            if (arrayList != null && !arrayList.isEmpty()) {
                mAllItemDataArrayList.addAll(arrayList);
            }
            Log.d(TAG, "onCreateView: item size = " + mAllItemDataArrayList.size());
            Log.d(TAG, "onCreateView: showAllItem  == " + showAllItem);
            Log.d(TAG, "onCreateView: pageIndex== " + pageIndex);
        }
        View v = inflater.inflate(R.layout.live_page_system, container, false);
        // setupViews must run after the list and pageIndex are set, because it sizes mMyButton
        // from them and then calls initData.
        setupViews(showAllItem, v);
        return v;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        handlersucess = new UIhandler(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Sizes the tile array, looks up each tile by tag, and then binds data. For example, page 0
     * with showAllItem true gets 10 slots, and page 2 with 6 entries gets 6. initData calls
     * methods on every slot it fills, so the layout needs a view for each of those tags.
     */
    private void setupViews(boolean showAllItem, View view) {
        //判断当前页数，申请相应个数的mMyButton
        if (pageIndex == 0) {
            if (showAllItem) {
                mMyButton = new MyCollectButton[10];
            } else {
                mMyButton = new MyCollectButton[8];
            }
        } else {
            mMyButton = new MyCollectButton[mAllItemDataArrayList.size()];
        }


        Log.d(TAG, "setupViews: mMyButton.length= " + mMyButton.length);
        for (int i = 0; i < mMyButton.length; i++) {
            String tag = viewTag + (i + 1);
            mMyButton[i] = (MyCollectButton) view.findViewWithTag(tag);
            if (mMyButton[i] != null) {
                mMyButton[i].setVisibility(View.VISIBLE);
                mMyButton[i].clearAnimation();
            } else {
                // A missing tag leaves a null slot. updateImg skips null slots, but initData does
                // not.
                Log.e(TAG, "setupViews: mMyButton " + i + " ==null");
            }
        }
        initData(showAllItem);
    }

    /**
     * When no entries were passed in, reads the JSON file line by line into one string and parses
     * it into the list. A missing file makes the method return with no tiles bound. readLine drops
     * line breaks, and JSON treats them as whitespace, so the joined text still parses.
     */
    private void initData(boolean showAllItem) {

        if (mAllItemDataArrayList.isEmpty()) {
            String path ;
            File file = new File(LiveJsonPath);
            if (file.exists()) {
                path = LiveJsonPath;
            } else {
                path = AppPath + "/newLiveData.json";
            }
            StringBuilder builder = new StringBuilder();
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (inStream == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String s = null;
            try {
                s = reader.readLine();
                while (s != null) {
                    builder.append(s);
                    s = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here still runs the finally block, so the reader is closed.
                return;
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String result1 = builder.toString();
            Gson gson = new Gson();
            mAllItemDataArrayList = gson.fromJson(result1,
                    new
                            TypeToken<ArrayList<LiveItemData>>() {
                            }.getType());
        }
        if (mAllItemDataArrayList != null && !mAllItemDataArrayList.isEmpty()) {
            if (getActivity() != null) //判断当前界面是否已经不存在时的异常;
            {
                // Reloads the installed-package list on each call, so a rebuild after an install
                // sees the new package.
                packs = getActivity().getPackageManager().getInstalledPackages(0);
            }
            int index = 0;
            // Offset into the list. For example, page 0 with showAllItem false and 12 entries
            // fills 8 tiles from entries 2 through 9.
            if (showAllItem == false) {
                if (pageIndex == 0) index = 2;

            }
            Log.d(TAG, "initData: showAllItem=" + showAllItem);
            // Closes any download dialog still showing, since the success handler also calls this
            // method.
            dismissDialog();
            // Stops at the shorter of the tile count and the remaining entries. For example, 10
            // tiles and 5 entries with offset 0 bind 5 tiles.
            for (int i = 0; i < mMyButton.length && i + index < mAllItemDataArrayList.size(); i++) {
                boolean isUpgrade = false;
                mMyButton[i].setVisibility(View.VISIBLE);
                mMyButton[i].setBackground(R.drawable.mybutton_background);

                AppItem appItem = new AppItem();
                appItem._packageName = mAllItemDataArrayList.get(i + index).packagename;
                // _className carries the entry's url, which openApp opens as the download address.
                // _isShow carries the version string and _iconPath the APK file name.
                appItem._className = mAllItemDataArrayList.get(i + index).url;
                appItem._isShow = mAllItemDataArrayList.get(i + index).version;
                Log.i(TAG, "--------------------------------appItem._isShow-" + appItem._isShow);
                appItem._iconPath = mAllItemDataArrayList.get(i + index).filename;
                appItem._title = mAllItemDataArrayList.get(i + index).title;
                final String versionCode = appItem._isShow;

                // Reset for each tile. It only becomes non-empty when the entry's package is
                // installed, which is how the label below is chosen.
                tempTitle = "";
                if (packs != null) {
                    for (int j = 0; j < packs.size(); j++) {
                        PackageInfo p = packs.get(j);
                        if (p.packageName.equals(appItem._packageName)) {
                            //已安装此应用
                            tempTitle = mAllItemDataArrayList.get(i + index).title;
                            appItem._title = tempTitle;
                            // Example: JSON version "25" and installed versionCode 24 mark the
                            // tile as new and set isUpgrade, so a click downloads instead of
                            // launching. A non-numeric version only logs the problem and leaves
                            // the tile as not an upgrade.
                            if (Pattern.matches(numberPattern, versionCode)) {
                               int version = Integer.parseInt(versionCode);
                              Log.d(TAG, "initData: p.versionCode=" + p.versionCode);
                                Log.d(TAG, "initData: version=" + version);
                                if (p.versionCode < version) {
                                    mMyButton[i].setBackgroundImageView(R.drawable.livefragment_item_new_background);
                                    isUpgrade=true;
                                    Log.d(TAG, "initData: it's a new version");
                                } else
                                    Log.d(TAG, "initData: is n't a new version");
                            } else {
                                Log.e(TAG, "initData: please check json file version\' value  ");
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(tempTitle))
                    tempTitle = getResources().getString(R.string.app_uninstalled);
                // The tag must be an integer, with surrounding spaces allowed, or Integer.valueOf
                // throws. updateImg matches tiles by this value.
                appItem._liveIndex = Integer.valueOf(mAllItemDataArrayList.get(i + index).tag.trim());
                Log.d(TAG, "initData: tempTitle=" + tempTitle);
                // The click listener and updateImg read this AppItem back from the view tag.
                mMyButton[i].setTag(appItem);
                mMyButton[i].setTextViewText(tempTitle);
                // Captured at bind time, so a tile keeps its upgrade state until initData runs
                // again.
                final boolean finalIsUpgrade = isUpgrade;
                mMyButton[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppItem appItem = (AppItem) v.getTag();
                        if (appItem != null) {
                            openApp(appItem, (MyCollectButton) v, finalIsUpgrade);
                        }
                    }
                });
                final MyCollectButton button=mMyButton[i];
                // The button is captured as a final local because the Glide callback runs later. A
                // failed load shows icon_android.
                GlideApp.with(getActivity()).load(mAllItemDataArrayList.get(i + index).imgurl).error(R.drawable.icon_android).priority(Priority.HIGH).into(new SimpleTarget<Drawable>(){

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        button.setIconBackgroundDrawable(resource);
                    }
                });


            }
        }
    }

    /**
     * Overwrites newLiveData.json with the given text, copying 1024 characters at a time. An I/O
     * error is only printed and leaves no result.
     */
    private void writeLiveData(String jsonData) {
        String path = AppPath + "/newLiveData.json";
        try {
            BufferedReader reader = new BufferedReader(
                    new StringReader(jsonData));
            BufferedWriter writer = new BufferedWriter(
                    new FileWriter(path));
            //创建一个写入流用于写入内容
            char[] buffer = new char[1024];
            //缓冲区，可以设置大一些
            int len;//读取长度
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
                //将内容写入文件
            }
            writer.flush();
            //刷新内容
            writer.close();
            //关闭流
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Launches the app when a launch intent exists and no upgrade is pending. Otherwise it opens a
     * progress dialog and downloads appItem._className to a file named by _iconPath on the
     * background executor, then installs it.
     */
    private void openApp(final AppItem appItem, final MyCollectButton mMyButton, final boolean isUpgrade) {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(appItem._packageName);
        Log.e(TAG, "=============intent=" + intent);
        Log.e(TAG, "=============appItem._isShow=" + appItem._isShow);
        if (intent != null && !isUpgrade) {
            startActivity(intent);
            return;
        }
        String title = getActivity().getResources().getString(R.string.downloadtips);
        String content = getActivity().getResources().getString(R.string.downloadtips);
        // Maximum 100, so the percentage computed in the loop maps straight onto the progress bar.
        mMaterialDialog = MaterialDialogUtil.createProgressMateriaDialog(getActivity(), title, content, 100);
        mMaterialDialog.setOnKeyListener(onKeyListener);
        mMaterialDialog.setCancelable(false);
        DownedFileLength=0;
        mMaterialDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        // Reset before each download, because a previous back press leaves the flag set.
        isCancel = false;
        Log.e(TAG, "=============url=" + appItem._className + " ##appItemid=" + appItem._id);
        ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                File file = new File(DownPath + appItem._iconPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    URL url = new URL(appItem._className);
                    conn = (HttpURLConnection) url.openConnection(); // 获取一个httpurl连接
                    conn.setConnectTimeout(10000); // 超时时间10s
                    InputStream is = conn.getInputStream();// 获取输入流
                    int total = 0;
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int percent = 0;
                    // Becomes -1 when the server sends no length. Then 0 < -1 is false from the
                    // start, so progress never updates, but the bytes are still written.
                    FileLength = conn.getContentLength();
                    Log.e(TAG, "============================================##FileLength=" + FileLength);
                    while ((len = bis.read(buffer)) != -1) {
                        // A cancel returns before the install. The finally block still dismisses
                        // the dialog and closes the streams.
                        if (isCancel) {
                            // 取消下载时不安装
                            return;
                        }
                        fos.write(buffer, 0, len);
                        if (DownedFileLength < FileLength) {
                            Log.e(TAG, "=======================DownedFileLength=" + DownedFileLength);
                            DownedFileLength += len;
                            // The multiplication is done in long. For example, 500,000 of
                            // 2,000,000 bytes gives 25.
                            percent = (int) (DownedFileLength * 100 / FileLength);
                            Log.d(TAG, "run: percent=" + percent);
                            // Read into a local because the UI thread can set the field to null
                            // through dismissDialog at any moment.
                            MaterialDialog dialog = mMaterialDialog;
                            if (!isCancel && dialog != null && dialog.isShowing() && !dialog.isCancelled()) {
                                dialog.setProgress(percent);
                            }
                        }
                        total += len;
                    }
                    Log.e(TAG, "===isCancel=" + isCancel);
                    MaterialDialog shownDialog = mMaterialDialog;
                    if (shownDialog != null) {
                        // Runs on this worker thread and blocks until the pm process ends.
                        isSuccess = installApkFromLocalPath(mMyButton, appItem, appItem._iconPath);
                        if (isSuccess) {
                            Log.d(TAG, "---------isSuccess==true------------");
                            shownDialog.dismiss();
                        } else {
                            Log.d(TAG, "-------------isSuccess==false------------");
                            Log.d(TAG, "isSuccess==false    and    handlersucess != null");
                            // what=1 carries no button; the handler turns it into the failure
                            // toast on the main thread.
                            Message msg = new Message();
                            msg.what = 1;
                            handlersucess.sendMessage(msg);
                        }

                    } else {
                        Log.e(TAG, " + progressDialog==null");
                    }
                } catch (MalformedURLException e) {
                    if (mMaterialDialog != null) mMaterialDialog.dismiss();
                    e.printStackTrace();
                } catch (IOException e) {
                    if (mMaterialDialog != null) mMaterialDialog.dismiss();
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including success, failure and cancel, so the dialog
                    // never stays open after the worker ends.
                    if (mMaterialDialog != null) mMaterialDialog.dismiss();
                    try {
                        if (bis != null) bis.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        });

    }

    /**
     * UIhandler，刷新UI界面
     */
    private static class UIhandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a detached fragment alive. get()
         * returns null once the fragment is gone.
         */
        private WeakReference<LiveItemFragment> mActivityWeakReference;

        UIhandler(LiveItemFragment liveItemFragment) {
            mActivityWeakReference = new WeakReference<>(liveItemFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveItemFragment liveItemFragment = mActivityWeakReference.get();
            if (liveItemFragment == null) {
                Log.i(TAG, "handleMessage: activity==null");
                return;
            }
            int nMsg = msg.what;
            MyCollectButton mMyButton = (MyCollectButton) msg.obj;
            // what=0 is a successful install: it relabels the clicked tile with tempTitle, rebinds
            // every tile through initData, and shows the success toast. Any other value shows the
            // failure toast.
            if (nMsg == 0) {
                if (mMyButton != null) {//判断当前界面是否已经不存在时的异常;
                    if (!"".equals(liveItemFragment.tempTitle)) {
                        Log.e(TAG, "-------------------------------tempTitle=" + liveItemFragment.tempTitle);
                        mMyButton.setTextViewText(liveItemFragment.tempTitle);
                        mMyButton.setBackground(R.drawable.mybutton_background);
                    }
                }
                liveItemFragment.initData(liveItemFragment.showAllItem);
                liveItemFragment.showMessage(true);
            } else {
                liveItemFragment.showMessage(false);
            }
        }
    }

    /**
     * Created in onAttach; null before the fragment is attached.
     */
    private UIhandler handlersucess;

    /**
     * Shows the install result near the bottom of the screen, 50 pixels up. Nothing is shown while
     * the fragment has no activity.
     */
    public void showMessage(boolean issucess) {
        if (getActivity() != null)//判断为安装成功给出的提示;
        {
            if (issucess) {

                Toast toast = Toast.makeText(getActivity(), R.string.installfinish, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 50);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getActivity(), R.string.installfail, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 50);
                toast.show();
            }
        }

    }

    /**
     * @param tMyButton
     * @param appItem
     * @param ktApkName
     * @return boolean
     * @Description: 静默安装，成功之后提示
     */
    public boolean installApkFromLocalPath(final MyCollectButton tMyButton, final AppItem appItem, final String ktApkName) {
        // On Android N and later, runs pm install with this package as the installer, user 0 and
        // -r to replace an existing install. On older versions it first runs chmod 644 on the
        // file. The install succeeds only when the first non-blank output line is exactly
        // "Success". In that case the APK is removed and a what=0 message is posted.
        Log.d(TAG, "installApkFromLocalPath MyCollectButton  AppItem String");
        File file = new File(DownPath + ktApkName);
        Process p = null;
        boolean value = false;
        try {
            Log.d(TAG, "installApkFromLocalPath: file.getPath()=" + file.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "installApkFromLocalPath: 1");
                p = Runtime.getRuntime().exec(new String[]{"pm", "install", "-i", "com.garveren.mylauncher3", "--user", "0", "-r", file.getPath()});

            } else {
                Log.d(TAG, "installApkFromLocalPath: 2");
                Runtime.getRuntime().exec(new String[]{"chmod", "644", file.getPath()});
                p = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", file.getPath()});
            }
                    // Started before waitFor so the process output is read while pm runs.
                    WatchThread wt = new WatchThread(p);
                    wt.start();//监听命令行执行情况，并做出最后安装是否成功的判断

            p.waitFor();
            // Ends the outer watch loop, and join waits for the thread, so the stream list is
            // complete before it is read.
            wt.setOver(true);
            wt.join();

            ArrayList<String> commandStream = wt.getStream();
            // No output, or any other first line such as a failure message, leaves value false.
            if (commandStream.size() > 0 && commandStream.get(0).equals("Success")) {
                Process delprocess = Runtime.getRuntime().exec(new String[]{"rm", "-r", file.getPath()});
                delprocess.waitFor();
                value = true;
                Log.e(TAG, "==========success==========");
                if (handlersucess != null) {
                    // Loaded only if missing, so initData can find the newly installed package
                    // when the handler rebuilds the tiles.
                    if (packs == null && getActivity() != null) {
                        packs = getActivity().getPackageManager().getInstalledPackages(0);
                    }
                    // The handler relabels the clicked tile with this title.
                    tempTitle = appItem._title;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = tMyButton;
                    handlersucess.sendMessage(msg);
                }
            }
            wt.setOver(true);//关闭对命令行执行状态的监听
        } catch (Exception e) {
            e.printStackTrace();
            value = false;
        } finally {
            if (p != null) {
                // Releases the pm process on every path, including exceptions.
                p.destroy();
            }
        }
        return value;
    }


    /**
     * Does nothing unless a dialog is showing; a dialog that is not showing keeps the field set.
     */
    public void dismissDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;

        }
    }

    //判断命令行指定状态
    private class WatchThread extends Thread {

        Process p;
        volatile boolean over;
        ArrayList<String> stream;

        public WatchThread(Process p) {
            this.p = p;
            this.over = false;
            stream = new ArrayList<String>();
        }

        public void run() {

            try {
                if (p == null) return;
                String tempStream = "";
                Scanner br = new Scanner(p.getInputStream());
                while (p != null && !over) {
                    while (br.hasNextLine()) {
                        tempStream = br.nextLine();
                        // Lines that are empty after trimming are dropped, so index 0 of the list
                        // is the first non-blank line.
                        if (tempStream.trim() != null && !tempStream.trim().equals("")) {
                            stream.add(tempStream);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        public void setOver(boolean over) {
            this.over = over;
        }

        /**
         * Returns the live list itself, so callers read it after join.
         */
        public ArrayList<String> getStream() {
            return stream;
        }
    }

    // 信息提示处理,更换信息
    private final Handler _handleUpdateImg = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int nMsg = msg.what;
            LiveItemData mtLiveItemData = (LiveItemData) msg.obj;
            if (nMsg == 0) {
                Log.e(TAG, "====_handleUpdateImg===mtLiveItemData=" + mtLiveItemData);
                if (mtLiveItemData != null) {
                    updateImg(Integer.valueOf(mtLiveItemData.tag.trim()));
                }
            }
        }

        ;
    };

    /**
     * 下载图片并保存到本地
     */

    public Bitmap loadImageFromUrl(String imgurl, String imgName, int nTag, LiveItemData tLiveItemData) {
        Bitmap bt = null;
        Log.e(TAG, "====imgurl=" + imgurl + "  imgName=" + imgName);
        try {
            URL m = new URL(imgurl);
            HttpURLConnection conn = (HttpURLConnection) m.openConnection();
            conn.setConnectTimeout(4 * 1000);
            conn.setReadTimeout(4 * 1000);
            InputStream is = conn.getInputStream();
            int length = conn.getContentLength();
            if (length == -1) {
                return null;
            }

            byte[] imgData = new byte[length];

            byte[] temp = new byte[512];
            int readLen = 0;
            int destPos = 0;

            FileOutputStream outputStream = getActivity().openFileOutput(imgName, Context.MODE_PRIVATE);
            while ((readLen = is.read(temp)) > 0) {
                System.arraycopy(temp, 0, imgData, destPos, readLen);
                destPos += readLen;
                outputStream.write(temp, 0, readLen);
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = tLiveItemData;
            // Posted before the bitmap is decoded. The handler reads the saved file, not this
            // bitmap.
            _handleUpdateImg.sendMessage(msg);//发送Message对象 ； 
            bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

            if (is != null || outputStream != null) {
                try {
                    outputStream.close();
                    is.close();
                } catch (Exception e) {
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bt == null) return null;
        else return bt;
    }

    /**
     * Finds every tile whose AppItem has _liveIndex equal to nTag and sets its icon from
     * IMAGE_PATH/nTag.png, then gives it focus. For example, nTag 3 reads "3.png". A missing file
     * is printed and leaves the icon unchanged.
     */
    public void updateImg(int nTag) {
        for (int i = 0; i < mMyButton.length; i++) {
            if (mMyButton[i] != null) {
                final AppItem tappItem = (AppItem) mMyButton[i].getTag();
                Log.e(TAG, "======tappItem=" + tappItem);
                if (tappItem != null && tappItem._liveIndex == nTag) {
                    // Reloads the installed-package list once for each matching tile.
                    packs = getActivity().getPackageManager().getInstalledPackages(0);
                    AppItem appItem = new AppItem();
                    FileInputStream fis = null;
                    try {
                        mMyButton[i].clearAnimation();

                        fis = new FileInputStream(IMAGE_PATH + "/" + nTag + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        Drawable drawable1 = new BitmapDrawable(bitmap);
                        mMyButton[i].setIconBackgroundDrawable(drawable1);
                        mMyButton[i].requestFocus();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
