/*
 * Application entry point that sets up process-wide services in order. It publishes itself as the
 * static instance and opens the database session. It then initializes MMKV and toasts, queues
 * resource and picture loading on a background thread, configures upgrade checks and installs a
 * global RxJava error handler. Other code reaches the database through
 * getInstance().getDaoSession(), so both work only after onCreate has run.
 */
package com.garveren.mylauncher3;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.multidex.MultiDexApplication;

import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.activitys.UpgradeActivity;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.data.DaoMaster;
import com.garveren.mylauncher3.data.DaoSession;
import com.garveren.mylauncher3.view.utils.ContentProviderUtil;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.mmkv.MMKV;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * 应用的主入口Android启动应用时候首先创建 此类
 * 并在此处进行一些应用级别的初始化操作
 */
public class CommonApplication extends MultiDexApplication {
    protected static CommonApplication instance;
    private static final String TAG = CommonApplication.class.getSimpleName();
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that subclasses and the queued background work calling getInstance() see a
        // non-null application.
        instance = this;
        // Opened synchronously, so the session exists before any queued background work starts.
        initDataBase();
        MMKV.initialize(this);
        ToastUtils.init(this);
        //Toast位置
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 50);
        ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(() -> {
            DbController.getInstance().initResList();
            ContentProviderUtil.getInstance().queryPictures();
        });

        Beta.initDelay = 15 * 1000;
        Beta.autoCheckUpgrade = true;
        Beta.autoDownloadOnWifi = false;
        // When an upgrade strategy arrives, the upgrade screen is started as a new task, because
        // an application context has no activity task of its own.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                Log.d(TAG, "onUpgrade: ");
                if (strategy != null) {
                    Log.d(TAG, "onUpgrade: strategy != null");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);
        // Errors RxJava cannot deliver to a subscriber are logged here instead of reaching the
        // default handler, which would crash the process.
        RxJavaPlugins.setErrorHandler(
                                throwable -> Log.e(TAG, "onCreate: " + throwable.getLocalizedMessage()));

    }

    public void initDataBase() {
        // DevOpenHelper drops and recreates all tables when the schema version changes, so stored
        // rows do not survive a schema upgrade.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "mylauncher3.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static CommonApplication getInstance() {
        return instance;
    }
}
