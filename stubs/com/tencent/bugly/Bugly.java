/*
 * Stand-in for com.tencent.bugly's Bugly (served, but a crash-report and upgrade cloud service that
 * is not rebuilt here): init reports nothing anywhere; it only starts the local upgrade check of
 * the Beta stand-in. Only the members the app calls.
 */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    /** appId and isDebug only served the cloud service. */
    public static void init(Context context, String appId, boolean isDebug) {
        Beta.scheduleUpgradeCheck(context);
    }
}
