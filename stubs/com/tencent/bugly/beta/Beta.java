/*
 * Stand-in for Bugly's beta.Beta (served, but its upgrade cloud service is not rebuilt here): the
 * upgrade is described by a local properties file named by the system property
 * "upgrade.description" (keys title, versionName, versionCode, fileSize, publishTime, newFeature,
 * apkUrl). When it is set and its versionCode is above the installed one, the check, run initDelay
 * ms after Bugly.init, hands it to upgradeListener; the APK is downloaded from apkUrl with OkHttp.
 * Without the property no upgrade is offered. Only the members the app calls.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import okhttp3.OkHttpClient;

public class Beta {
    private static final String TAG = "Beta";
    public static final String UPGRADE_DESCRIPTION_PROPERTY = "upgrade.description";

    public static long initDelay = 3000;
    public static boolean autoCheckUpgrade = true;
    public static boolean autoDownloadOnWifi = false;
    public static UpgradeListener upgradeListener;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient sClient = new OkHttpClient();
    private static Context sContext;
    private static UpgradeInfo sUpgradeInfo;
    private static DownloadTask sTask;
    private static DownloadListener sDownloadListener;

    /** Hands the download thread's events to the registered listener on the main thread. */
    private static final DownloadListener sMainThreadRelay = new DownloadListener() {
        @Override
        public void onReceive(final DownloadTask task) {
            sHandler.post(() -> {
                if (sDownloadListener != null) {
                    sDownloadListener.onReceive(task);
                }
            });
        }

        @Override
        public void onCompleted(final DownloadTask task) {
            sHandler.post(() -> {
                if (sDownloadListener != null) {
                    sDownloadListener.onCompleted(task);
                }
            });
        }

        @Override
        public void onFailed(final DownloadTask task, final int code, final String message) {
            Log.w(TAG, "upgrade download failed: " + message);
            sHandler.post(() -> {
                if (sDownloadListener != null) {
                    sDownloadListener.onFailed(task, code, message);
                }
            });
        }
    };

    /** Called by Bugly.init. */
    public static void scheduleUpgradeCheck(Context context) {
        sContext = context.getApplicationContext();
        if (autoCheckUpgrade) {
            sHandler.postDelayed(Beta::checkUpgrade, initDelay);
        }
    }

    private static void checkUpgrade() {
        String path = System.getProperty(UPGRADE_DESCRIPTION_PROPERTY);
        if (path == null || path.isEmpty()) {
            return;
        }
        Properties description = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            description.load(reader);
        } catch (IOException e) {
            Log.w(TAG, "upgrade description unreadable: " + path, e);
            return;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.title = description.getProperty("title", "");
        info.versionName = description.getProperty("versionName", "");
        info.versionCode = Integer.parseInt(description.getProperty("versionCode", "0"));
        info.fileSize = Long.parseLong(description.getProperty("fileSize", "0"));
        info.publishTime = Long.parseLong(description.getProperty("publishTime", "0"));
        info.newFeature = description.getProperty("newFeature", "");
        info.apkUrl = description.getProperty("apkUrl");
        if (info.versionCode <= installedVersionCode()) {
            Log.d(TAG, "no upgrade: version " + info.versionCode + " is not newer");
            return;
        }
        sUpgradeInfo = info;
        File file = new File(sContext.getFilesDir(), "upgrade/" + sContext.getPackageName() + "-" + info.versionCode + ".apk");
        sTask = new DownloadTask(info.apkUrl, file, info.fileSize);
        if (upgradeListener != null) {
            // ret is always 0 and isManual and isSilence are always false here, since this stub
            // only has the automatic check; Bugly passes the outcome and the mode of the check
            // that ran.
            upgradeListener.onUpgrade(0, info, false, false);
        }
        if (autoDownloadOnWifi && isOnWifi()) {
            startDownload();
        }
    }

    @SuppressWarnings("deprecation")
    private static int installedVersionCode() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Null until the check found an upgrade. */
    public static UpgradeInfo getUpgradeInfo() {
        return sUpgradeInfo;
    }

    public static DownloadTask getStrategyTask() {
        return sTask;
    }

    /**
     * One button's worth: installs a finished download, pauses a running one, otherwise starts or
     * continues it.
     */
    public static DownloadTask startDownload() {
        switch (sTask.getStatus()) {
            case DownloadTask.COMPLETE:
                install(sTask.getSaveFile());
                break;
            case DownloadTask.DOWNLOADING:
                sTask.pause();
                break;
            default:
                sTask.start(sClient, sMainThreadRelay);
                break;
        }
        return sTask;
    }

    private static void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static void cancelDownload() {
        if (sTask != null) {
            sTask.cancel();
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        sDownloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        sDownloadListener = null;
    }
}
