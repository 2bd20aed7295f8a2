/*
 * Stand-in for Bugly's beta.download.DownloadListener (cloud service not rebuilt here): progress,
 * completion and failure of the upgrade download.
 */
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String message);
}
