/*
 * Stores whether the launcher runs as the clean version, in the default SharedPreferences under
 * isCleanVersionFlag, with a compile-time flag that can force the answer. With CleanVersionFlag
 * false, is_CleanVersion reads the preference and defaults to false. The two setters write true or
 * false with apply, so the new value shows in memory at once and is saved to disk in the
 * background.
 */
package com.garveren.mylauncher3.business;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garveren.mylauncher3.BaseApplication;

/**
 * @Description  判断当前桌面版本是否升级为 清洁版
 */

public class DataManager {

    /**
     * None of these three names is read inside this class.
     */
    public static final String NormalVersion = "normal_version";
    public static final String CleanVersion = "clean_version";
    public static final String QuickNormalVersion = "quick_normal_version";

    /** 临时的标记写死的是否保存为清洁板或普通版 **/
    private static final boolean CleanVersionFlag = false;   // 现在默认是普通版

    private DataManager() {
    }

    public static DataManager getInstance() {
        return DataManagerHolder.INSTANCE;
    }

    public boolean is_CleanVersion() {
        return !CleanVersionFlag ?
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getBoolean("isCleanVersionFlag", CleanVersionFlag) :
                CleanVersionFlag;
    }

    public void set_cleanVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isCleanVersionFlag", true);
        editor.apply();
    }

    public void set_not_cleanVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isCleanVersionFlag", false);
        editor.apply();
    }

    private static class DataManagerHolder {
        private static final DataManager INSTANCE = new DataManager();
    }

}
