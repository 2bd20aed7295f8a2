/*
 * Keeps the launcher's block and web-address data in step with a remote list. It fetches the
 * online list, reads the cached IEData.json from app storage (seeding it from assets on first
 * run), and zips the two so that one callback compares them. For the entry that matches this app's
 * package and the class Launcher, a newer online update time sends the online items to the
 * caller's Handler and rewrites the cache; otherwise the cached web addresses are sent. Work runs
 * on RxJava io threads, and any failure moves blockUrlIndex to the next configured URL and starts
 * over, stopping after one full round.
 */
package com.garveren.mylauncher3.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.model.DownItemData;
import com.garveren.mylauncher3.model.iedata.Data;
import com.garveren.mylauncher3.model.iedata.IEDataJson;
import com.garveren.mylauncher3.model.iedata.IEdata;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BlockItemDataManager {

    private static final String TAG = "BlockItemDataManager";
    /**
     * Each initBlockData call overwrites this and the handler, and the retry in the error callback
     * reuses them, so a retry keeps the arguments of the call that started the round.
     */
    private  Context mContext;
    private Handler mBlockImageUpdateHandler;
    /**
     * This and the next flag are only stored and passed back into the retry; nothing in this class
     * branches on them.
     */
    private boolean isChangingMode;
    private boolean isDifferentLanguage;
    /**
     * Position in the blockItemDataUrls array. It is volatile because the error callback advances
     * it on an io thread, and whichever thread next calls initBlockData reads it.
     */
    private volatile int blockUrlIndex = 0;

    /**
     * Wall-clock millis of the last time both sources produced a list and the zip function ran; 0
     * means that has not happened yet in this process.
     */
    protected long lastSuccessGetDataTime = 0;

    /**
     * The private constructor and the holder class below make the instance lazily on the first
     * getInstance call, and JVM class initialization makes sure it is created once.
     */
    private BlockItemDataManager() {
    }

    public static BlockItemDataManager getInstance() {
        return BlockItemDataManagerHolder.INSTANCE;
    }

    private static class BlockItemDataManagerHolder {
        private static final BlockItemDataManager INSTANCE = new BlockItemDataManager();
    }


    /**
     * CheckResult is suppressed because the Disposable that subscribe returns is dropped, so the
     * pipeline cannot be cancelled from here and runs until it succeeds or runs out of URLs.
     */
    @SuppressLint("CheckResult")
    public void initBlockData(Context context,boolean isChangingMode, boolean isDifferentLanguage,
                               Handler mBlockImageUpdateHandler) {
        this.mContext=context;
        this.isChangingMode = isChangingMode;
        this.isDifferentLanguage = isDifferentLanguage;
        this.mBlockImageUpdateHandler = mBlockImageUpdateHandler;
        // Resolved before the async work starts; the local source reads IEData.json under this
        // directory.
        final String AppFilePath = context.getFilesDir().getPath();

        String[] arrays = BaseApplication.getInstance().getResources()
                .getStringArray(com.garveren.mylauncher3.R.array.blockItemDataUrls);
        // Reaching the end of the array means every URL failed in this round. For example, with 3
        // URLs, failures push the index through 0, 1, 2 and 3; the call with index 3 resets it to
        // 0 and stops, so a later call starts again from the first URL.
        if (blockUrlIndex >= arrays.length) {
            blockUrlIndex = 0;
            Log.i(TAG, "initBlockData(): already try one round , return !");
            return;
        }
        Log.i(TAG, "initBlockData: url=" + arrays[blockUrlIndex]);

        // The URL picked by blockUrlIndex is the only thing that differs between retries.
        Observable<List<IEDataJson>> onlineIeBlockData =
                NetWork.getINetworkRx2().getIeData(arrays[blockUrlIndex]);

        // Emits one parsed list; zip pairs this single item with the first online list to call the
        // combiner once.
        Observable<List<IEDataJson>> localIeBlockData = Observable.create(new ObservableOnSubscribe<List<IEDataJson>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IEDataJson>> emitter) throws Exception {
                String path = AppFilePath + "/" + "IEData.json";
                Log.d(TAG, "initBlockData: path=" + path);
                StringBuilder builder = new StringBuilder();
                File iefile = new File(path);
                // On first run the cache is seeded from the bundled asset. If the copy fails it is
                // only logged, the FileInputStream below then throws, and Observable.create routes
                // that to onError and so to the next URL.
                if (!iefile.exists()) {
                    Log.i(TAG, "=== iefile is not exists ===");
                    boolean result = FileUtil.copyAssetsFile(context, "IEData.json", "IEData.json") != null;
                    if (!result)
                        Log.e(TAG, "=== Copy IEData.json fail" + " ===");
                }
                // Lines are appended without their line breaks, and fastjson then parses the
                // joined text into IEDataJson objects.
                try (InputStream inStream = new FileInputStream(path);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inStream))) {
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                }
                String localFileData = builder.toString();
                emitter.onNext(JSON.parseArray(localFileData, IEDataJson.class));

            }
        });

        // zip() 方法:
        // 就是把多个Observable组合在一起的方法，只有这些Observable同时有数据的时候，就会走apply()方法里面的代码,并输出zip()方法的结果，
        // 然后传到Subscriber类的onNext()方法里面.
        Observable.zip(onlineIeBlockData, localIeBlockData, new BiFunction<List<IEDataJson>, List<IEDataJson>, Boolean>() {
            @Override
            public Boolean apply(List<IEDataJson> onlineIeDataJsonList,
                                 List<IEDataJson> localDataList) throws Exception {

                // Stays true unless the matching entry has a newer online update time; it decides
                // whether the cache is rewritten.
                boolean isSameData = true;
                // Set as soon as both sources have delivered and before any comparison, so it
                // records a successful fetch even when the data turns out unchanged.
                lastSuccessGetDataTime = System.currentTimeMillis();
                // The whole online list is published, including entries that do not match this
                // app's package and Launcher class.
                IEDataManager.getInstance().setIEDataJsonList(onlineIeDataJsonList);

                // Only logged here; it does not change what is sent.
                boolean isCleanVersion = DataManager.getInstance().is_CleanVersion();
                Log.d(TAG, "Launcher isCleanVersion: " + isCleanVersion);
                Log.d(TAG, "onlineIeDataJsonList: " + JSON.toJSONString(onlineIeDataJsonList));

                for (IEDataJson onlineIeDataJson : onlineIeDataJsonList) {
                    String packageName = onlineIeDataJson.getPackagename();
                    String className = onlineIeDataJson.getClassname();
                    Log.i(TAG, "online data " + " : packageName=" + packageName +
                            "    className=" + className);
                    for (IEDataJson localIeDataJson : localDataList) {
                        // A pair counts only when both sides name the same package and that
                        // package is this app's own; the class must likewise match and be exactly
                        // Launcher, so entries for other apps or classes are skipped.
                        boolean isEqualPackage = localIeDataJson.getPackagename().equals(packageName)&&packageName.equals(mContext.getPackageName());
                        boolean isEqualClass = localIeDataJson.getClassname().equals(className)&&className.equals("Launcher");
                        if (isEqualPackage && isEqualClass) {
                            // Newer online data wins. For example, online 200 against local 150
                            // takes this branch, while equal times such as 150 against 150 fall to
                            // the else branch and the cached web addresses are sent again.
                            if (onlineIeDataJson.getJsonUpdateTime() > localIeDataJson.getJsonUpdateTime()) {
                                isSameData = false;
                                for (IEdata onlineIeData : onlineIeDataJson.getIedata()) {
                                    String mode = onlineIeData.getMode();
                                    Log.d(TAG, "apply: onlineIeData.getMode()=" + mode);
                                    for (Data onlineData : onlineIeData.getData()) {
                                        final Data finalData = onlineData;
                                        // Web-address items go out at once, one message per item:
                                        // an enabled item carries a one-element WebUrl list with
                                        // type weburls_add, and a disabled one sends weburls_clear
                                        // with no list.
                                        if (onlineData.getUrltype().equals("weburl")) {
                                            Message message = new Message();
                                            Bundle bundle = new Bundle();
                                            if (onlineData.getEnable()) {
                                                DownItemData data = new DownItemData();
                                                data.url = onlineData.getUrl();
                                                data.urltype = onlineData.getUrltype();
                                                data.updatetime = onlineData.getUpdatetime();
                                                ArrayList<DownItemData> list = new ArrayList<>();
                                                list.add(data);
                                                bundle.putParcelableArrayList("WebUrl", list);
                                                bundle.putString("bundle_message_type", "weburls_add");
                                                message.setData(bundle);
                                            } else {
                                                bundle.putString("bundle_message_type", "weburls_clear");
                                                message.setData(bundle);
                                            }
                                            // With no handler the messages are built and dropped,
                                            // but the cache is still rewritten below.
                                            if (mBlockImageUpdateHandler != null) {
                                                mBlockImageUpdateHandler.sendMessage(message);
                                            }
                                        } else {
                                            // Any other url type is treated as block data, and the
                                            // Data object itself travels in message.obj.
                                            Message message = new Message();
                                            Bundle bundle = new Bundle();
                                            // 把当前的模式当成参数传过去
                                            bundle.putString("bundle_message_mode", mode);
                                            // 指明消息的类型为更新区块的数据
                                            bundle.putString("bundle_message_type", "update_block_data");
                                            message.obj = finalData;
                                            message.setData(bundle);
                                            if (mBlockImageUpdateHandler != null) {
                                                // The 5000 ms delay makes these block updates arrive
                                                // after the weburl messages that this pass sends at
                                                // once to the same handler.
                                                mBlockImageUpdateHandler.sendMessageDelayed(message, 5000);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // 本地数据已是最新，直接发送本地的网页地址
                                for (IEdata localIeData : localIeDataJson.getIedata()) {
                                    for (Data localData : localIeData.getData()) {
                                        // Only enabled weburl items with a non-empty URL are sent
                                        // again; disabled ones send nothing here, whereas the
                                        // online branch sends weburls_clear for them.
                                        if (localData.getUrltype().equals("weburl") && localData.getEnable() && !TextUtils.isEmpty(localData.getUrl())) {
                                            Message message = new Message();
                                            Bundle bundle = new Bundle();
                                            DownItemData data1 = new DownItemData();
                                            DownItemData data = new DownItemData();
                                            data.url = localData.getUrl();
                                            data.urltype = localData.getUrltype();
                                            data.updatetime = localData.getUpdatetime();
                                            ArrayList<DownItemData> list = new ArrayList<>();
                                            list.add(data);
                                            bundle.putParcelableArrayList("WebUrl", list);
                                            bundle.putString("bundle_message_type", "weburls_add");
                                            message.setData(bundle);
                                            if (mBlockImageUpdateHandler != null) {
                                                mBlockImageUpdateHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.i(TAG, "apply: isSameData=" + isSameData);
                // Gson writes the full online list, not just the matching entry, and the next run
                // reads it back with fastjson.
                if (!isSameData) {
                    writeData(new Gson().toJson(onlineIeDataJsonList));
                }
                // The Boolean goes to a success consumer that ignores it, so results reach callers
                // only through the handler messages.
                return isSameData;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    // Nothing to do on success: the messages, the published list, the timestamp
                    // and the cache write all happen inside the zip function.
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    // An error from the network source, the local file read or the zip function
                    // lands here.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "initBlockData() accept: Throwable+" + throwable.getLocalizedMessage());
                        // Advance and then retry with the same arguments; the recursion ends when
                        // the index passes the last URL and initBlockData resets it and returns.
                        ++blockUrlIndex;
                        initBlockData(mContext,isChangingMode, isDifferentLanguage, mBlockImageUpdateHandler);
                    }
                });
    }


    /**
     * 写入数据
     */
    private void writeData(String data) {

        // This is the same file the loader reads, because openFileOutput writes into getFilesDir.
        // Write failures are printed, the partial file is removed, and apply() still returns false. If the file is left
        // missing, the next load copies the asset again.
        String path = BaseApplication.getInstance().getFilesDir().getPath();
        String filePath = path + "/" + "IEData.json";
        File file = new File(filePath);
        // Deleting first means a failed write leaves no stale cache behind.
        if (file.exists()) {
            Log.d(TAG, "writeData:  IEData.json exist");
            if (file.delete()) {
                Log.d(TAG, "writeData: delete IEData.json ");
            }
        }
        try (FileOutputStream out = BaseApplication.getInstance().openFileOutput("IEData.json", Context.MODE_PRIVATE)) {
            // getBytes uses the platform default charset.
            out.write(data.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }


}
