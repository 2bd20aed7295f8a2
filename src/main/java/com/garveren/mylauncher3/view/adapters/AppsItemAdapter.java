/*
 * Shows BoxApps entries of an app center as focusable tiles titled in the device language, and on
 * click either launches the installed app or downloads and installs its package. Binding asks the
 * package manager whether each app is installed and marks tiles that are not installed or whose
 * installed version is older. Tiles without a package name get no tag and no click listener. A
 * click that finds no launch intent, or an outdated install, opens a progress dialog, starts a
 * download task whose progress moves the bar, and hands the finished file to FileUtil for
 * installing on a background thread. The dialog, the title timer and the task are fields shared by
 * the click code and the dialog's dismiss, cancel and key listeners.
 */
package com.garveren.mylauncher3.view.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.apps2.BoxApps;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.LanguageUtil;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.poster.PosterManager;
import com.garveren.mylauncher3.view.utils.BlockViewAnimationUtil;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * app中心BlockView适配器，支持下载安装
 * */
public class AppsItemAdapter extends RecyclerView.Adapter<AppsItemAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "AppsItemAdapter";
    private List<BoxApps> mItemsList = new ArrayList<>();
    /**
     * Binding returns early once the Activity has been collected.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Read again from getInstalledPackages on each bind of an app with a launch intent and on each
     * click.
     */
    private List<PackageInfo> mPackageInfoList = null;
    /**
     * Taken from the Activity; bind and click fall back to the application's package manager if it
     * is null.
     */
    private PackageManager mPackageManager;
    /**
     * Matches the 0 to 100 percent values computed in the progress callback.
     */
    private final int maxDownloadProgress = 100;
    /**
     * At most one dialog is tracked; a new click replaces it and dismissDialog sets it back to
     * null.
     */
    private MaterialDialog mMaterialDialog = null;
    /**
     * Ticks once a second to animate the dots of the dialog title; disposed when the dialog is
     * dismissed or cancelled.
     */
    Disposable timer;
    String country;
    /**
     * Read once in the constructor, so a later locale change only shows after the adapter is
     * rebuilt.
     */
    String language;
    /**
     * Keeps the automatic focus on position 0 to the first time that position is bound.
     */
    private boolean positonZeroRequestFocused = false;

    public AppsItemAdapter(Activity mActivity, List<BoxApps> appitemList) {
        mActivityWeakReference = new WeakReference<>(mActivity);
        // The caller's list is kept as it is, not copied.
        mItemsList = appitemList;
        mPackageManager = mActivity.getPackageManager();
        country = LanguageUtil.getCountry();
        language = LanguageUtil.getLanguage();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appsitem_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Also skips binding when the Activity is gone, because building the poster needs its
        // LayoutInflater.
        if (position >= mItemsList.size() || mActivityWeakReference.get() == null) {
            return;
        }
        BoxApps items = mItemsList.get(position);
        BlockViewImpl blockView = holder.BlockViewImpl;

        blockView.setVisibility(View.VISIBLE);
        blockView.setFocusable(true);
        blockView.setFocusableInTouchMode(true);
        // A recycled holder already holds a poster, so its view is taken out of the block before a
        // new poster is set.
        if (blockView.getPoster() != null) {
            blockView.removeView(blockView.getPoster().getParentView());
        }
        PosterManager posterManager = new PosterManager(mActivityWeakReference.get(), mActivityWeakReference.get().getLayoutInflater());
        blockView.setPoster(posterManager.getAppsitemPoster());
        String title = null;
        // Only en, ko and ja have their own names; any other language uses getName.
        switch (language) {
            case "en":
                title = mItemsList.get(position).getNameEn();
                break;
            case "ko":
                title = mItemsList.get(position).getNameKo();
                break;
            case "ja":
                title = mItemsList.get(position).getNameJa();
                break;
            default:
                title = mItemsList.get(position).getName();
        }

        blockView.setTitle(title);
        // Glide is tied to the application context, so the image request does not follow the
        // Activity lifecycle.
        Glide.with(BaseApplication.getInstance()).load(mItemsList.get(position).getImgUrl()).error(R.mipmap.ic_launcher).into(blockView.getPoster().getIconView());
        blockView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                blockView.onFucusChange(hasFocus);
                if (hasFocus) {
                    // Raises the focused tile to z 99 against 1 for unfocused ones on API 21 and
                    // above; older versions bring it to the front instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.itemView.setZ(99f);
                    } else {
                        holder.itemView.bringToFront();
                    }

                    // The poster light is switched on only after the scale-up finishes.
                    BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, v, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            blockView.getPoster().showLight(true);
                        }
                    });
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.itemView.setZ(1f);
                    } else {
                        holder.itemView.bringToFront();
                    }
                    BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, v);
                }
            }
        });

        // Unlike the list adapter, this focus request is made at once, without a delay.
        if (position == 0 && !positonZeroRequestFocused) {
            positonZeroRequestFocused = true;
            blockView.requestFocus();
        }
        // An empty package name returns here, after the focus setup, so the tile still focuses and
        // animates but has no tag or click listener set in this bind.
        if (TextUtils.isEmpty(items.getPackageName())) {
            Log.i(TAG, "onBindViewHolder: neutral mode");
            blockView.setTag(null);

            return;
        }

        blockView.setTag(items);
        blockView.setOnClickListener(this);
        if (mPackageManager == null) {
            mPackageManager = BaseApplication.getInstance().getPackageManager();
        }
        // A null launch intent is treated as not installed.
        Intent launchIntentForPackage = mPackageManager.getLaunchIntentForPackage(items.getPackageName());

        if (launchIntentForPackage == null) {
            blockView.setForegroundResourceId(R.drawable.fg_apps_item_edge_icon_not_installed);
        } else {
            // Example: installed versionCode 5 and item versionCode 7 give the new-version edge;
            // equal or higher installed versions leave the foreground as it was.
            int versionCode = items.getVersionCode();
            mPackageInfoList = mPackageManager.getInstalledPackages(0);
            for (PackageInfo info : mPackageInfoList) {
                if (info.packageName.equals(items.getPackageName())) {
                    if (info.versionCode < versionCode) {
                        Log.i(TAG, "initView: it's an upgrade version ");
                        blockView.setForegroundResourceId(R.drawable.fg_apps_item_edge_icon_new);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.BlockViewImpl)
        BlockViewImpl BlockViewImpl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 点击事件，添加跳转
     */
    @Override
    public void onClick(View v) {
        // Only tags holding a BoxApps start anything, so tiles tagged null in the empty-package
        // case do nothing here.
        if (v.getTag() instanceof BoxApps) {
            BoxApps items = (BoxApps) v.getTag();
            String title;
            boolean isNeedUpdate = false;
            int versionCode = items.getVersionCode();
            if (mPackageManager == null) {
                mPackageManager = BaseApplication.getInstance().getPackageManager();
            }
            Intent launchIntentForPackage = mPackageManager.getLaunchIntentForPackage(items.getPackageName());
            // isNeedUpdate becomes true when the installed package has a lower versionCode than
            // the item, the same test bind uses for the new-version edge.
            mPackageInfoList = mPackageManager.getInstalledPackages(0);
            for (PackageInfo info : mPackageInfoList) {
                if (info.packageName.equals(items.getPackageName())) {
                    if (info.versionCode < versionCode) {
                        Log.i(TAG, "initView: it's an upgrade version ");
                        isNeedUpdate = true;
                    }
                }
            }

            // Launches only when the app is installed and up to date; an app that is not installed
            // downloads under the downloading title, an outdated one under the upgrading title.
            if (launchIntentForPackage != null && !isNeedUpdate) {
                //if view can jump ,then jump
                mActivityWeakReference.get().startActivity(launchIntentForPackage);
                return;
            } else {
                //else download.

                if (isNeedUpdate) {
                    title = BaseApplication.getInstance().getResources().getString(R.string.dialog_app_item_upgrading);
                } else {
                    title = BaseApplication.getInstance().getResources().getString(R.string.dialog_app_item_downloading);
                }
                // A new dialog with a 0 to 100 bar is made for each download click and stored in
                // the shared field.
                mMaterialDialog = DialogUtil.createProgressMateriaDialog(mActivityWeakReference.get(), title, "", maxDownloadProgress);
                // Only titles that contain three dots are animated.
                if (title.contains("...")) {
                    final String s = title;
                    // Interval runs on the io scheduler and delivers on the main thread, so
                    // setTitle is called on the UI thread; the first tick, value 0, comes after
                    // one second.
                    timer = Observable.interval(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((it) -> {
                                if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                                    int index = s.indexOf(".");
                                    // s keeps the full title and index is its first dot, so the
                                    // end index cycles through index+1, index+2, index+3: for a
                                    // title like Loading... with the first dot at 7, ticks 0, 1, 2
                                    // show one, two and three dots, then repeat.
                                    String newTitle = s.substring(0, (int) ((it % 3) + index + 1));
                                    mMaterialDialog.setTitle(newTitle);
                                }
                            }, Throwable::printStackTrace);
                }
                // Runs on every dismissal, including the one made by dismissDialog, so closing the
                // dialog by any path cancels the download and stops the title timer and clears
                // both fields.
                mMaterialDialog.setOnDismissListener(dialog -> {
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null && !timer.isDisposed()) {
                        timer.dispose();
                        timer = null;
                    }
                });
                // The Back key is handled by onKeyListener below, which cancels the task before
                // closing.
                mMaterialDialog.setOnKeyListener(onKeyListener);
                mMaterialDialog.setCancelable(true);
                // On cancel the task and timer are stopped first, then dismissDialog closes the
                // dialog, which runs the dismiss listener as well.
                mMaterialDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (task != null) {
                            task.cancel();
                        }
                        if (timer != null && !timer.isDisposed()) {
                            timer.dispose();
                        }
                        dismissDialog();
                    }
                });
                // Shows the progress as a percentage in the dialog.
                mMaterialDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());

                // Downloads into the app's files directory with the file name taken from the
                // response, over one connection, with progress callbacks at least 84 ms apart;
                // setPassIfAlreadyCompleted(false) downloads the file again even when it already
                // exists.
                task = new DownloadTask.Builder(items.getDownloadUrl(), BaseApplication.getInstance().getFilesDir())
                        .setMinIntervalMillisCallbackProcess(84)
                        .setFilenameFromResponse(true)
                        .setPassIfAlreadyCompleted(false)
                        .setConnectionCount(1)
                        .build();

                // The task is stored in the field so the dialog listeners can cancel it.
                task.enqueue(new DownloadListener1() {
                    @Override
                    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                        //开始
                    }

                    @Override
                    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                        //重试
                    }

                    @Override
                    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                        //连接成功
                    }

                    @Override
                    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                        //正在下载
                        if (mMaterialDialog != null && mMaterialDialog.isShowing()&&!mMaterialDialog.isCancelled()) {
                            // Long arithmetic before the cast: 3 MB of 12 MB gives 100*3/12 = 25;
                            // an unknown or zero length yields -1 and the bar is left as it is.
                            int percent = totalLength > 0 ? (int) (100 * currentOffset / totalLength) : -1;
                            if (percent >= 0 && percent <= 100) {
                                mMaterialDialog.setProgress(percent);
                            }
                        }
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                        //结束
                        Log.d(TAG, "taskEnd: cause=" + cause);

                        // Only ERROR and COMPLETED are handled; any other end cause leaves the
                        // dialog open.
                        if (cause == EndCause.ERROR) {
                            ToastUtils.show(R.string.download_status_error);
                            dismissDialog();
                        }
                        if (cause == EndCause.COMPLETED) {
                            // Installing needs the downloaded file, so a COMPLETED end without one
                            // leaves the dialog open.
                            if (task.getFile() != null) {

                                // installApplication runs on the shared background executor, and
                                // the dialog is closed on that thread after it returns.
                                ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtil.getInstance().installApplication(task.getFile());
                                        dismissDialog();
                                    }
                                });

                            }
                        }
                    }
                });


            }
        }
    }

    /**
     * Back on key down cancels the task, closes the dialog and consumes the event; every other key
     * and action returns false and is handled as usual.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                if (task != null) {
                    task.cancel();
                }
                dismissDialog();
                return true;
            }
            return false;
        }
    };
    /**
     * The current download; a new click replaces it, and only the dismiss listener sets it back to
     * null.
     */
    DownloadTask task;

    /**
     * Does nothing unless the dialog is showing, in which case the field is cleared as well; the
     * dismissal also runs the dismiss listener set in onClick.
     */
    private void dismissDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }
}
