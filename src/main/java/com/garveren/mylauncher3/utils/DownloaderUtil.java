/*
 * Downloads images from an ordered list of URLs into the app's files directory with OkDownload,
 * one at a time, and reports the outcome through an IDownloadListener. download starts the task
 * for urlList[index]. Its taskEnd callback advances index and calls download again, so each URL is
 * fetched only after the previous one ends and one instance has one task in flight. In
 * download-all mode every URL is tried and each saved file gets an index suffix; otherwise later
 * URLs are fallbacks, tried only until one succeeds. When the list is used up, the listener gets
 * DOWNLOAD_COMPLETE if any file arrived and ALL_DOWNLOAD_FAIL if none did.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.database.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloaderUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * Private copy of the caller's URLs: the constructors clear it and add all given URLs, so
     * later changes to the caller's list are not seen here.
     */
    private List<String> urlList = new ArrayList<>();
    private IDownloadListener mIProgress;
    /**
     * Position of the next URL to fetch; advanced in taskEnd and set back to 0 once the list is
     * used up.
     */
    private int index;
    /**
     * Set after the first completed download that left a file; it decides which final status is
     * sent and, in single mode, ends the run early.
     */
    private boolean isAnyPicDownloadComplete = false;
    private DownloadListener1 mDownloadListener1;
    private final int maxDownloadProgress = 100;
    //通过index 来标识
    private int tag;
    /**
     * Target file name. In download-all mode it must contain ".png", because the name is split at
     * the last ".png" to insert the index; a null name lets the server response choose it.
     */
    private String fileName;
    /**
     * Template whose language, country, block index, type and mode are copied into each ImageData
     * built in taskEnd.
     */
    private ImageData mImageData;

    /**
     * @param index 标识
     */
    public DownloaderUtil(Activity activity, List<String> urlList, int index) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        // The activity must implement IDownloadListener, or this cast throws ClassCastException.
        mIProgress = (IDownloadListener) activity;
        // tag is passed back unchanged with every status, so one listener can tell several
        // downloaders apart.
        this.tag = index;
    }

    public DownloaderUtil(List<String> urlList, IDownloadListener listener, int index) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mIProgress = listener;
        this.tag = index;
    }

    /**
     * @param isDownloadAll 下载全部  单个下载
     * @param fileName      文件名字
     */
    public DownloaderUtil(boolean isDownloadAll, List<String> urlList, String fileName, ImageData mImageData, IDownloadListener listener) {
        Log.d(TAG, "DownloadUtil: fileName=" + fileName);
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mIProgress = listener;
        this.fileName = fileName;
        isAnyPicDownloadComplete = false;
        this.mImageData = mImageData;
        // In download-all mode, old copies of this name are removed before new files are written.
        // This constructor leaves tag at 0.
        if (isDownloadAll) {
            //delete old file
            File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
            for (File file : files
            ) {
                if (file.getName().endsWith(".png")) {
                    String beforeName = file.getName().substring(0, file.getName().lastIndexOf(".png"));
                    String afterName = this.fileName.substring(0, this.fileName.lastIndexOf(".png"));
                    // Every ".png" whose base name is the new base name, or that name plus "_" and
                    // an index, is deleted. For "bg.png", this removes "bg_0.png" and "bg_1.png".
                    if (beforeName.equals(afterName) || (beforeName.startsWith(afterName + "_")
                            && beforeName.substring(afterName.length() + 1).matches("\\d+"))) {
                        // A failed delete is skipped; only successful deletes are logged.
                        if (file.delete()) {
                            Log.i(TAG, "DownloadUtil: delete old file name->" + file.getName());
                        }
                    }
                }
            }
        }
    }

    public void download(final boolean isDownloadAll) {
        Log.d(TAG, "download: isDownloadAll=" + isDownloadAll);
        // Past the last URL, index goes back to 0 so the object can be reused. If nothing
        // succeeded, ALL_DOWNLOAD_FAIL is reported.
        if (index >= urlList.size()) {
            index = 0; //reset
            Log.d(TAG, "download: try all urls and fail.");
            if (isAnyPicDownloadComplete) {
                statusChange(Status.DOWNLOAD_COMPLETE);
            } else {
                statusChange(Status.ALL_DOWNLOAD_FAIL);
            }
            isAnyPicDownloadComplete = false;
        } else {
            // Example: fileName "bg.png" with index 2 in download-all mode becomes "bg_2.png"; in
            // single mode the name is used as given.
            String mFileName = fileName;
            if (isDownloadAll && mFileName != null) {
                int i = mFileName.lastIndexOf(".png");
                mFileName = mFileName.substring(0, i);
                mFileName = mFileName + "_" + index + ".png";
            }
            final String fileName1 = mFileName;
            final String url = urlList.get(index);
            Log.d(TAG, "download() called with: isDownloadAll = [" + isDownloadAll + "]");
            Log.d(TAG, "download() called with: url = [" + url + "]");
            // Progress callbacks are throttled to the given interval, and
            // setPassIfAlreadyCompleted(false) fetches a file again even if a complete copy
            // exists. The task field is reassigned on every call, so it refers to the current
            // URL's task.
            task = new DownloadTask.Builder(url, BaseApplication.getInstance().getFilesDir())
                    .setMinIntervalMillisCallbackProcess(84)
                    .setFilenameFromResponse(mFileName == null)
                    .setFilename(mFileName)
                    .setPassIfAlreadyCompleted(false)
                    .build();
            // enqueue runs the download asynchronously; the callbacks below arrive after download
            // has returned.
            task.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                    //u can show the waiting.
                }
                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                }
                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    //u can do progress bar.
                }
                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                }
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                    if (realCause!=null){
                        Log.d(TAG, "taskEnd: "+realCause.getLocalizedMessage());
                    }
                    // Records the result for this URL: the saved path on success, otherwise
                    // enabled and downloaded both false. index still holds this task's position
                    // because it is incremented only afterwards.
                    ImageData imageData = new ImageData();

                    if(cause != EndCause.COMPLETED){
                        imageData.setIsDownloaded(false);
                        imageData.setEnable(false);
                    }else{
                        imageData.setEnable(true);
                        imageData.setIsDownloaded(true);
                        if(task.getFile() != null){
                            imageData.setImgPath(task.getFile().getPath());
                        }
                    }
                    imageData.setIndex(index);
                    imageData.setImgUrl(url);
                    imageData.setImgName(fileName1);
                    if (mImageData != null) {
                        imageData.setImgLanguage(mImageData.getImgLanguage());
                        imageData.setImgCountry(mImageData.getImgCountry());
                        imageData.setTargetBlockIndex(mImageData.getTargetBlockIndex());
                        imageData.setImgType(mImageData.getImgType());
                        imageData.setMode(mImageData.getMode());
                    }
                    // Only a COMPLETED end with a file on disk counts as success.
                    if (cause == EndCause.COMPLETED && task.getFile() != null &&!isAnyPicDownloadComplete) {
                        Log.d(TAG, "taskEnd: isAnyPicDownloadComplete = true");
                        isAnyPicDownloadComplete = true;
                    }
                    index++;
                    // Single mode: a success jumps index to the end, so the next call reports
                    // DOWNLOAD_COMPLETE instead of fetching fallbacks. With three URLs where the
                    // first fails and the second succeeds, the third is never requested.
                    if (isAnyPicDownloadComplete && !isDownloadAll) {
                        index = urlList.size();
                    }
                    // Starts the next URL, or reports the final status once index has reached the
                    // end.
                    download(isDownloadAll);
                }
            });
        }
    }

    DownloadTask task;
    /**
     * update status
     */
    private void statusChange(Status status) {
        // Without a listener the status is dropped; otherwise it is sent together with tag.
        if (mIProgress != null) {
            mIProgress.onStatusChange(status, tag);
        }
    }
    /**
     * download的各个状态
     */
    public enum Status {
        /**
         * download reports only DOWNLOAD_COMPLETE and ALL_DOWNLOAD_FAIL; this class sends no other
         * value.
         */
        ALL_DOWNLOAD_FAIL,//下载失败
        DOWNLOAD_START,//开始下载
        DOWNLOAD_FAIL,
        DOWNLOAD_COMPLETE,//下载完成
        DOWNLOADING,
        INSTALL_START,//安装开始
        INSTALL_FAIL,//安装失败
        INSTALL_COMPLETE//安装完成
    }
    /**
     * 下载各状态回调
     */
    public interface IDownloadListener {
        /**
         * Receives the final status and the tag given to the constructor.
         */
        void onStatusChange(Status status, int tag);
        void progress(int currentOffset, int totalLength);
        void taskStart(int tag);
        void taskEnd(EndCause cause, int tag);
    }

}
