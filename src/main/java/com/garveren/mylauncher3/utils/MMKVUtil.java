/*
 * Static wrappers over the default MMKV instance that pick the typed read or write from the
 * runtime type of the value passed in.
 */
package com.garveren.mylauncher3.utils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV工具类
 */
public class MMKVUtil {

    /**
     * The default's type chooses the decoder, and the result is returned as Object. Example:
     * getValue(k, 0) calls getInt and returns a boxed Integer. A null default, any other type, or
     * a thrown error returns the default unchanged.
     */
    public static Object getValue(String key, Object value) {
        try {
            if (value instanceof String) {
                return MMKV.defaultMMKV().decodeString(key, (String) value);
            } else if (value instanceof Boolean) {
                return MMKV.defaultMMKV().getBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                return MMKV.defaultMMKV().getInt(key, (Integer) value);
            } else if (value instanceof Double) {
                return MMKV.defaultMMKV().decodeDouble(key, (Double) value);
            } else if (value instanceof Long) {
                return MMKV.defaultMMKV().decodeLong(key, (Long) value);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return value;
    }

    /**
     * A null value or an unsupported type writes nothing. Errors are only printed, so callers
     * cannot tell whether the write happened.
     */
    public static void setValue(String indexKey, Object indexValue) {
        try {
            if (indexValue instanceof String) {
                MMKV.defaultMMKV().encode(indexKey, (String) indexValue);
            } else if (indexValue instanceof Boolean) {
                MMKV.defaultMMKV().putBoolean(indexKey, (Boolean) indexValue);
            } else if (indexValue instanceof Integer) {
                MMKV.defaultMMKV().putInt(indexKey, (Integer) indexValue);
            } else if (indexValue instanceof Double) {
                MMKV.defaultMMKV().encode(indexKey, (Double) indexValue);
            } else if (indexValue instanceof Long) {
                MMKV.defaultMMKV().encode(indexKey, (Long) indexValue);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
