/*
 * Home-screen activity that first brings the app's day/night theme in line with the stored
 * preference. Once the theme matches, it plays the splash advertisement and starts the automatic
 * install-and-run of selected apps, which onDestroy cancels.
 */
package com.garveren.mylauncher3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.garveren.mylauncher3.utils.AdvertisementUtil2;
import com.garveren.mylauncher3.utils.AutoStartAppUtil;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;

public class Launcher extends MainActivity {

    private static final String TAG = "CustomMainActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全局日夜间模式
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        Log.i(TAG, "initTheme nightModeFlags: " + nightModeFlags);

        // When the system reports day mode but the stored preference asks for night, the theme is
        // switched and onCreate returns early, skipping the splash and app installs in this pass.
        // After the switch the configuration reports night, so this branch no longer applies.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO ){
            if (SharePreferenceUtil.isNightTheme()) {
                Log.w(TAG, "onCreate: changing night theme return");
                setTheme();
                return;
            }
        }
        //开屏动画
        AdvertisementUtil2 advertisementUtil3 = new AdvertisementUtil2(getLifecycle(), this);
        advertisementUtil3.startPlayAdv();
        AutoStartAppUtil.getInstance().installAndRunCertainApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AutoStartAppUtil.getInstance().cancelInstallation();
    }


    private void setTheme() {
        Log.d(TAG, "initTheme isNightTheme():" + SharePreferenceUtil.isNightTheme());
        if (SharePreferenceUtil.isNightTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getDelegate().applyDayNight();
    }

}
