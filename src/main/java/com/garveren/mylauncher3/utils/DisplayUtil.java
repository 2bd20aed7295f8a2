/*
 * Reads screen metrics from the application's resources through a lazily created singleton, and
 * converts dp to pixels with the metrics of a given context.
 */
package com.garveren.mylauncher3.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garveren.mylauncher3.BaseApplication;

public class DisplayUtil {
    private DisplayUtil(){}
    public static DisplayUtil getInstance() {
        return DisplayUtilHolder.INSTANCE;
    }

    private static class DisplayUtilHolder{
        private static final DisplayUtil INSTANCE = new DisplayUtil();
    }

    public float getDensity() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Whole pixel counts from the current display metrics, returned as float.
     */
    public float getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: at density 2.0, 10.5dp gives 21.0px; the cast truncates, so 10.3dp at density 1.5
     * gives 15.45 and returns 15.
     */
    public static int dpToPx(float dp, Context context){
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, context.getResources().getDisplayMetrics());
        return (int) px;
    }
}
