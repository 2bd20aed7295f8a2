/*
 * Stores launcher flags in the default SharedPreferences: the last seen app version code, a
 * per-block, per-version flag for showing the disclaimer dialog, and a per-block flag for using
 * the same picture URL. Writes use apply, which saves asynchronously.
 */
package com.garveren.mylauncher3.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

public class SharePreferencesUtil {
    private SharePreferencesUtil() {
    }

    private static class SharePreferencesUtilHolder {
        private static final SharePreferencesUtil INSTANCE = new SharePreferencesUtil();
    }

    public static SharePreferencesUtil getInstance() {
        return SharePreferencesUtilHolder.INSTANCE;
    }

    public boolean isNewVersion() {
        boolean new_version_bool = false;//Show disclaimer or not

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // A missing "version" key reads as 0, so a fresh install counts as new whenever the
        // version code is above 0.
        int oldversion = preferences.getInt("version", 0);
        int newversion = SystemUtil.getApplicationVersionCode(BaseApplication.getInstance().getPackageName());
        // The stored code is updated here, so this returns true only on the first call after an
        // upgrade and false after that.
        if (newversion != 0 && newversion > oldversion) {
            //if this is a new version---> show dialog
            Log.d("Launcher", "this is a new version!");
            //Update SharedPreferences
            preferences.edit().putInt("version", newversion).apply();

            new_version_bool = true;
        }

        return new_version_bool;
    }
    public boolean isShowDisclaimDialog(int targetBlockIndex) {
        int newversion = SystemUtil.getApplicationVersionCode(BaseApplication.getInstance().getPackageName());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Example: block 3 at version code 12 reads "showDisclaimDialogblockIndex3versioncode12".
        // It defaults to true, so each new version shows the dialog again for every block.
        boolean isShowDisclaimDialog = preferences.getBoolean("showDisclaimDialog" + "blockIndex" + targetBlockIndex + "versioncode" + newversion, true);
        return isShowDisclaimDialog;
    }
    public void setSharedPreferences(int targetBlockIndex, boolean showDialogValue) {
        int newversion = SystemUtil.getApplicationVersionCode(BaseApplication.getInstance().getPackageName());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Writes the same key that isShowDisclaimDialog reads; both build it from the current
        // version code.
        preferences.edit().putBoolean("showDisclaimDialog" + "blockIndex" + targetBlockIndex + "versioncode" + newversion, showDialogValue).apply();
    }
    public boolean isUsingSamePicUrl(int blockIndex) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Key example: block 2 uses "UsingSamePicblockIndex2"; an unset key reads as false.
        boolean usingSamePic = preferences.getBoolean("UsingSamePic" + "blockIndex" + blockIndex, false);
        return usingSamePic;
    }
    public void setUsingSamePicUrl(int blockIndex, boolean usingSamePic) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        preferences.edit().putBoolean("UsingSamePic" + "blockIndex" + blockIndex, usingSamePic).apply();
    }
}
