/*
 * Lists installed apps whose start-on-boot flag can be set and stores that flag. onCreate loads
 * the list on the io scheduler. It starts from the database's uncache list and keeps entries of
 * app type 10 or 11, other than this app's own package, whose package and class match a launcher
 * activity on the device. It attaches current icons, then builds the RecyclerView on the main
 * thread. The adapter calls back through onFocus to scroll and through onChecked to change the
 * flag.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.adapters.AppsManagerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 无需缓存应用管理标签页
 */
public class AppsManagerActivity extends BaseAppCompatActivity implements AppsManagerAdapter.IAppsManagerAdapter {
    private static final String TAG = "AppsManagerActivity";
    @BindView(R.id.rc_app_list)
    RecyclerView rc_app_list;
    private RecyclerView.LayoutManager layoutManager;
    private AppsManagerAdapter mAppsManagerAdapter;
    /**
     * Empty until the load finishes; it then becomes the list the adapter shows, so adapter
     * positions index into it.
     */
    private List<Appitem> appitemList = new ArrayList<>();
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsmanager);

        ButterKnife.bind(this);


        mActivity = this;
        Observable.create(new ObservableOnSubscribe<List<Appitem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Appitem>> emitter) throws Exception {

                List<Appitem> appitemList = DbController.getInstance().getUncacheList();

                List<Appitem> appitemListNew = new ArrayList<Appitem>();

                //获取设备中所有APP
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);

                boolean isMatch = false;
                for (Appitem appitem : appitemList) {

                    // Only app types 10 and 11 are listed; every other type is skipped.
                    if (appitem.getAppType() != 10 && appitem.getAppType() != 11) {
                        continue;
                    }


                    //将启动器自己排除处
                    if (appitem.getPackageName().equals("com.garveren.mylauncher3")) {
                        continue;
                    }

                    // Reset for each entry. An entry is kept only when some launcher activity
                    // matches both its class name and its package name, so with an empty query
                    // result no entry is kept.
                    isMatch = false;
                    for (ResolveInfo resolveInfo : resolveInfoList) {


                        isMatch = resolveInfo.activityInfo.name.equals(appitem.getClassName()) &&
                                resolveInfo.activityInfo.packageName.equals(appitem.getPackageName());

                        if (isMatch) {
                            break;
                        }


                    }

                    if (isMatch) {

                        Bitmap icon = DbController.getInstance().getAppIcon(appitem.getPackageName(), getPackageManager());
                        // A null or recycled bitmap is not used, and the entry keeps whatever icon
                        // it already had.
                        if (null != icon && !icon.isRecycled()) {
                            appitem.setIcon(icon);
                        }

                        appitemListNew.add(appitem);

                    }


                }

                // An empty result still reaches the consumer and gives an empty list.
                emitter.onNext(appitemListNew);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Appitem>>() {


            @Override
            public void accept(List<Appitem> list) throws Exception {
                Log.d(TAG, "accept   thread name : " + Thread.currentThread().getName());
                Log.d(TAG, "accept: list.size()=" + list.size());
                appitemList = list;
                mAppsManagerAdapter = new AppsManagerAdapter(mActivity, appitemList);
                layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                // Negative offsets pull rows together. Every bottom is -30 and every top but the
                // first is -30, so neighbouring rows overlap by 60 px while the first row keeps
                // its top at 0.
                rc_app_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent.getChildPosition(view) == 0) {
                            outRect.top = 0;
                        } else {
                            outRect.top = -30;
                        }
                        outRect.bottom = -30;
                    }


                });
                rc_app_list.setLayoutManager(layoutManager);
                rc_app_list.setAdapter(mAppsManagerAdapter);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();

            }
        });

    }


    @Override
    public void onFocus(int positon) {
        // Called by the adapter with the focused row, so the list scrolls to show it.
        rc_app_list.smoothScrollToPosition(positon);
    }

    @Override
    public void onChecked(final Appitem appitem, final int position, final boolean ischecked) {
        Log.d(TAG, "onChecked: ");
        // Runs only when list and adapter agree in size, because position is used as an index into
        // appitemList.
        boolean countsMatch = appitemList.size() == mAppsManagerAdapter.getItemCount();
        if (countsMatch) {
            // The update runs 200 ms later on the main thread.
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Each flagged entry is cleared, saved and refreshed. If ischecked, the entry
                    // at position is then flagged and the passed appitem is saved, so at most that
                    // one list entry ends up flagged.
                    for (int i = 0; i < appitemList.size(); i++) {
                        Appitem appitem1 = appitemList.get(i);
                        if (appitem1.getIsStartOnBootComplete()) {
                            appitem1.setIsStartOnBootComplete(false);
                            DbController.getInstance().getAppItemDao().insertOrReplace(appitem1);
                            mAppsManagerAdapter.notifyItemChanged(i);
                        }
                        if (i == position) {
                            if (ischecked) {
                                appitem1.setIsStartOnBootComplete(true);
                                DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
                            }
                        }
                    }
                    Log.d(TAG, "accept: " + aLong);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }


}
