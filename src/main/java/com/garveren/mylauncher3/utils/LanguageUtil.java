/*
 * Reads the JVM default locale on every call, giving a lowercase language code and an uppercase,
 * possibly empty, country code.
 */
package com.garveren.mylauncher3.utils;

import java.util.Locale;

/**
 * 当前系统的语言和国家
 */
public class LanguageUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
