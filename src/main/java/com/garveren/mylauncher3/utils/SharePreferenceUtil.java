/*
 * Stores and reads launcher settings in the app's default SharedPreferences: the recorded version
 * and product flavor, per-picture indexes, per-block disclaimer flags, a reset counter and the
 * night-theme switch. Every method opens the same preference file. Every setter uses apply(),
 * which updates memory at once and writes to disk asynchronously.
 */
package com.garveren.mylauncher3.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

/**
 * 保存和读取share preference 信息
 */
public class SharePreferenceUtil {
    private static final String TAG = "SharePreferenceUtil";

    /**
     * 判断是否当前版本为较新版本
     *
     * @return 是否需要更新
     */
    public static boolean isNewerVersion() {
        // Before setVersionCode runs, the stored value is -1, so 2103 > -1 gives true. After 2103
        // is stored, 2103 > 2103 gives false until this constant is raised.
        int currentVersion = 2103;
        return currentVersion > getVersionCode();
    }

    /**
     * 获取到目前保存的最新版本
     *
     * @return 上次记录的版本号
     */
    public static int getVersionCode() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return preference.getInt("versionCode", -1);
    }

    /**
     * 记录当前版本为最新版本
     */
    public static void setVersionCode() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Writes the same constant that isNewerVersion compares against, so both numbers must
        // change together.
        preference.edit().putInt("versionCode", 2103).apply();
    }

    public static boolean isDiffProductFlavor() {
        Log.d(TAG, "isDiffProductFlavor: getProductFlavor()=" + getProductFlavor());
        Log.d(TAG, "isDiffProductFlavor: BuildConfig.FLAVOR=H616_UBOX9_NEUTRAL");
        // True only when a flavor has been stored and it differs from the string written by
        // setProductFlavor; a never-set (empty) value gives false.
        return !TextUtils.isEmpty(getProductFlavor()) && !"H616_UBOX9_NEUTRAL".equals(getProductFlavor());
    }

    /**
     * @return product flavor
     */
    public static String getProductFlavor() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return preference.getString("productFlavor", "");
    }

    public static void setProductFlavor() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putString("productFlavor", "H616_UBOX9_NEUTRAL").apply();
    }

    public static int getCurrentPictureIndex(String picNameWithoutSuffix) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // The key for name "p1" is "block_p1_current_index", and -1 means nothing is stored. The
        // default index uses a separate "_default_current_index" key, so the two values never
        // overwrite each other.
        return preference.getInt("block_" + picNameWithoutSuffix + "_current_index", -1);
    }

    public static int getCurrentDefaultPictureIndex(String picNameWithoutSuffix) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return preference.getInt("block_" + picNameWithoutSuffix + "_default_current_index", -1);
    }

    public static void setCurrentDefaultPictureIndex(String picNameWithoutSuffix, int index) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putInt("block_" + picNameWithoutSuffix + "_default_current_index", index).apply();
    }

    public static void setCurrentPictureIndex(String picNameWithoutSuffix, int index) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putInt("block_" + picNameWithoutSuffix + "_current_index", index).apply();
    }

    /**
     * 是否显示免责条款
     *
     * @param tagNum
     * @return
     */
    public static boolean isShowDisclaimerDialog(int tagNum) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Tag 4 maps to "version_code_2103_block_4_show_disclaimer". An unset tag returns true, so
        // the disclaimer shows until false is stored, and changing the key prefix would make every
        // tag show it again.
        return preference.getBoolean("version_code_2103_block_" + tagNum + "_show_disclaimer", true);
    }

    public static void setDisclaimerDialogShow(int tagNum, boolean isShow) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putBoolean("version_code_2103_block_" + tagNum + "_show_disclaimer", isShow).apply();
    }

    /**
     * 重置数据和界面的次数
     *
     * @return
     */
    public static int getResetDataAndViewTime() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Defaults to 0 when unset; the setter stores whatever count it is given, so incrementing
        // is the caller's job.
        return preference.getInt("ResetDataAndView", 0);
    }

    public static void setResetDataAndViewTime(int times) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putInt("ResetDataAndView", times).apply();
    }

    /**
     * 是否夜间主题
     *
     * @return
     */
    public static boolean isNightTheme() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return preference.getBoolean("is_night_theme", false);
    }

    public static void setNightTheme(boolean isNightTheme) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preference.edit().putBoolean("is_night_theme", isNightTheme).apply();
    }

}
