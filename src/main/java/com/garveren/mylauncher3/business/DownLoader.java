/*
 * Keeps a screensaver picture folder in step with an encrypted JSON config fetched from the first
 * URL that succeeds. The response is decrypted and parsed, and a non-null result is saved as raw
 * text. Files in the configured directory that the config no longer names are then deleted. After
 * that, either every listed file or only new, newer or missing files are queued with okdownload.
 * Deletions and finished downloads are mirrored into the media store through ContentProviderUtil.
 * Any error in the request or in processing moves on to the next URL, and urlIndex goes back to 0
 * once the list is used up.
 */
package com.garveren.mylauncher3.business;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.garveren.mylauncher3.model.screensaver.Datas;
import com.garveren.mylauncher3.model.screensaver.ScreenSaverRootBean;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.view.utils.ContentProviderUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownLoader extends BaseDownloader{

    private static final  String TAG = "DownLoader";

    DownloadTask task;

    /**
     * urlIndex starts at 0, so the first call to startDownload tries urls[0].
     */
    public DownLoader(String[] urls){
        this.urls = urls;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
     * separator keeps a sibling such as "/sdcard2/x" from counting as inside "/sdcard". allowBase
     * decides whether the base directory itself counts.
     */
    private static boolean isWithin(File base, File file, boolean allowBase) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return (allowBase && path.equals(basePath)) || path.startsWith(basePath + File.separator);
    }

    @Override
    public void startDownload() {

        // Ends the retry chain: after each URL has failed, the index is reset and nothing more is
        // attempted. After a success the index stays on the URL that worked, so the next call
        // starts there.
        if(urlIndex >= urls.length){
            urlIndex = 0 ;
            return;
        }

        // The request and the handlers both run on the io scheduler, so the file, media-store and
        // download work below stays off the main thread.
        NetWork.getINetwork().get(urls[urlIndex])
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseBody -> {
                    String data = responseBody.string();
                    // The body is AES-encrypted text; only the decrypted string is parsed, while
                    // the encrypted original is what gets saved at the next step.
                    String decryptData = AESUtil.getInstance().getDecryptData(data);
                    Gson gson = new Gson();
                    ScreenSaverRootBean onLineScreenSaverRootBean = gson.fromJson(decryptData, ScreenSaverRootBean.class);
                    // The local config is read before the new one is saved a few lines below, so
                    // it reflects the previous run and can be compared by updateTime.
                    ScreenSaverRootBean localScreenSaverRootBean = FileUtil.getInstance().getScreenSaverJsonData();
                    if (onLineScreenSaverRootBean != null) {
                        //命名大小写  保存的本地名称
                        FileUtil.getInstance().saveStringToInternalStorageFile("screen_saver.json", data);
                        String downloadDirName = onLineScreenSaverRootBean.getDownloadDir();
                        // The directory is accepted only if it is spelled under "/sdcard/" and
                        // also resolves there, e.g. "/sdcard/../data" fails the canonical check.
                        if (downloadDirName.startsWith("/sdcard/") && isWithin(new File("/sdcard"), new File(downloadDirName), true)) {
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                //线上数据的datas
                                List<Datas> onLineDatas = onLineScreenSaverRootBean.getDatas();
                                File downloadDir = new File(downloadDirName);
                                if (!downloadDir.exists()) {
                                    // mkdir creates only the last path segment, so the directory
                                    // stays missing if its parent does not exist; listFiles then
                                    // returns null.
                                    downloadDir.mkdir();
                                }
                                // Deletes every file whose name is not in the online list.
                                // Example: the folder holds a.jpg and b.jpg and the config lists
                                // a.jpg and c.jpg, so b.jpg is removed from disk and from the
                                // media store.
                                File[] fileArrays = downloadDir.listFiles();
                                //循环遍历并删除不需要的图片
                                if (fileArrays != null) {
                                    // Files to delete are gathered first and removed afterwards,
                                    // so the name matching does not run while deletions are
                                    // happening.
                                    List<File> fileList = new ArrayList<>();
                                    for (File f : fileArrays) {
                                        boolean isRequired = false;
                                        for (Datas data2 : onLineDatas) {
                                            if (data2.getFileName().equals(f.getName())) {
                                                isRequired = true;
                                                break;
                                            }
                                        }
                                        if (!isRequired) {
                                            fileList.add(f);
                                        }
                                    }

                                    for (File f : fileList) {
                                        // The media-store entry is removed only when the file was
                                        // actually deleted.
                                        if (f.delete()) {

                                            Log.d(TAG, "CanonicalPath()=" + f.getCanonicalPath());
                                            Log.d(TAG, "AbsolutePath()=" + f.getAbsolutePath());

                                            ContentProviderUtil.getInstance().delete(f.getName());
                                            ContentProviderUtil.getInstance().refreshGallery(f.getAbsolutePath());
                                            ContentProviderUtil.getInstance().queryPictures();
                                            Log.d(TAG, "delete old file : " + f.getPath());
                                        }
                                    }
                                }
                                // Downloads everything when there is no earlier config or the
                                // folder was empty. fileArrays is the listing taken before the
                                // deletions above.
                                if (localScreenSaverRootBean == null || fileArrays == null||fileArrays.length==0) {
                                    Log.i(TAG, "accept: localScreenSaverRootBean == null or files == null or files is empty");
                                    for (Datas data2 : onLineDatas) {
                                        // Skips entries whose file name would leave the download
                                        // directory, such as "../x.jpg".
                                        if (!isWithin(new File(downloadDirName), new File(downloadDirName, data2.getFileName()), false)) {
                                            continue;
                                        }
                                        // The file name comes from the config, not the response,
                                        // and setPassIfAlreadyCompleted(false) fetches the file
                                        // again even if okdownload already completed it. The task
                                        // field is overwritten on each pass, so it holds only the
                                        // last task queued.
                                        task = new DownloadTask.Builder(data2.getUrl(), new File(downloadDirName))
                                                .setFilename(data2.getFileName())
                                                .setFilenameFromResponse(false)
                                                .setPassIfAlreadyCompleted(false)
                                                .build();
                                        task.enqueue(new DownloadListener2() {
                                            @Override
                                            public void taskStart(DownloadTask task) {

                                            }

                                            @Override
                                            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                                                // Only a completed download with a file is added to
                                                // the media store, after which the picture list is
                                                // queried again.
                                                if (cause.equals(EndCause.COMPLETED) && task.getFile() != null) {
                                                    ContentProviderUtil.getInstance().insert(task.getFile());
                                                    ContentProviderUtil.getInstance().queryPictures();
                                                }
                                            }
                                        });
                                    }

                                } else {

                                    // Incremental mode queues an online entry when its name is not
                                    // in the local config, when its updateTime is strictly
                                    // greater, or when the file is missing on disk. Example: a.jpg
                                    // has updateTime 200 online and 100 locally, so the old file
                                    // is deleted and queued again; with equal times it is queued
                                    // only if the file is absent.
                                    List<Datas> localDatas = localScreenSaverRootBean.getDatas();
                                    List<Datas> waitDownLoadDatas = new ArrayList<>();
                                    //判断是否需要重新下载,本地存在 -> 比较updateTime ,不存在-> 直接下载
                                    for (Datas data2 : onLineDatas) {
                                        boolean isRequired = false;
                                        boolean isSameName = false;
                                        File downloadFile = new File(downloadDirName, data2.getFileName());
                                        if (!isWithin(new File(downloadDirName), downloadFile, false)) {
                                            continue;
                                        }
                                        for (Datas data3 : localDatas) {
                                            if (data2.getFileName().equals(data3.getFileName())) {
                                                isSameName = true;
                                                if (data2.getUpdateTime() > data3.getUpdateTime()) {
                                                    isRequired = true;
                                                    // The stale file is deleted before the new download
                                                    // so that the download writes a fresh file, and its
                                                    // media-store entry is dropped until taskEnd inserts
                                                    // it again.
                                                    if (downloadFile.exists() && downloadFile.delete()) {
                                                        //如果该文件是要更新的文件,并且更新成功,则删除系统媒体库该文件暂时
                                                        ContentProviderUtil.getInstance().delete(downloadFile.getName());
                                                        ContentProviderUtil.getInstance().refreshGallery(downloadFile.getAbsolutePath());
                                                        Log.i(TAG, " delete old pic name->" + downloadFile.getName());
                                                    }
                                                }
                                            }
                                        }
                                        if (!isSameName || isRequired || !downloadFile.exists()) {
                                            waitDownLoadDatas.add(data2);
                                        }
                                    }
                                    for (Datas data2 : waitDownLoadDatas) {
                                        task = new DownloadTask.Builder(data2.getUrl(), new File(downloadDirName))
                                                .setFilename(data2.getFileName())
                                                .setFilenameFromResponse(false)
                                                .setPassIfAlreadyCompleted(false)
                                                .build();
                                        task.enqueue(new DownloadListener2() {
                                            @Override
                                            public void taskStart(DownloadTask task) {
                                            }

                                            @Override
                                            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                                                // Same completion handling as the full-download
                                                // branch.
                                                if (cause.equals(EndCause.COMPLETED) && task.getFile() != null) {
                                                    ContentProviderUtil.getInstance().insert(task.getFile());
                                                    ContentProviderUtil.getInstance().queryPictures();
                                                }
                                            }
                                        });

                                    }

                                }

                            }
                        }
                    }
                    //刷新图片数据
                    ContentProviderUtil.getInstance().queryPictures();

                }, throwable -> {
                    // Tries the next URL by calling startDownload again; the bounds check at the
                    // top ends the chain.
                    throwable.printStackTrace();
                    Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    urlIndex++;
                    startDownload();
                });

    }
}
