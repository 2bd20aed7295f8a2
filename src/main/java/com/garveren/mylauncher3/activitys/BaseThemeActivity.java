/*
 * Applies the stored night-mode preference to each subclass when it is created, and lets a
 * subclass flip it. onCreate calls initTheme, which sets the default night mode from
 * SharePreferenceUtil and applies it to this activity. handleThemeChange reads the mode the
 * current configuration is in, switches to the opposite one and stores that choice, so activities
 * created later start with it. Home key-down finishes the activity as in the other base
 * activities.
 */
package com.garveren.mylauncher3.activitys;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.garveren.mylauncher3.utils.SharePreferenceUtil;

public class BaseThemeActivity extends AppCompatActivity {
    private static final String TAG = "BaseThemeActivity";
    /**
     * The preference as read during onCreate, visible to subclasses.
     */
    protected boolean initTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置夜间模式
        initTheme();

    }

    private void initTheme() {
        Log.d(TAG, "initTheme isNightTheme():" + SharePreferenceUtil.isNightTheme());
        initTheme = SharePreferenceUtil.isNightTheme();
        if (SharePreferenceUtil.isNightTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        AppCompatDelegate delegate = getDelegate();
        delegate.applyDayNight();
    }

    protected void handleThemeChange() {
        Configuration configuration = getResources().getConfiguration();

        //获取当前 nightMode
        int nightModeFlags =
                configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.d(TAG, "handleThemeChange nightModeFlags: " + nightModeFlags);
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d(TAG, "handleThemeChange:current dark theme");
                //夜间模式
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharePreferenceUtil.setNightTheme(false);
                break;
            //所有的 configuration 资源都要求提供默认模式的资源
            // 如果处于夜间模式，首先检查是否专门为夜间提供了相关资源文件，如果没有，再寻找默认资源
            case Configuration.UI_MODE_NIGHT_NO:
                Log.d(TAG, "handleThemeChange:current light theme");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                SharePreferenceUtil.setNightTheme(true);
                break;
            // An undefined mode is treated like day: the light theme is set and stored.
            default:
                //其他模式（如未定义），走默认模式
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharePreferenceUtil.setNightTheme(false);
                break;

        }
        // Applies the new default mode to this activity through its AppCompat delegate.
        AppCompatDelegate delegate = getDelegate();
        delegate.applyDayNight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            if (!isFinishing()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
