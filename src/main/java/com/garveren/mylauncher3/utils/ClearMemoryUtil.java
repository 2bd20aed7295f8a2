/*
 * Runs a one-shot memory cleanup whose progress is shown on one of three kinds of launcher UI: a
 * toolbar item with a separate animated view and text view, a block view for an app item, or a
 * ChildInfo whose view may be absent. Each constructor marks its item as clearing, records free
 * memory, starts an animation and an in-progress title, then on an io thread calls clearApp and
 * emits how much free memory grew. On the main thread the gain is shown in megabytes for three
 * seconds before the original title comes back, the animation is cleared and the clearing flag is
 * reset. clearApp force-stops running processes whose names are not on a skip list, through a
 * reflected ActivityManager method.
 */
package com.garveren.mylauncher3.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.blockview.ChildInfo;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClearMemoryUtil {
    private static final String TAG = "ClearMemoryUtil";
    private long mTotalMemory;
    /**
     * Free memory read just before clearApp runs; each subscriber subtracts it from a fresh
     * reading to get the amount released, and the later division by 1024*1024 treats that amount
     * as bytes.
     */
    private long mUnusedMemory;

    /**
     * Drives the cleanup for a toolbar entry: systemBoostView carries the animation and
     * targetTextView the status text. If either view is null nothing happens and the flag is never
     * set; toolBarItem itself is used without a null check.
     */
    public ClearMemoryUtil(View systemBoostView, final TextView targetTextView, final ToolBarItem toolBarItem) {
        if (targetTextView == null || systemBoostView == null) return;
        // Set before the work starts and reset only in the three-second timer callbacks, so it
        // stays true for the whole run plus the time the result is on screen.
        toolBarItem.setMemoryClearing(true);
        mTotalMemory = SystemUtil.getTotalMemory();
        // The baseline is taken on the calling thread before the background job starts, so the
        // later difference covers only what happens during clearApp.
        mUnusedMemory = SystemUtil.getUnusedMemory();
        AnimationUtil.getInstance().startSystemBoostAnimation(systemBoostView);
        targetTextView.setText(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_in_progress_title));
        // subscribeOn(io) keeps clearApp's process scan and force-stops off the main thread;
        // observeOn(mainThread) brings the result back to the thread where views may be touched.
        Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> e) throws Exception {
                clearApp();
                // The difference can come out negative if other processes took memory in the
                // meantime; the subscriber clamps that to zero.
                e.onNext((double)(SystemUtil.getUnusedMemory() - mUnusedMemory));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                Log.d(TAG, "accept: aDouble=" + aDouble);
                double d = aDouble;
                if (d < 0){
                    d = 0;
                }
                // Example: a gain of 52428800 bytes gives 52428800 / 1048576 = 50.0, which fills
                // the format argument of the reallocate string; a negative gain shows as 0.
                double mb = d / (1024 * 1024);
                String m = String.format(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_reallocate), mb);
                Log.d(TAG, "accept: m=" + m);
                targetTextView.setText(m);
                // Keeps the result visible for three seconds; the timer fires on RxJava's
                // computation scheduler and is moved back to the main thread before it touches
                // views.
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Restores the toolbar title and stops the animation; only after this may
                        // a new cleanup be marked for this item.
                        targetTextView.setText(toolBarItem.getTitle());
                        systemBoostView.clearAnimation();
                        toolBarItem.setMemoryClearing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the user still sees the result message, with zero as the amount,
                // followed by the same three-second restore as the success path.
                String m = String.format(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_reallocate), 0);
                Log.d(TAG, "accept: m=" + m);
                targetTextView.setText(m);
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        targetTextView.setText(toolBarItem.getTitle());
                        systemBoostView.clearAnimation();
                        toolBarItem.setMemoryClearing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Same flow for a block view: its poster's icon view is animated and the block's own title
     * shows progress, then the result, then appitem's title. A null argument only logs an error
     * and leaves the item untouched.
     */
    public ClearMemoryUtil(BlockViewImpl blockView, final Appitem appitem) {
        if (blockView == null || appitem == null) {
            Log.e(TAG, "ClearMemoryUtil: blockView==null||appitem==null");
            return;
        }
        appitem.setMemoryClearing(true);
        mTotalMemory = SystemUtil.getTotalMemory();
        mUnusedMemory = SystemUtil.getUnusedMemory();
        AnimationUtil.getInstance().startSystemBoostAnimation(blockView.getPoster().getIconView(), true);
        blockView.setTitle(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_in_progress_title));
        Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> e) throws Exception {
                clearApp();
                e.onNext((double)(SystemUtil.getUnusedMemory() - mUnusedMemory));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                Log.d(TAG, "accept: aDouble=" + aDouble);
                double d = aDouble;
                if (d < 0){
                    d = 0;
                }
                double mb = d / (1024 * 1024);
                String m = String.format(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_reallocate), mb);
                Log.d(TAG, "accept: m=" + m);
                blockView.setTitle(m);
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        blockView.setTitle(appitem.getTitle());
                        blockView.getPoster().getIconView().clearAnimation();
                        appitem.setMemoryClearing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Unlike the toolbar path, an error here restores the title and flag at once,
                // without showing a result or waiting three seconds.
                blockView.setTitle(appitem.getTitle());
                blockView.getPoster().getIconView().clearAnimation();
                appitem.setMemoryClearing(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Variant for a ChildInfo: the item is always marked clearing, but its view may be null, and
     * every view access is guarded so the cleanup and flag reset still happen without one.
     * childInfo itself must be non-null.
     */
    public ClearMemoryUtil(ChildInfo childInfo) {
        childInfo.appItemInfo.setMemoryClearing(true);
        mTotalMemory = SystemUtil.getTotalMemory();
        mUnusedMemory = SystemUtil.getUnusedMemory();
        if (childInfo.getView() != null) {
            AnimationUtil.getInstance().startSystemBoostAnimation(childInfo.getView().getPoster().getIconView(), true);
            childInfo.getView().setTitle(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_in_progress_title));
        }
        Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> e) throws Exception {
                clearApp();
                e.onNext((double)(SystemUtil.getUnusedMemory() - mUnusedMemory));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                Log.d(TAG, "accept: aDouble=" + aDouble);
                double d = aDouble;
                if (d < 0){
                    d = 0;
                }
                double mb = d / (1024 * 1024);
                String m = String.format(BaseApplication.getInstance().getResources().getString(R.string.clean_memory_reallocate), mb);
                Log.d(TAG, "accept: m=" + m);
                if (childInfo.getView() != null) childInfo.getView().setTitle(m);
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The view is read again here rather than captured at the start, so a view
                        // that is gone after three seconds is skipped while the flag is still
                        // reset.
                        if (childInfo.getView() != null) {
                            childInfo.getView().setTitle(childInfo.appItemInfo.getTitle());
                            childInfo.getView().getPoster().getIconView().clearAnimation();
                        }
                        childInfo.appItemInfo.setMemoryClearing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (childInfo.getView() != null) {
                    childInfo.getView().setTitle(childInfo.appItemInfo.getTitle());
                    childInfo.getView().getPoster().getIconView().clearAnimation();
                }
                childInfo.appItemInfo.setMemoryClearing(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Looks up the string resource and shows it as the block's title.
     */
    private void setTitle(BlockViewImpl blockViewImpl, int stringID) {
        blockViewImpl.setTitle(BaseApplication.getInstance().getResources().getString(stringID));
    }

    /**
     * Builds the skip list from the skipForceStopPackages resource array plus the launcher's own
     * name, then force-stops each running process not on it. Runs synchronously on the caller's
     * thread; each constructor calls it from the io scheduler.
     */
    public void clearApp() {
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runApp = am.getRunningAppProcesses();
        String[] skipForceStopPackages = BaseApplication.getInstance().getResources().getStringArray(R.array.skipForceStopPackages);
        List<String> skipForceStopPackageList = Arrays.asList(skipForceStopPackages);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
        // launcher's own name is appended.
        List<String> finalList = new ArrayList<>(skipForceStopPackageList);
        finalList.add("com.garveren.mylauncher3");//skip self
        for (int i = 0; i < runApp.size(); i++) {
            String processName = runApp.get(i).processName;
            // Matching uses exact string equality on processName, so the list must hold the exact
            // process names to be spared.
            if (!finalList.contains(processName)) {
                try {
                    // forceStopPackage is not public API, so it is fetched by reflection, once per
                    // process in this loop; each failure is caught and printed so the loop goes on
                    // to the next process.
                    Method forceStopPackage = am.getClass().getDeclaredMethod(
                            "forceStopPackage", String.class);
                    forceStopPackage.setAccessible(true);
                    forceStopPackage.invoke(am, processName);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
