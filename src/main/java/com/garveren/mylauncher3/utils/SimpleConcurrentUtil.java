/*
 * Throttles two kinds of requests by remembering when each was last asked for, so a fetch that
 * comes too soon after the previous one is skipped. One shared instance holds both timestamps, and
 * each type has its own threshold in seconds.
 */
package com.garveren.mylauncher3.utils;

import android.util.Log;

public class SimpleConcurrentUtil {
    private static final String TAG = "SimpleConcurrentUtil";
    public static final int REQUEST_TYPE_MAC_RESTRICT_DATA = 0;
    public static final int REQUEST_TYPE_SCREEN_PICTURE = 1;
    public static final int MAC_RESTRICT_GET_DATA_TIME_THRESHOLD_IN_SECOND = 5;
    public static final int UPDATE_SCREEN_PICTURE_TIME_THRESHOLD_IN_SECOND = 60;

    private long lastTimeGetMacData;
    private long lastTimeGetScreenPicture;

    private SimpleConcurrentUtil() {

    }

    private static class SimpleConcurrentUtilHolder {
        private final static SimpleConcurrentUtil INSTANCE = new SimpleConcurrentUtil();
    }

    public static SimpleConcurrentUtil getInstance() {
        return SimpleConcurrentUtilHolder.INSTANCE;
    }

    /**
     * The timestamp is updated on every call, even when false is returned, so the window restarts
     * each time. Both start at 0, so the first call of each type returns true. Mac-data calls 3 s
     * apart give 3000 ms, which is not above 5000, so each returns false. An unknown type logs a
     * warning and returns false.
     */
    public boolean shouldRequest(int requestType) {
        boolean needGetData = false;
        Log.d(TAG, "shouldRequest: System.currentTimeMillis()=" + System.currentTimeMillis());
        Log.d(TAG, "shouldRequest: lastTimeGetMacData=" + lastTimeGetMacData);
        Log.d(TAG, "shouldRequest: lastTimeGetScreenPicture=" + lastTimeGetScreenPicture);
        switch (requestType) {
            case REQUEST_TYPE_MAC_RESTRICT_DATA:
                needGetData = System.currentTimeMillis() - lastTimeGetMacData > MAC_RESTRICT_GET_DATA_TIME_THRESHOLD_IN_SECOND * 1000;
                lastTimeGetMacData = System.currentTimeMillis();
                break;
            case REQUEST_TYPE_SCREEN_PICTURE:
                needGetData = System.currentTimeMillis() - lastTimeGetScreenPicture > UPDATE_SCREEN_PICTURE_TIME_THRESHOLD_IN_SECOND * 1000;
                lastTimeGetScreenPicture = System.currentTimeMillis();
                break;
            default:
                Log.w(TAG, "shouldRequest: unrecognized request type !!!");
        }

        return needGetData;
    }
}
