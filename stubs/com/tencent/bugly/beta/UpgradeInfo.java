/*
 * Stand-in for Bugly's beta.UpgradeInfo (cloud service not rebuilt here): the upgrade offered,
 * read by the Beta stand-in from the local upgrade description.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String versionName;
    public int versionCode;
    /** Bytes. */
    public long fileSize;
    /** Epoch milliseconds. */
    public long publishTime;
    public String newFeature;
    public String apkUrl;
}
