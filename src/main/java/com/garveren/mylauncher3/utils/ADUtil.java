/*
 * Drives a repeating advertisement cycle for an Activity: displayAD starts an RxJava interval that
 * calls initAD every TIME_PERIOD seconds after a 5 second delay. initAD fetches JSON from one URL
 * of the advUrls string array and keeps the entries for this app's package with classname ADUtil
 * whose mode matches DataManager's clean-version flag. From those it collects marquee texts and
 * may show an ADDialog picture. Each successful fetch shows one text in adv_textview, cycling with
 * adIndex; a failure moves index to the next URL and retries at once.
 */
package com.garveren.mylauncher3.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.business.DataManager;
import com.garveren.mylauncher3.network.NetWork;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public  class ADUtil   {
    private static final String TAG = "ADUtil";
    private static Activity mActivity ;
    /**
     * Position in the advUrls array; it only advances on failure, so a working URL is reused on
     * every tick.
     */
    private volatile int index = 0;
    /**
     * Position in the current marquee list, reset to 0 when it reaches the list size.
     */
    private int adIndex = 0;
    private static TextView mADTextView;
    ADDialog mADDialog;
    /**
     * Guards displayAD against starting a second interval; cleared when the activity finishes or
     * the stream errors.
     */
    boolean isADRunning = false;
    private volatile Disposable mADDisposable;
    private TimeUnit mTimeUnit = TimeUnit.SECONDS;
    private static final long TIME_PERIOD = 60;
    boolean isShowADpicture;
    public ADUtil(Activity activity,boolean showAdPic) {
        // Assigning the static field through this affects every ADUtil instance, which the tick
        // check below relies on to detect a replaced activity.
        this.mActivity = activity;
        this.mADTextView =activity.findViewById(R.id.adv_textview);
        this.isShowADpicture = showAdPic;
        Log.d(TAG, "ADUtil: showAdPic="+showAdPic);
    }
    @SuppressLint("CheckResult")
    public void displayAD() {
        if (!isADRunning) {
            Log.w(TAG, "if this shows twice in anytime ,then it's a problem . ");
            isADRunning = true;
        //首次延迟5秒，之后每隔TIME_PERIOD秒执行一次任务
        final Activity activity = mActivity;
        // Example: ticks fire at 5 s, 65 s, 125 s and so on, on an io thread.
        mADDisposable = Observable
                .interval(5,TIME_PERIOD, mTimeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                //需要间隔执行的任务
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Stops this interval when its activity is finishing or a newer ADUtil has
                        // replaced mActivity; clearing isADRunning lets displayAD start again.
                        if (activity.isFinishing() || activity != mActivity) {
                            mADDisposable.dispose();
                            isADRunning = false;
                            return;
                        }
                        if (mADTextView == null || mActivity == null) {

                            Observable.error(new Throwable("mADTextView==null||mContext==null"));
                        }else{
                            initAD();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "accept: =====" + throwable.getLocalizedMessage());
                    // An error ends the interval for good; resetting isADRunning lets a later
                    // displayAD call restart it.
                    isADRunning = false;
                      }
                });
        }else {Log.i(TAG, "displayAD:   isADRunning = true; ");}
    }


    @SuppressLint("CheckResult")
    public void initAD() {
        Log.d(TAG, "initAD: ");

        final String[] urls = mActivity.getResources().getStringArray(R.array.advUrls);
        // After the last URL fails, index wraps to 0 without a request, ending the retry chain
        // until the next interval tick.
        if (index >= urls.length) {
            index = 0;
            Log.i(TAG, "initAD: try one round return");
        } else {
            // Because observeOn precedes map, the response is parsed and any ADDialog is shown on
            // the main thread.
            NetWork.getINetworkRx2().get(urls[index])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, List<String>>() {
                        @Override
                        public List<String> apply(ResponseBody responseBody) throws Exception {
                            String result = responseBody.string();
                            // Expects a top-level JSON array; any missing key below makes
                            // getString or getJSONObject throw, which reaches the error handler
                            // and moves on to the next URL.
                            JSONArray jsonArray = new JSONArray(result);
                            List<String> adList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String packageName = jsonArray.getJSONObject(i).getString("packagename");
                                String classname = jsonArray.getJSONObject(i).getString("classname");

                                // Only objects whose packagename equals this app's package and
                                // whose classname is ADUtil are used; all others are skipped.
                                String mypackageName = BaseApplication.getInstance().getPackageName();
                                if (mypackageName.equals(packageName) && "ADUtil".equals(classname)) {
                                    JSONArray advarray = jsonArray.getJSONObject(i).getJSONArray("adv");
                                    for (int j = 0; j < advarray.length(); j++) {
                                        String mode = advarray.getJSONObject(j).getString("mode");
                                        boolean normal = false;
                                        boolean clean = false;
                                        // At most one of the two flags is set: normal_version
                                        // entries apply when the clean-version flag is false,
                                        // clean_version entries when it is true.
                                        if (!DataManager.getInstance().is_CleanVersion()&& mode.equals("normal_version")) {
                                            normal = true;
                                        }
                                        if (DataManager.getInstance().is_CleanVersion()&& mode.equals("clean_version")) {
                                            clean = true;
                                        }
                                        if (normal || clean) {
                                            // Both objects are read before their enable flags are
                                            // checked, so an entry missing either one fails the
                                            // whole response.
                                            JSONObject marqueeTextObject = advarray.getJSONObject(j).getJSONObject("marqueeText");
                                            JSONObject picObject = advarray.getJSONObject(j).getJSONObject("pic");
                                            if ("true".equals(marqueeTextObject.getString("enable"))) {
                                                for (int k = 0; k < marqueeTextObject.getJSONArray("list").length(); k++) {
                                                    adList.add(marqueeTextObject.getJSONArray("list").getString(k));
                                                }
                                            }
                                            // autoclosetime is read even when the picture is
                                            // disabled, so it must be present in every matching
                                            // entry.
                                            int autoclosetime = picObject.getInt("autoclosetime");
                                            if ("true".equals(picObject.getString("enable"))) {
                                                String title = picObject.getString("title");
                                                String url = picObject.getString("url");
                                                if (isShowADpicture) {
                                                    // Each matching entry with an enabled picture opens
                                                    // its own dialog on every successful fetch, so once
                                                    // per tick while the URL keeps working.
                                                    mADDialog = new ADDialog(mActivity, url,autoclosetime);
                                                    mADDialog.show();
                                                    // Window settings are applied after show, once the
                                                    // window exists, to center it, set the animation and
                                                    // make it fill the screen.
                                                    Window window = mADDialog.getWindow();
                                                    if (window != null) {
                                                        window.setGravity(Gravity.CENTER);
                                                        window.setWindowAnimations(R.style.dialog_animation);
                                                        window.getDecorView().setPadding(0, 0, 0, 0);
                                                        WindowManager.LayoutParams lp = window.getAttributes();
                                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                                                        window.setAttributes(lp);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            // An empty list returns null, which RxJava 2 turns into an error, so
                            // the error handler advances to the next URL.
                            if (!adList.isEmpty()) {
                                return adList;
                            } else {
                                return null;
                            }

                        }
                    }).subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> adList) throws Exception {
                    int adsize = adList.size();
                    if (mADTextView == null || mActivity == null) {

                        Observable.error(new Throwable("mADTextView==null||mContext==null"));
                    }
                    // With 3 texts, successive ticks show texts 0, 1 and 2, then adIndex 3 wraps
                    // to 0; a shorter new list also resets it.
                    if (adsize <= adIndex) {
                        adIndex = 0;
                    }
                    mADTextView.setText("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + adList.get(adIndex));
                    adIndex++;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On any failure, including a parse error or an empty list, tries the next URL
                    // immediately; index stays advanced for later ticks.
                    index++;
                    // The recursion ends when index passes the last URL and initAD returns without
                    // a request.
                    initAD();
                    Log.d(TAG, "accept---: " + throwable.getLocalizedMessage());
                }
            });
        }
    }
}
