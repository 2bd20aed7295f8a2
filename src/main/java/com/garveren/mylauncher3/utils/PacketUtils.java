/*
 * Package helpers for a launcher: they check whether an app's activity exists, build a launch
 * intent for a package and class, and uninstall a package through a root shell. The singleton
 * keeps the context from the last getInstance call in a static field. The verifyPackage methods
 * use that context's PackageManager, so getInstance must be called before them.
 */
package com.garveren.mylauncher3.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.garveren.mylauncher3.model.AppItem;

import java.io.IOException;

/**
 * Package tool class
 */

public class PacketUtils {
    private static final String TAG = "PacketUtils";
    private static Context _context;

    private PacketUtils() {

    }

    /**
     * Every call overwrites the shared context, so every holder of the instance uses whichever
     * context was passed last.
     */
    public static PacketUtils getInstance(Context contex) {
        _context = contex;
        return PacketUtilsHolder.sInstance;
    }

    private static class PacketUtilsHolder {
        private static final PacketUtils sInstance = new PacketUtils();
    }

    /**
      * Validate app components
     *
     * @param appItem
     * @return
     */
    public ActivityInfo verifyPackage(AppItem appItem) {
        // Returns the ActivityInfo for the item's package and class, or null when PackageManager
        // does not know that component.
        ActivityInfo info = null;
        ComponentName cn = null;
        PackageManager manager = _context.getPackageManager();

        try {
            cn = new ComponentName(appItem._packageName, appItem._className);
            info = manager.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return info;
    }

    /**
      * To verify the package name and class name
     *
     * @param packageName   Packet name
     * @param className     Class name
     * @return
     */
    public ActivityInfo verifyPackage(String packageName, String className) {
        ActivityInfo info = null;
        ComponentName cn = null;
        PackageManager manager = _context.getPackageManager();

        try {
            cn = new ComponentName(packageName, className);
            info = manager.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 如果当前包名和类名验证失败，那么则按照"同其他设备安装的应用发布包相同"筛选

            try {
                // Fallback: maps the package name through currentToCanonicalPackageNames and
                // retries with the mapped name and the same class; returns null if that also
                // fails.
                String name[] = manager.currentToCanonicalPackageNames(new String[]{packageName});
                cn = new ComponentName(name[0], className);
                info = manager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e1) {
                return null;
            }
        }

        return info;
    }

    /**
      * Conversion URI to Intent mode
     *
     * @param packageName
     * @param className
     * @return
     */
    public static Intent uriConvertIntent(String packageName, String className) {
        // Builds an explicit intent for the component without checking that it exists;
        // verifyPackage can confirm that first.
        Intent intent = new Intent();

        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);

        // Start in a new task, bringing an existing task to the front if needed
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


        return intent;
    }

    /**
      * Background stealth uninstall app
     *
     * @param packageName Packet names
     */
    public static void uninstallAppSilently(String packageName) {
        // Runs only when SystemUtil.isAvilible reports the package. The command goes through su,
        // so it needs a rooted device.
        if (SystemUtil.isAvilible(packageName)) {
            Process process = null;
            try {
                //run with su and pm uninstall
                if (Build.VERSION.SDK_INT < 24) {
                    process = Runtime.getRuntime().exec("su -C /system/bin/pm uninstall " + packageName + "\n");
                    // waitFor blocks the calling thread until the command exits; the exit code is
                    // only logged.
                    int result = process.waitFor();
                    Log.i("PacketUtils", "handleBannedApp: " + result);
                } else {
                    process = Runtime.getRuntime().exec("su -C /system/bin/pm uninstall --user 0 " + packageName + "\n");
                    int result = process.waitFor();
                    Log.i("PacketUtils", "handleBannedApp: " + result);
                }
            } catch (IOException e) {
                // Failures are logged and not rethrown, so callers get no signal.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}
