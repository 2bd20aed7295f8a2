/*
 * Reaches the platform's hidden SystemProperties class by reflection, since apps cannot call it
 * directly, and turns every failure into a log line.
 */
package com.garveren.mylauncher3.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 通过反射读写系统属性 (android.os.SystemProperties)
 */
public class SysProp {
    private static final String TAG = "SysProp";

    /**
     * 读取属性, 属性不存在或读取失败时返回 def
     */
    public static String get(String key, String def) {
        try {
            // The class and its method are looked up again on every call.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // A null receiver is passed because get is static; the platform returns def when the
            // key is unset.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            Log.e(TAG, "get: " + key + " " + e.getLocalizedMessage());
            return def;
        }
    }

    /**
     * 设置属性, 需要系统权限, 失败时只记录日志
     */
    public static void set(String key, String value) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method set = systemProperties.getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            Log.e(TAG, "set: " + key + " " + e.getLocalizedMessage());
        }
    }
}
