/*
 * Polls an advertisement endpoint and keeps two sets of media on the device in step with it:
 * screen saver images fetched with Fetch, and desktop ad files fetched with OkDownload and
 * recorded as ADItem rows. startPlayAdv posts a JSON body on an RxJava interval, decrypts the
 * reply, and then either rebuilds both sets when the decrypted text differs from the cached copy,
 * or checks that every expected file and database row is still present. Each download batch counts
 * its finished and failed tasks. Once all have ended, it deletes files that are no longer listed;
 * for desktop ads it also rewrites the table and tells the host activity through IADUpdate. An
 * ON_DESTROY lifecycle event cancels the screen saver batch and stops the polling.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.ADItem;
import com.garveren.mylauncher3.data.ADItemDao;
import com.garveren.mylauncher3.model.adv2.Adv2Response;
import com.garveren.mylauncher3.model.adv2.Desktop;
import com.garveren.mylauncher3.model.adv2.ScreenSaver;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.view.utils.ContentProviderUtil;
import com.garveren.mylauncher3.view.utils.aes.AESUtils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class AdvertisementUtil2 implements LifecycleObserver {

    private static final String TAG = "AdvertisementUtil2";

    /**
     * Held weakly so this observer does not keep the activity alive; it is only dereferenced in
     * the constructor and in startPlayAdv.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Subscription of the polling interval; stopPlayAdv disposes it, and the error handler
     * replaces it.
     */
    private Disposable advDisposable;
    public static final String AD_URL = "https://apps.store.example/app/advert/list";

    /**
     * Fetch instance of the screen saver batch currently running, or null; releaseFetchs and the
     * batch's own completion step both clear it.
     */
    Fetch screenSaverFetch;
    /**
     * Desktop entries of the current ad batch; downloadAD fills it and taskEnd reads it, both
     * under the lock on this object.
     */
    List<Desktop> desktopList = new ArrayList<>();
    ADItemDao adItemDao;
    /**
     * ADItem rows built as ad downloads end, written to the database only after the whole batch
     * ends.
     */
    List<ADItem> adItemList = new ArrayList<>();

    /**
     * Target directory for desktop ad files; OkDownload tasks write here and the cleanup step
     * lists it.
     */
    File advDownloadDir = new File(Constant.ADVERTISEMENT_MATERIALS_DOWNLOAD_DIR);
    private List<Desktop> mDesktopList = new ArrayList<>();

    private IADUpdate mIADUpdate ;
    /**
     * Implemented by the host activity, which is asked to rebuild its ad view once new ad rows
     * exist.
     */
    public interface IADUpdate{
        void updateBlockAdView();
    }

    public AdvertisementUtil2(Lifecycle lifecycle, Activity activity) {
        this.mActivityWeakReference = new WeakReference<>(activity);
        lifecycle.addObserver(this);
        // The activity must implement IADUpdate, otherwise this cast throws ClassCastException.
        mIADUpdate = (IADUpdate) mActivityWeakReference.get();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy() {
        Log.i(TAG, "destroy: ");
        // Cancels pending screen saver downloads before the interval is disposed, so no batch
        // outlives the activity.
        releaseFetchs();
        stopPlayAdv();
        // Cleared so a late ad batch does not call into the destroyed activity;
        // processAllADMaterials checks for null.
        mIADUpdate = null;

    }

    private void releaseFetchs() {
        Log.i(TAG, "releaseFetchs: ");
        if (screenSaverFetch != null) {

            // Cancel before close so queued requests do not keep running; the field is nulled so
            // later calls skip it.
            screenSaverFetch.cancelAll();
            screenSaverFetch.close();
            screenSaverFetch = null;
        }
    }



    public void startPlayAdv() {
        // Any batch left from a previous run is stopped first, since a new poll may start a fresh
        // one.
        releaseFetchs();
        Log.i(TAG, "startPlayAdv: ");

        mActivityWeakReference.get().getResources().getStringArray(R.array.advertisement_2_urls);
        // First request after 8 seconds, then one every 300 seconds; flatMap turns each tick into
        // one network call.
        advDisposable = Observable.interval(8, 300, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    JsonObject jsonObject = new JsonObject();
                    // Fixed request body {"id":"10"}, sent as JSON with a UTF-8 charset.
                    jsonObject.addProperty("id", "10");


                    MediaType JSONType = MediaType.parse("application/json; charset=utf-8");

                    RequestBody requestBodyWithJson = RequestBody.create(JSONType, jsonObject.toString());


                    return NetWork.getIAdvertisement2().getAdvertisement2Data(AD_URL,requestBodyWithJson);

                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseRootBean -> {
                    // Non-200 replies are logged and ignored; the interval keeps running and the
                    // next tick retries.
                    if (responseRootBean.getCode() != 200) {
                        Log.w(TAG, "startPlayAdv:response code!=200 " + responseRootBean.getCode());
                        Log.e(TAG, "startPlayAdv getMsg(): " + responseRootBean.getMsg());
                        return;
                    }
                    Log.d(TAG, "startPlayAdv:found online data ,updating");

                    //获取解密后的广告
                    String onlineData = AESUtils.aesDecrypt(responseRootBean.getData().getSign(), responseRootBean.getData().getIv());
                    Log.d(TAG, "startPlayAdv online: " + onlineData);
                    //获取本地缓存
                    File file = new File(BaseApplication.getInstance().getFilesDir(), "screen_saver2.json");
                    String localData = "";
                    if (file.exists()) {
                        localData = FileUtil.getInstance().readInternalStorageFile("screen_saver2.json");
                    }
                    File screenDir = new File(Constant.SCREEN_SAVER_DOWNLOAD_DIR);
                    Gson gson = new Gson();

                    // A full refresh of both sets runs when the screen saver directory is missing,
                    // no cache exists, or the cached text differs from the decrypted reply;
                    // otherwise the files on disk are only verified.
                    if (!screenDir.exists() || TextUtils.isEmpty(localData) || !localData.equals(onlineData)) {//如果数据有远程更新，则开始更新数据

                        //缓存加密后的广告数据
                        FileUtil.getInstance().saveStringToInternalStorageFile("screen_saver2.json",
                                AESUtil.getInstance().base64Encode( AESUtil.getInstance().encrypt(onlineData))
                        );

                        Adv2Response response = gson.fromJson(onlineData, Adv2Response.class);
                        downloadScreenSaver(response);
                        downloadAD(response);
                    }else{//数据无变化
                        Log.i(TAG, "startPlayAdv:Adv2Response  no update");
                        Log.w(TAG, "startPlayAdv: check if all file is available");
                        //check if all data is available
                        Adv2Response response = gson.fromJson(onlineData, Adv2Response.class);

                        //check screen saver file
                        //获取所有在线数据中的屏保文件名
                        List<ScreenSaver> screenSaverList = response.getScreenSaver();

                        // Each expected screen saver name is the last path segment of its URL,
                        // matched against bare file names in the directory.
                        if( screenSaverList != null && !screenSaverList.isEmpty() ){
                            List<String> fileNameList = new ArrayList<>();
                            for( ScreenSaver item : screenSaverList ){
                               fileNameList.add(getNameFromUrl(item.getUrl()));
                            }
                            //获取目标目录中的实际文件列表
                            File[] screenFiles = screenDir.listFiles();
                            // listFiles returns null when the directory is missing or cannot be
                            // listed; this return also skips the desktop check for this tick.
                            if( screenFiles == null ){ //数据目录中文件为空,需要从网上下载新内容
                                Log.i(TAG, "startPlayAdv: screenDir no exist");
                                downloadScreenSaver(response);
                                return;
                            }else{
                                for( String fileName : fileNameList){
                                    Log.d(TAG, "startPlayAdv: require file " + fileName );
                                    //遍历目标目录查看是否符合要求
                                    boolean fileExist = false;
                                    for( File file1 : screenFiles ){
                                        if( fileName.equals( file1.getName()) ){

                                            fileExist = true;
                                            break;
                                        }
                                    }
                                    // One missing file is enough to download the whole screen
                                    // saver list again; break then lets the desktop check still
                                    // run.
                                    if( !fileExist ){
                                        Log.w(TAG, "startPlayAdv: missing file " + fileName);
                                        Log.i(TAG, "startPlayAdv: re download all screen saver files");
                                        downloadScreenSaver(response);
                                        //跳过也没有关系，这里只下载屏保，
                                        break;
                                    }
                                }
                            }

                        }else{
                            //如果为空，则说明需要删除全部屏保
                            Log.i(TAG, "startPlayAdv: no screen saver data");
                            // An empty or absent screen saver list means every file left in the
                            // directory is removed.
                            File[] screenFiles = screenDir.listFiles();
                            if( screenFiles != null ){
                                Log.i(TAG, "startPlayAdv: going to delete old screen saver files");
                                for( File file1 : screenFiles ){
                                    if( file1.delete() ){
                                        Log.d(TAG, "startPlayAdv: delete old file =>" + file1.getName());
                                    }
                                }
                            }
                        }


                        //check desktop ad file
                        List<Desktop> desktopList = response.getDesktop();

                        if( desktopList != null && !desktopList.isEmpty() ){
                            List<String> fileNameList = new ArrayList<>();
                            for( Desktop item : desktopList ){
                                fileNameList.add(getNameFromUrl(item.getUrl()));
                            }
                            //获取目标目录中的实际文件列表
                            File downloadDir = new File(Constant.ADVERTISEMENT_MATERIALS_DOWNLOAD_DIR);
                            // A missing ad directory means a full ad download; downloadAD's
                            // listener creates the directory when tasks end.
                            if( !downloadDir.exists() ){
                                Log.i(TAG, "startPlayAdv: advDownloadDir no exist");
                                downloadAD(response);
                            }else{
                                File[] adFiles = downloadDir.listFiles();
                                if( adFiles != null ){
                                    for( String fileName : fileNameList){
                                        Log.d(TAG, "startPlayAdv: require file " + fileName );
                                        //遍历目标目录查看是否符合要求
                                        boolean fileExist = false;
                                        for( File file1 : adFiles ){
                                            if( fileName.equals( file1.getName()) ){
                                                Log.d(TAG, "startPlayAdv: " + fileName + " exist");
                                                fileExist = true;
                                                break;
                                            }
                                        }
                                        if( !fileExist ){
                                            Log.w(TAG, "startPlayAdv: missing ad file " + fileName);
                                            Log.i(TAG, "startPlayAdv: re download all ad files");
                                            // Return rather than break, because downloadAD also
                                            // rebuilds the database, so the database check below
                                            // is not needed.
                                            downloadAD(response);
                                            return;
                                        }
                                    }

                                    Log.i(TAG, "startPlayAdv: all file exist ,check database");
                                    List<ADItem> itemList = BaseApplication.getInstance().getDaoSession().getADItemDao().loadAll();
                                    // Files are present but no rows describe them, so the batch is
                                    // run again to rebuild the rows; already completed files are
                                    // passed over by OkDownload.
                                    if( itemList.isEmpty() ){//如果数据库为空，则说明需要重新生成数据
                                        Log.w(TAG, "startPlayAdv: database is empty re download all ad");
                                        downloadAD(response);
                                    }else{
                                        for( String fileName : fileNameList){
                                            //查找数据库中是否存在改文件的文件名
                                            boolean fileExist = false;
                                            for( ADItem item : itemList ){
                                                if( fileName.equals(getNameFromUrl(item.getDownloadUrl()))){
                                                    Log.d(TAG, "startPlayAdv : " + fileName + " exist in database" );
                                                    fileExist = true;
                                                    break;
                                                }
                                            }
                                            if( !fileExist ){
                                                Log.w(TAG, "startPlayAdv: missing ADItem file " + fileName);
                                                Log.d(TAG, "startPlayAdv: ADItemDao deleteAll");
                                                // Rows are cleared before downloading again so stale
                                                // entries do not mix with the rows the new batch
                                                // writes.
                                                BaseApplication.getInstance().getDaoSession().getADItemDao().deleteAll();
                                                Log.i(TAG, "startPlayAdv: re download all ad files");
                                                downloadAD(response);
                                                break;
                                            }
                                        }

                                        Log.i(TAG, "startPlayAdv: database is Integrity");
                                    }
                                }
                            }

                        }else{
                            //如果为空，则说明需要删除全部广告文件
                            Log.i(TAG, "startPlayAdv: no desktop data");
                            // An empty or absent desktop list means every ad file on disk is
                            // deleted; database rows are left as they are here.
                            File downloadDir = new File(Constant.ADVERTISEMENT_MATERIALS_DOWNLOAD_DIR);
                            if( downloadDir.exists() ){
                                Log.i(TAG, "startPlayAdv: delete old ad files");
                                File[] screenFiles = downloadDir.listFiles();
                                if( screenFiles != null ){

                                    for( File file1 : screenFiles ){
                                        if( file1.delete() ){
                                            Log.d(TAG, "startPlayAdv: delete file =>" + file1.getName());
                                        }
                                    }
                                }
                            }
                        }


                    }
                }, throwable -> {
                    // On any stream error, polling is torn down and restarted, so the next request
                    // again waits the initial 8 seconds.
                    stopPlayAdv();
                    startPlayAdv();

                    Log.w(TAG, "startPlayAdv fail reason: " + throwable.getLocalizedMessage());
                });

    }

    private void downloadScreenSaver(Adv2Response response) {
        //接受数据完成开始更新数据
        File screenDir = new File(Constant.SCREEN_SAVER_DOWNLOAD_DIR);

        // mkdir creates only the last directory level, so the parent of the screen saver directory
        // must already exist.
        if (!screenDir.exists()) {
            if (screenDir.mkdir()) {
                Log.i(TAG, "ScreenSaver: mkdir success");
            }
        }
        List<ScreenSaver> tempScreenSavers = response.getScreenSaver();
        // Nothing to download; existing files are not deleted on this path.
        if( tempScreenSavers == null || tempScreenSavers.isEmpty() ){
            return;
        }
        final List<String> screenSaverPathList = new ArrayList<>();

        final List<Request> requestList = new ArrayList<>();
        final List<Integer> requestIdList = new ArrayList<>();

        for (int i = 0; i < tempScreenSavers.size(); i++) {
            ScreenSaver screenSaver = tempScreenSavers.get(i);
            // Entries whose URL is invalid or has no usable file name are skipped, so requestList
            // can be shorter than the server list.
            if (URLUtil.isValidUrl(screenSaver.getUrl()) && getNameFromUrl(screenSaver.getUrl()) != null) {
                String imageUrl = screenSaver.getUrl();
                // Each file is named after its URL's last path segment, so two URLs ending in the
                // same name write to the same path.
                String filePath = screenDir.getPath() + "/" + getNameFromUrl(imageUrl);
                Log.d(TAG, "Add a ScreenSaver request: " + filePath);
                final Request request = new Request(imageUrl, filePath);
                request.setPriority(Priority.HIGH);
                request.setNetworkType(NetworkType.ALL);

                // IDs are kept so the listener counts only downloads that belong to this batch.
                requestIdList.add(request.getId());
                requestList.add(request);
            }
        }
        // Reset before the new batch so completion is counted from zero against
        // requestList.size().
        ScreenSaverDownloadTaskCount = 0;

        // Derived client with 2-second connect and read timeouts, leaving the shared client's
        // settings unchanged.
        OkHttpClient okHttpClient = NetWork.getOkHttpClient().newBuilder()
                .connectTimeout(2,TimeUnit.SECONDS)
                .readTimeout(2,TimeUnit.SECONDS)
                .build();

        // One download at a time, with up to 2 automatic retries for each request.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(BaseApplication.getInstance())
                .setDownloadConcurrentLimit(1)
                .setAutoRetryMaxAttempts(2)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient))
                .build();

        releaseFetchs();
        // A local copy lets the listener close exactly this instance, even if screenSaverFetch is
        // replaced later.
        final Fetch batchFetch = Fetch.Impl.getInstance(fetchConfiguration);
        screenSaverFetch = batchFetch;

        // The enqueue result callback is empty; each request's outcome arrives through the
        // listener added below.
        screenSaverFetch.enqueue(requestList, new Func<List<Pair<Request, com.tonyodev.fetch2.Error>>>() {
            @Override
            public void call(@NonNull List<Pair<Request, com.tonyodev.fetch2.Error>> result) {
            }
        });


        screenSaverFetch.addListener(new FetchListener() {
            @Override
            public void onWaitingNetwork(@NonNull Download download) {

            }

            @Override
            public void onAdded(@NonNull Download download) {

            }

            @Override
            public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {

            }

            @Override
            public void onCompleted(@NonNull Download download) {
                Log.i(TAG, "ScreenSaver onCompleted: ");
                // Both success and error increment the same counter, so the batch ends once every
                // request has reported once.
                if (requestIdList.contains(download.getId())) {
                    ScreenSaverDownloadTaskCount++;

                    File downloadedFile = new File(download.getFile());
                    // Only files that exist are registered with the media store and kept in the
                    // list of paths to preserve.
                    if (downloadedFile.exists()) {
                        //需要插入到媒体总库中才可以读取
                        ContentProviderUtil.getInstance().insert(downloadedFile);
                        ContentProviderUtil.getInstance().queryPictures();
                        screenSaverPathList.add(download.getFile());
                    }
                    processAllPicture();
                }
            }

            @Override
            public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
                Log.w(TAG, "ScreenSaver onError: " + error.getValue() );
                if( throwable != null ){
                    throwable.printStackTrace();
                }

                if (requestIdList.contains(download.getId())) {
                    // Failures count toward completion too, so one failed request does not stop
                    // the cleanup from running.
                    ScreenSaverDownloadTaskCount++;//有任务失败时也需要更新数量

                    processAllPicture();
                }
            }

            private void processAllPicture() {
                // Runs only when the last request reports; for example, with 3 requests, the third
                // success or error triggers cleanup.
                if (ScreenSaverDownloadTaskCount == requestList.size()) {
                    Log.i(TAG, "processAllPicture: all task end");
                    File[] file = screenDir.listFiles();
                    // Files are compared by full path against the downloaded paths; anything not
                    // in the list is deleted and removed from the media store.
                    if (!screenSaverPathList.isEmpty()) {
                        //不是空列表才进行清理操作
                        //清理不必要的图片
                        if( file != null ){
                            for (final File f : file) {
                                Log.d(TAG, "ScreenSaver name: " + f.getName());
                                Log.d(TAG, "ScreenSaver path: " + f.getPath());
                                boolean isRequire = false;
                                for (String s : screenSaverPathList) {
                                    //删除不符合要求的文件
                                    if (f.getPath().equals(s)) {
                                        isRequire = true;
                                        break;
                                    }
                                }

                                if (!isRequire) {
                                    if( f.delete() ){
                                        //需要删除媒体总库中的文件,否则无法删除
                                        ContentProviderUtil.getInstance().delete(f.getName());
                                        ContentProviderUtil.getInstance().refreshGallery(f.getAbsolutePath());
                                        ContentProviderUtil.getInstance().queryPictures();
                                        Log.d(TAG, "ScreenSaver: delete a no longer required file name->" + f.getName());
                                    }
                                }
                            }
                        }
                    } else {
                        // With no file downloaded, every file in the screen saver directory is
                        // removed.
                        Log.i(TAG, "processAllPicture: no one AD file downloaded ,delete all files");
                        if( file != null ){
                            for (final File f : file) {
                                if( f.delete() ){
                                    Log.d(TAG, "delete file : " + f.getName() );
                                }
                            }
                        }
                    }
                    batchFetch.removeListener(this);
                    batchFetch.close();
                    // Only clear the field if no newer batch has taken it over in the meantime.
                    if (screenSaverFetch == batchFetch) {
                        screenSaverFetch = null;
                    }

                }
            }


            @Override
            public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            }

            @Override
            public void onPaused(@NonNull Download download) {

            }

            @Override
            public void onResumed(@NonNull Download download) {

            }

            @Override
            public void onCancelled(@NonNull Download download) {
            }

            @Override
            public void onRemoved(@NonNull Download download) {
            }

            @Override
            public void onDeleted(@NonNull Download download) {

            }

            @Override
            public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

            }

            @Override
            public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {

            }


        });

    }


    /**
     * Number of screen saver requests that have ended in the current batch.
     */
    int ScreenSaverDownloadTaskCount = 0;
    /**
     * Number of ad tasks that have ended; it is also used as the index of the next ADItem.
     */
    int ADDownloadTaskCount = 0;
    /**
     * Paths of ad files reported by ended tasks; these files are kept during cleanup.
     */
    List<String> fileNames = new ArrayList<>();

    /**
     * Synchronized on this object, the same lock as taskEnd, so resetting the batch state cannot
     * interleave with a task ending.
     */
    private synchronized void downloadAD(Adv2Response response) {
        Log.d(TAG, "downloadAD: ");
        desktopList.clear();
        if (response.getDesktop() != null) {
            desktopList.addAll(response.getDesktop());
        }

        if (desktopList == null || desktopList.isEmpty()) {
           return ;
        }
        // mDesktopList keeps its own copy of the entries of the last batch.
        mDesktopList.clear();
        mDesktopList.addAll(desktopList);

        // Counter and collected lists are reset so the cleanup step only compares against this
        // batch.
        ADDownloadTaskCount = 0;

        adItemDao = BaseApplication.getInstance().getDaoSession().getADItemDao();
        fileNames.clear();
        adItemList.clear();

        for (int i = 0; i < desktopList.size(); i++) {
            Desktop desktop = desktopList.get(i);
            String url = desktop.getUrl();
            final String filePath = getNameFromUrl(url);
            Log.d(TAG, "Desktop add a request file Path: " + filePath);
            // setPassIfAlreadyCompleted lets a file already fully on disk end as completed without
            // downloading it again; each task uses one connection and reports progress at most
            // every 150 ms.
            DownloadTask task = new DownloadTask.Builder(url, advDownloadDir)
                    .setMinIntervalMillisCallbackProcess(150) //callback process interval
                    .setFilenameFromResponse(false)
                    .setFilename(getNameFromUrl(url))
                    .setPassIfAlreadyCompleted(true)
                    .setConnectionCount(1)
                    .build();

            task.enqueue(downloadListener);
        }

    }

    DownloadListener downloadListener = new DownloadListener1() {
        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
            // Locks the outer instance, so the counter and lists are not changed while downloadAD
            // resets them.
            synchronized (AdvertisementUtil2.this) {
            Log.d(TAG, "taskEnd: " + cause.name());
            if( cause == EndCause.COMPLETED ){
                Log.d(TAG, "taskEnd COMPLETED: " + task.getFilename() );
                Log.d(TAG, "taskEnd path: " + task.getFile().getPath() );
            }
            // Task ends arriving after the batch is counted as complete are ignored.
            if( ADDownloadTaskCount >= desktopList.size() ){
                return;
            }

            // Every desktop entry with the same URL gets an item, so duplicate URLs produce
            // several rows from one task.
            for (Desktop desktop : desktopList) {
                if (task.getUrl().equals(desktop.getUrl())) {
                    int type = desktop.getType();
                    Log.d(TAG, "AD download Completed: type=" + type);
                    ADItem item = new ADItem();
                    item.setDownloadUrl(desktop.getUrl());
                    item.setFileStoredPath(advDownloadDir.getPath());
                    // The index follows completion order, not list order; for example, if the
                    // second entry finishes first, it gets index 0.
                    item.setIndex(ADDownloadTaskCount);
                    item.setOpenUrl(desktop.getOpenUrl());
                    item.setType(type);
                    // The end cause is stored so that only completed items are inserted later.
                    item.setDownloadEndCause(cause.ordinal());

                    if( task.getFile() != null ){
                        item.setFileName(task.getFile().getPath());
                        // A path is recorded whenever the task has a file, even on failure, so a
                        // partial file is kept during cleanup.
                        fileNames.add(task.getFile().getPath());
                    }

                    item.setPictureDisplayTime(desktop.getPictureDisplayTime());
                    adItemList.add(item);
                }
            }

            // Every end counts, success or failure, so the batch always reaches
            // desktopList.size().
            ADDownloadTaskCount++;
            processAllADMaterials();
            }

        }

        private void processAllADMaterials() {
            if( !advDownloadDir.exists() ){
                // Without the directory, the batch stops here and no rows are written.
                if (!advDownloadDir.mkdir() ){
                    Log.e(TAG, "Desktop: fail to mkdir ,return !");
                    return;
                }
            }
            Log.d(TAG, "AD processAllADMaterials: ");
            // The cleanup and database rewrite run once, when the last task of the batch has
            // ended.
            if( ADDownloadTaskCount == desktopList.size() ){
                Log.i(TAG, "AD: task all end");

                Log.d(TAG, "AD: fileNames.size()=" + fileNames.size());

                //clear none ad files
                File[] files = advDownloadDir.listFiles();

                if( !fileNames.isEmpty() ){
                    Log.d(TAG, "!fileNames.isEmpty(): ");
                    if( files != null ){
                        for( File f : files){
                            Log.d(TAG, "AD: exist file ->" + f.getName());
                            boolean shouldDelete = true;
                            for( String path : fileNames ){
                                Log.d(TAG, "AD: downloaded ad filename ->" + path);
                                // Kept files are matched by full path, because fileNames holds
                                // full paths from task.getFile().
                                if( f.getPath().equals(path) ){
                                    shouldDelete = false;
                                    break;
                                }
                            }
                            if( shouldDelete ){
                                if( f.delete() ){
                                    Log.d(TAG, "AD: delete a no longer required ad file name->" + f.getName());
                                }
                            }
                        }
                    }
                    // The table is emptied and the DAO's cached entities are dropped before new
                    // rows are inserted, so loadAll below reads only this batch.
                    adItemDao.deleteAll();
                    adItemDao.detachAll();
                    for( ADItem item : adItemList){
                        //only successfully download item insert to database
                        if( item.getDownloadEndCause() == EndCause.COMPLETED.ordinal() ){
                            adItemDao.insert(item);
                            Log.d(TAG, "AD: insert a new ADItem :Filename=>" + item.getFileName());
                        }else{
                            Log.i(TAG, "AD: download fail ,skip insert ADItem");
                        }
                    }

                    //通知数据更新
                    if( mIADUpdate != null ){
                        // The activity is notified only if at least one download completed and was
                        // inserted.
                        if( !adItemDao.loadAll().isEmpty() ){//保证数据库有数据才开启一次
                            Log.i(TAG, "processAllADMaterials updateBlockAdView: ");
                            mIADUpdate.updateBlockAdView();
                        }
                    }
                }else if( files != null ){//没有下载成功的广告，删除全部文件
                    // With no recorded file, every file in the ad directory is deleted and the
                    // table is left unchanged.
                    for( File f : files){
                        if( f.delete() ){
                            Log.d(TAG, "delete file name->" + f.getName());
                        }
                    }
                }


            }
        }
    };

    String getNameFromUrl(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return null;
        }
        String name = new File(segment).getName();
        // Empty names and "." or ".." are rejected, so a name can never point at the directory
        // itself or its parent.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    public String getLocalAdv() {
        try {
            FileUtil.getInstance().readInternalStorageFile("screen_saver2.json");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void stopPlayAdv() {
        Log.i(TAG, "stopPlayAdv: ");
        // Safe to call repeatedly; an already disposed or never started subscription is skipped.
        if (advDisposable != null && !advDisposable.isDisposed()) {
            advDisposable.dispose();
        }
    }

    /**
     * fetch 下载路径
     *
     * 路径格式:    context/fetch/DownloadList/filename
     * text      file://data/user/0/com.garveren.mylauncher3/files/fetch/DownloadList/extensions-chromium-github-master.zip
     */
    private String getFilePath(String url, Context context) {
        // Built as the save directory plus "/DownloadList/" and the URL's last segment.
        String lastPathSegment = getNameFromUrl(url);
        //获取完整路径
        String saveDir = getSaveDir(context);
        return  saveDir + "/DownloadList/" + lastPathSegment;
    }


    /**
     * 获取下载路径存放文件夹路径
     *
     * 路径格式:    context/fetch/
     */
    public String getSaveDir(Context context) {
        // Always under the app's internal files directory, ending in "fetch/".
        return context.getFilesDir().getPath() + "/fetch/";
    }
}
