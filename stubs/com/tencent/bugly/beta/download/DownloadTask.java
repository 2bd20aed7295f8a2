/*
 * Stand-in for Bugly's beta.download.DownloadTask (cloud service not rebuilt here): downloads the
 * upgrade APK with OkHttp on its own thread into a file, can be paused (resumed with an HTTP Range
 * request) and cancelled (partial file deleted). Events go to the listener given to start, from the
 * download thread.
 */
package com.tencent.bugly.beta.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 4;

    private static final long REPORT_INTERVAL_MS = 200;

    private final String mUrl;
    private final File mFile;
    private volatile int mStatus = INIT;
    private volatile long mSavedLength;
    private volatile long mTotalLength;
    private volatile Call mCall;

    public DownloadTask(String url, File file, long totalLength) {
        mUrl = url;
        mFile = file;
        mTotalLength = totalLength;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getSavedLength() {
        return mSavedLength;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public File getSaveFile() {
        return mFile;
    }

    /** Continues a paused download where it stopped; any other state starts from the beginning. */
    public synchronized void start(OkHttpClient client, final DownloadListener listener) {
        final long offset = mStatus == PAUSED && mFile.exists() ? mFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        final Call call = client.newCall(builder.build());
        mCall = call;
        mStatus = DOWNLOADING;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(call, offset, listener);
            }
        }, "upgrade-download");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void pause() {
        if (mStatus == DOWNLOADING) {
            mStatus = PAUSED;
            mCall.cancel();
        }
    }

    /** A finished download is kept. */
    public synchronized void cancel() {
        if (mStatus == COMPLETE || mStatus == INIT) {
            return;
        }
        if (mCall != null) {
            mCall.cancel();
        }
        mStatus = INIT;
        mSavedLength = 0;
        mFile.delete();
    }

    private void transfer(Call call, long offset, DownloadListener listener) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores the Range header sends the whole file again.
            boolean append = offset > 0 && response.code() == 206;
            long saved = append ? offset : 0;
            long length = response.body().contentLength();
            if (length >= 0) {
                mTotalLength = saved + length;
            }
            mSavedLength = saved;
            File dir = mFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(mFile, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    saved += read;
                    mSavedLength = saved;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now;
                        listener.onReceive(this);
                    }
                }
            }
            synchronized (this) {
                if (mCall != call || mStatus != DOWNLOADING) {
                    return;
                }
                mTotalLength = saved;
                mStatus = COMPLETE;
            }
            listener.onCompleted(this);
        } catch (IOException e) {
            synchronized (this) {
                // Paused or cancelled on purpose, or replaced by a newer start.
                if (mCall != call || mStatus != DOWNLOADING) {
                    return;
                }
                mStatus = FAILED;
            }
            listener.onFailed(this, FAILED, e.getMessage());
        }
    }
}
