/*
 * Wraps Android system services reached through the application singleton: package lookups and
 * launching, a signature check against the system UI package, memory figures, disabling
 * boot-completed receivers, reading the Ethernet MAC address, and cycling through image files in
 * the app's private files directory. The two image methods build a name stem from a package-name
 * hash code, collect the files whose names contain it, sort them by name, and keep a per-stem
 * index in SharePreferenceUtil so that successive calls step through the images in turn.
 * closeAllAutoApps acts only when isSystemApp returns true.
 */
package com.garveren.mylauncher3.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemUtil {
    private final static String TAG = "SystemUtil";

    /**
     * 判断是否为系统权限
     **/
    public static boolean isSystemApp() {
        PackageManager pkManager = BaseApplication.getInstance().getPackageManager();
        // 与 com.android.systemui 比较签名
        int isSystemSignature = pkManager.checkSignatures(BaseApplication.getInstance().getPackageName(), "com.android.systemui");
        // SIGNATURE_MATCH is zero and every mismatch or unknown-package result is negative, so
        // this returns true only on a real match.
        return (isSystemSignature >= PackageManager.SIGNATURE_MATCH);
    }

    public static int getApplicationVersionCode(String packageName) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // This value is returned unchanged when the package is not installed, so a result of 0 can
        // also mean the package is missing.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getApplicationVersionCode: packageName=" + packageName);
        Log.d(TAG, "getApplicationVersionCode: versionCode=" + versionCode);
        return versionCode;
    }

    public static Intent getPackagelaunchIntent(String packageName) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    public static boolean isAvilible(String packageName) {
        // An installed package with no launcher activity still counts as unavailable here.
        return getPackagelaunchIntent(packageName) != null;
    }

    public static void safeStart(Intent intent) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Starting an activity that nothing resolves throws ActivityNotFoundException, so checking
        // first turns that case into a silent no-op.
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            // setFlags replaces any flags the caller set. NEW_TASK is required because the
            // activity is started from the application context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }

    public static File getNextDefaultImageFile(int packageNameHashCode, boolean isBackground) {
        String fgPicNameWithoutSuffix = getDefaultFileNameWithoutSuffixes(packageNameHashCode, isBackground);
        Log.d(TAG, "getNextDefaultForegroundFile: fgPicNameWithoutSuffix=" + fgPicNameWithoutSuffix);

        File imageFileDirs = BaseApplication.getInstance().getFilesDir();
        File imageFiles[] = imageFileDirs.listFiles();
        List<File> picFileList = new ArrayList<>();
        for (File imageFile : imageFiles) {
           // This is a substring match, so stem "123_foreground_default_default" matches both
           // "123_foreground_default_default_1.png" and "123_foreground_default_default_2.png".
           if (imageFile.getName().contains(fgPicNameWithoutSuffix)) {
                Log.d(TAG, "add file: " + imageFile.getName());
                picFileList.add(imageFile);
            }
        }
        //将符合条件的图片文件按照name进行升序排列，默认就是升序
        Collections.sort(picFileList, new Comparator<File>() {
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });

        if (!picFileList.isEmpty()) {
            // Rotation with three matching files: a stored -1 (never shown) stores 0 and returns
            // the first file. A stored 0 stores and returns index 1. A stored 2 gives 3, which is
            // not below 3, so the index resets to 0. A stale index larger than the list also wraps
            // to 0.
            int currentPictureIndex = SharePreferenceUtil.getCurrentDefaultPictureIndex(fgPicNameWithoutSuffix);
            if (currentPictureIndex == -1) {
                //还没播放过,初始化
                SharePreferenceUtil.setCurrentDefaultPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            }

            int nextPictureIndex = ++currentPictureIndex;
            if (nextPictureIndex < picFileList.size()) {
                //更新next的图片索引
                SharePreferenceUtil.setCurrentDefaultPictureIndex(fgPicNameWithoutSuffix, nextPictureIndex);
                return picFileList.get(nextPictureIndex);
            } else {
                //重新开始播放
                SharePreferenceUtil.setCurrentDefaultPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            }
        }
        // No matching files gives null, and the stored index is left untouched.
        return null;
    }

    public static File getNextImageFile(int packageNameHashCode, boolean isBackground) {
        String language = LanguageUtil.getLanguage();
        String country = LanguageUtil.getCountry();
        File imageFileDirs = BaseApplication.getInstance().getFilesDir();
        File imageFiles[] = imageFileDirs.listFiles();
        String bg = isBackground ? "background" : "foreground";
        // The stem includes the current language and country, so a locale change selects a
        // different file set with its own stored index.
        String fgPicNameWithoutSuffix = packageNameHashCode + "_" + bg + "_" + language + "_" + country;

        List<File> picFileList = new ArrayList<>();
        for (File imageFile : imageFiles) {
            if (imageFile.getName().contains(fgPicNameWithoutSuffix)) {
                Log.d(TAG, "add file: " + imageFile.getName());
                picFileList.add(imageFile);
            }
        }
        //将符合条件的图片文件按照name进行升序排列，默认就是升序
        Collections.sort(picFileList, new Comparator<File>() {
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });

        if (!picFileList.isEmpty()) {
            // This uses a separate preference accessor from the default-image rotation, so the
            // localized and default sequences keep independent positions.
            int currentPictureIndex = SharePreferenceUtil.getCurrentPictureIndex(fgPicNameWithoutSuffix);
            if (currentPictureIndex == -1) {
                //还没播放过,初始化
                SharePreferenceUtil.setCurrentPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            }

            int nextPictureIndex = ++currentPictureIndex;
            if (nextPictureIndex < picFileList.size()) {
                //更新next的图片索引
                SharePreferenceUtil.setCurrentPictureIndex(fgPicNameWithoutSuffix, nextPictureIndex);
                return picFileList.get(nextPictureIndex);
            } else {
                //重新开始播放
                SharePreferenceUtil.setCurrentPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            }
        }
        return null;
    }

    public static String getFileName(int packageNameHashCode, boolean isBackground) {
        String bg = isBackground ? "background" : "foreground";
        String language = LanguageUtil.getLanguage();
        String country = LanguageUtil.getCountry();
        // This is the same stem that getNextImageFile builds, with ".png" appended, so a file
        // saved under this name is found by that method's substring match.
        return packageNameHashCode + "_" + bg + "_" + language + "_" + country + ".png";
    }

    public static String getDefaultFileNameWithoutSuffixes(int packageNameHashCode, boolean isBackground) {
        String bg = isBackground ? "background" : "foreground";
        // The literal "default" fills the language and country slots, which keeps these files
        // apart from the locale-specific ones.
        return packageNameHashCode + "_" + bg + "_default_default";
    }

    /**
     * 获得系统里可用内存，返回值以byte为单位
     */
    public static long getUnusedMemory() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        // availMem is reported in bytes.
        return mi.availMem;
    }

    /**
     * 获得系统总内存，返回值以byte为单位
     */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(outInfo);

        return outInfo.totalMem;
    }

    /**
     * 关闭所有自启动应用
     */
    public static void closeAllAutoApps() {
        // Changing another app's component state needs system privileges, so without the signature
        // match the method does nothing.
        if (isSystemApp()) {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
            List<ResolveInfo> resolveinfolist = pm.queryBroadcastReceivers(
                    intent, 512
            );
            for (ResolveInfo resolveinfo : resolveinfolist) {
                //过滤调系统的自启动程序
                if ((resolveinfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                String strPackageName = resolveinfo.activityInfo.packageName;
                String strClassName = resolveinfo.activityInfo.name;
                // Packages under the "com.garveren." prefix are left enabled.
                if (strPackageName.startsWith("com.garveren.")) {
                    continue;
                }
                ComponentName mComponentName = new ComponentName(strPackageName, strClassName);
                // Components in the DEFAULT or ENABLED state both pass this check and are
                // disabled. DONT_KILL_APP leaves the owning app's process running while the change
                // is applied.
                if (pm.getComponentEnabledSetting(mComponentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    pm.setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        }
    }

    public static String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // This runs cat in a child process and reads the interface address from its standard
            // output.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/eth0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // The loop ends at the first non-null line, trimmed of whitespace, or when readLine
            // returns null because there was no output. In that case, and on an IOException, the
            // method returns null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed in finally, so neither is left open
            // whether the read succeeds or fails.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        return macSerial;
    }
}
