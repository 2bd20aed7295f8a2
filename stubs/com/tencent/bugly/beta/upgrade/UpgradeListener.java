/*
 * Stand-in for Bugly's beta.upgrade.UpgradeListener (cloud service not rebuilt here): told on the
 * main thread when the upgrade check found an upgrade.
 */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
