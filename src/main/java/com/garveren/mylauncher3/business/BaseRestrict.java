/*
 * Shared state for restriction checks: URL list, index, result, activity.
 */
package com.garveren.mylauncher3.business;

import android.app.Activity;

public abstract class BaseRestrict {
    protected int urlIndex;

    protected boolean isRestricted;

    protected String[] urls;

    protected Activity mActivity;

}
