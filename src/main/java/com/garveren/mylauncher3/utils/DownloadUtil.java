/*
 * Downloads files over HTTP in two ways. The shared instance from get() streams one URL with
 * OkHttp into a folder under external storage and reports progress, success, failure and a guessed
 * name through OnDownloadListener. Instances built with a URL list use OkDownload to try the URLs
 * in order into the app's files directory, starting the next task from the previous task's end
 * callback, and report Status values tagged with the caller's tag to an IDownloadListener.
 * download(boolean) saves under the name given to the constructor, while downloadAndInstall stops
 * at the first completed file and passes it to FileUtil for installation. The index and completion
 * flag stay on the instance and drive that chain.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.network.NetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Values passed to IDownloadListener.onStatusChange by the URL-list downloads;
     * downloadAndInstall sends them in the order DOWNLOAD_START, DOWNLOADING, DOWNLOAD_COMPLETE,
     * then one INSTALL_ result.
     */
    public enum Status {
        ALL_DOWNLOAD_FAIL, DOWNLOAD_START, DOWNLOAD_FAIL, DOWNLOAD_COMPLETE, DOWNLOADING, INSTALL_START, INSTALL_FAIL, INSTALL_COMPLETE
    }

    private static final String TAG="DownloadUtil";
    private List<String> urlList = new ArrayList<>();
    /**
     * Advanced in each taskEnd callback and reset to 0 once every URL has been tried, so a later
     * call starts again from the first URL.
     */
    private int index;//the index of urlList
    private IDownloadListener mIProgress;
    DownloadTask task;//OkDownload task
    /**
     * Set by the first completed task in download(boolean) and not cleared at the end of the list,
     * so it decides between DOWNLOAD_COMPLETE and ALL_DOWNLOAD_FAIL.
     */
    private boolean isAnyPicDownloadComplete = false;
    /**
     * Target name for download(boolean); it must contain ".png" when the update constructor runs
     * or index suffixes are used, since both cut it at lastIndexOf(".png").
     */
    private String fileName;

    public interface IDownloadListener {
        void taskStart(int tag);
        void progress(int progress, int tag);
        void taskEnd(EndCause cause, int tag);
        void onStatusChange(Status status, int tag);
    }

    /**
     * Progress scale: both download paths report percentages from 0 to 100.
     */
    private final int maxDownloadProgress = 100;
    /**
     * Returned with every IDownloadListener callback so one listener can tell several downloads
     * apart; the update constructor leaves it at 0.
     */
    private int tag;

    /**
     * Callbacks of download(String, String, String, OnDownloadListener), all on OkHttp's thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();
        void onDownloading(int progress);
        void onDownloadFailed();
        void obtainName(String name);
    }

    private static DownloadUtil sDownloadUtil;
    private OkHttpClient okHttpClient;

    /**
     * Shared instance for single-file downloads; its own dispatcher lets cancelAllDownload stop
     * only these.
     */
    public static synchronized DownloadUtil get() {
        if (sDownloadUtil == null) {
            sDownloadUtil = new DownloadUtil();
        }
        return sDownloadUtil;
    }

    private DownloadUtil() {
        // newBuilder keeps the shared client's configuration while the fresh Dispatcher holds this
        // instance's calls apart from other requests.
        okHttpClient = NetWork.getOkHttpClient().newBuilder().dispatcher(new Dispatcher()).build();
    }

    /**
     * Saves url as saveDir/name under external storage; an empty name takes the name the server
     * or the URL gives, reported through obtainName.
     */
    public void download(final String url, final String saveDir, final String name, final OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "download onFailure: " + e.getLocalizedMessage());
                // A cancelled download reports nothing, so no next URL is tried.
                if (!call.isCanceled()) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx responses are turned into an IOException so the catch below reports
                    // them like network errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String fileName = name;
                    // With an empty name the file is named by URLUtil.guessFileName from the URL
                    // and the Content-Disposition and Content-Type headers, and the caller learns
                    // that name before any bytes are written.
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = URLUtil.guessFileName(url, response.header("Content-Disposition"), response.header("Content-Type"));
                        listener.obtainName(fileName);
                    }
                    // The folder is resolved against external storage, so saveDir is a relative
                    // path such as "Download/apps".
                    File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // below then suppresses progress but the copy still runs.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    try (InputStream is = response.body().byteStream();
                         OutputStream os = new FileOutputStream(new File(dir, fileName))) {
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // The product is taken in long before dividing, so large files
                                // cannot overflow: 4096 of 16384 bytes gives 4096 * 100 / 16384 =
                                // 25.
                                listener.onDownloading((int) (done * maxDownloadProgress / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    Log.d(TAG, "download: " + e.getLocalizedMessage());
                    if (!call.isCanceled()) {
                        listener.onDownloadFailed();
                    }
                } finally {
                    // Closing in finally releases the connection on success, on an HTTP error and
                    // when the copy throws.
                    response.close();
                }
            }
        });
    }

    /**
     * Cancelled calls reach onFailure or the catch in onResponse with isCanceled() true, so the
     * listener receives no failure callback for them.
     */
    public void cancelAllDownload() {
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * The activity must implement IDownloadListener, otherwise the cast throws ClassCastException.
     */
    public DownloadUtil(Activity activity, List<String> urlList, int tag) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mIProgress = (IDownloadListener) activity;
        this.tag = tag;
    }

    public DownloadUtil(List<String> urlList, IDownloadListener IProgress, int tag) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mIProgress = IProgress;
        this.tag = tag;
    }

    /**
     * With isUpdate set, earlier copies of the image are removed from the files directory first;
     * for name "logo.png" it deletes "logo.png", "logo_0.png" and "logo_12.png" but keeps
     * "logo_a.png" and "logos.png".
     */
    public DownloadUtil(boolean isUpdate, List<String> urlList, String name, IDownloadListener IProgress) {
        Log.d(TAG, "DownloadUtil: fileName="+name);
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mIProgress = IProgress;
        this.fileName = name;
        isAnyPicDownloadComplete = false;
        if (isUpdate) {
            File[] oldFiles = BaseApplication.getInstance().getFilesDir().listFiles();
            for (File f : oldFiles) {
                if (f.getName().endsWith(".png")) {
                    String oldFileName = f.getName().substring(0, f.getName().lastIndexOf(".png"));
                    String tempFileName = fileName.substring(0, fileName.lastIndexOf(".png"));
                    if ((oldFileName.equals(tempFileName) || (oldFileName.startsWith(tempFileName + "_")
                            && oldFileName.substring(tempFileName.length() + 1).matches("\\d+"))) && f.delete()) {
                        Log.i(TAG, "DownloadUtil: delete old file name->" + f.getName());
                    }
                }
            }
        }
    }

    /**
     * Tries the URLs in order; with the flag false it stops after the first success, with it true
     * every URL is fetched and the index-suffixed files are kept side by side.
     */
    public void download(boolean isAnyDownloadSuccessAndDownloadAll) {
        Log.d(TAG, "download: isDownloadAll="+isAnyDownloadSuccessAndDownloadAll);
        if (index >= urlList.size()) {
            index = 0;
            Log.d(TAG, "download: try all urls and fail.");
            // Reached after the last URL or after an early stop; any single success counts as
            // DOWNLOAD_COMPLETE.
            if (isAnyPicDownloadComplete) { statusChange(Status.DOWNLOAD_COMPLETE); }
            else { statusChange(Status.ALL_DOWNLOAD_FAIL); }

        } else {
            String tempFileName = fileName;
            // Each URL gets its own file so they don't overwrite each other: "logo.png" at index 2
            // becomes "logo_2.png"; the local index here is the ".png" position, this.index is the
            // URL position.
            if(isAnyDownloadSuccessAndDownloadAll){
                int index = tempFileName.lastIndexOf(".png");
                tempFileName = tempFileName.substring(0, index);
                tempFileName = tempFileName+"_"+this.index+".png";
            }
            task = new DownloadTask.Builder(urlList.get(index), BaseApplication.getInstance().getFilesDir())
                    .setMinIntervalMillisCallbackProcess(maxDownloadProgress * 4 - 316)
                    .setFilenameFromResponse(false)
                    .setFilename(tempFileName)
                    .setConnectionCount(1)
                    .setPassIfAlreadyCompleted(false)
                    .build();
            task.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {
                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                    if(realCause != null) {Log.d(TAG, "taskEnd: " + realCause.getLocalizedMessage());}
                    // Only a COMPLETED cause with a file counts; errors, cancellation and other
                    // causes just move on to the next URL.
                    if (cause == EndCause.COMPLETED && task.getFile() != null) {
                        if (!isAnyPicDownloadComplete) {
                            Log.d(TAG, "taskEnd: ");
                            isAnyPicDownloadComplete = true;
                        }
                    }

                    index++;

                    // Pushing index to the list size makes the recursive call below take the end
                    // branch and report DOWNLOAD_COMPLETE.
                    if (isAnyPicDownloadComplete && !isAnyDownloadSuccessAndDownloadAll){//no need to download all pic
                        index = urlList.size();//jump out loop
                    }

                    // The next task is started from this callback, so URLs are downloaded one at a
                    // time, never in parallel.
                    download(isAnyDownloadSuccessAndDownloadAll);
                }
            });
        }
    }

    /**
     * Tries each URL until one completes, then installs the file; the name comes from the
     * response, so no fileName is needed.
     */
    public void downloadAndInstall() {
        Log.d(TAG, "downloadAndInstall: ");
        if (index >= urlList.size()) {
            index = 0;
            Log.d(TAG, "downloadAndInstall: try all urls and fail.");
            // Only sent once every URL has ended with a cause other than COMPLETED or CANCELED.
            statusChange(Status.ALL_DOWNLOAD_FAIL);
        } else {
            task = new DownloadTask.Builder(urlList.get(index), BaseApplication.getInstance().getFilesDir())
                    .setMinIntervalMillisCallbackProcess(maxDownloadProgress * 4 - 316)
                    .setFilenameFromResponse(true)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .build();
            task.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                    if (mIProgress != null) {
                        mIProgress.taskStart(tag);
                        statusChange(Status.DOWNLOAD_START);
                    }
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {
                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                    if (mIProgress != null) {
                        // A total of 0 or unknown gives -1, which is not forwarded; 512 of 2048
                        // bytes gives 100 * 512 / 2048 = 25.
                        int p = totalLength > 0 ? (int) (maxDownloadProgress * currentOffset / totalLength) : -1;
                        if(p >= 0 && p <= maxDownloadProgress) {
                            mIProgress.progress( p, tag);
                        }
                        // DOWNLOADING is sent on every progress callback, even when no percentage
                        // could be computed.
                        statusChange(Status.DOWNLOADING);
                    }
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                    // Cancellation ends the chain without trying another URL; any other failure
                    // enqueues the next URL before taskEnd below reports this one.
                    if (!cause.equals(EndCause.COMPLETED) && !cause.equals(EndCause.CANCELED)) {
                        index++;
                        downloadAndInstall();
                    } else if(cause == EndCause.COMPLETED && task.getFile() != null){
                        statusChange(Status.DOWNLOAD_COMPLETE);
                        // Installation runs in the OkDownload callback, and its boolean result
                        // picks INSTALL_COMPLETE or INSTALL_FAIL.
                        boolean result = FileUtil.getInstance().installApplication(task.getFile());
                        if (result) { statusChange(Status.INSTALL_COMPLETE); }
                        else { statusChange(Status.INSTALL_FAIL); }
                    }
                    // The listener hears taskEnd for every attempt, failed ones included, not just
                    // for the final one.
                    if (mIProgress != null) mIProgress.taskEnd(cause,tag);
                }
            });
        }
    }

    private void statusChange(Status status) {
        if (mIProgress != null) mIProgress.onStatusChange(status,tag);
    }

}
