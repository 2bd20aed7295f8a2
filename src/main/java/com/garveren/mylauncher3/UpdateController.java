/*
 * Keeps per-block home-screen configuration in step with a remote copy. getData downloads from a
 * list of URLs and merges the result with the copy stored in block_data.json. It passes each block
 * taken from the download to IUpdate.onUpdate, then saves the merged data back encrypted. The
 * merged data is kept in mBlockData, which getWebUrl and isDownloadUrlAvailable read, so both give
 * empty answers until a fetch has succeeded. The activity passed in must implement IUpdate.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.garveren.mylauncher3.business.DownLoader;
import com.garveren.mylauncher3.business.IRestrict;
import com.garveren.mylauncher3.business.MacRestrict;
import com.garveren.mylauncher3.model.block.BlockData;
import com.garveren.mylauncher3.model.block.Datas;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SimpleConcurrentUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class UpdateController  {
    /**
     * Index in urls of the next address to try. It advances only after a failure and is not reset
     * after a success, so the next getData starts with the address that last worked.
     */
    private int urlIndex;
    private WeakReference<Activity> mActivityWeakReference;
    private boolean isDataObtainedOnce = false;
    private BlockData mBlockData;
    private Observable<ResponseBody> online;
    private Observable<BlockData> locolData;
    private static final String TAG = "UpdateController";
    /**
     * Set while a fetch round runs; cleared on success or once every URL has failed.
     */
    private boolean isDataObtaining = false;
    private IUpdate mIUpdate;
    private IRestrict mIRestrict;
    private String[] urls;
    private DownLoader mScreenSaverDownLoader;

    public boolean isDataObtainedOnce() {
        return isDataObtainedOnce;
    }

    public void setDataObtainedOnce(boolean dataObtainedOnce) {
        isDataObtainedOnce = dataObtainedOnce;
    }

    public UpdateController(Activity activity) {
        urls = activity.getResources().getStringArray(R.array.block_data_url);
        mScreenSaverDownLoader = new DownLoader(activity.getResources().getStringArray(R.array.screen_saver_url));
        mActivityWeakReference = new WeakReference<>(activity);
        // The cast throws ClassCastException unless the activity implements IUpdate.
        mIUpdate = (IUpdate) mActivityWeakReference.get();
        // Emits the parsed stored file, or an empty BlockData when the file is absent, so the
        // merge always has a stored value to compare.
        locolData = Observable.create(new ObservableOnSubscribe<BlockData>() {
            @Override
            public void subscribe(ObservableEmitter<BlockData> emitter) throws Exception {
                String fileNmae = "block_data.json";
                File file = new File(mActivityWeakReference.get().getFilesDir(), fileNmae);
                if (file.exists()) {
                    String str = FileUtil.getInstance().readInternalStorageFile(fileNmae);
                    Gson gson = new Gson();
                    BlockData blockData = gson.fromJson(str, BlockData.class);
                    emitter.onNext(blockData);
                } else {
                    emitter.onNext(new BlockData());
                }
            }
        });
    }

    public void getData(long delayS) {
    }

    public boolean isDataObtaining() {
        return isDataObtaining;
    }

    public void setDataObtaining(boolean dataObtaining) {
        isDataObtaining = dataObtaining;
    }



    public void getData() {
        // Reached after every URL has failed in turn. With three URLs, failures at indexes 0, 1
        // and 2 bring urlIndex to 3, which resets it to 0 and ends the round without further
        // retries.
        if (urlIndex >= urls.length) {
            urlIndex = 0;
            setDataObtainedOnce(false);
            setDataObtaining(false);
            Log.i(TAG, "getData: try one round ,skip update");
        } else {
            setDataObtaining(true);
            String url = urls[urlIndex];
            Log.i(TAG, "getData: url=" + url);
            online = NetWork.getIBlockData().getBlockData(url);
            // Zip pairs the stored data with one downloaded response. The merge runs before
            // observeOn, so onUpdate calls inside it are not guaranteed to run on the main thread.
            Observable.zip(locolData, online, new BiFunction<BlockData, ResponseBody, BlockData>() {
                @Override
                public BlockData apply(BlockData localBlockData, ResponseBody body) throws Exception {
                    String string = body.string();
                    String str = AESUtil.getInstance().getDecryptData(string);
                    Gson gson = new Gson();
                    BlockData onlineBlockData = gson.fromJson(str, BlockData.class);
                    //调用update方法
                    if (localBlockData.getDatas() == null || localBlockData.getDatas().isEmpty()) {
                        for (Datas blockDataData : onlineBlockData.getDatas()) {
                            mIUpdate.onUpdate(blockDataData);
                        }
                        return onlineBlockData;
                    }
                    // A newer top-level time replaces the stored data outright; an older one keeps
                    // the stored data and calls onUpdate for nothing.
                    if (onlineBlockData.getTime() > localBlockData.getTime()) {
                        for (Datas blockDataData : onlineBlockData.getDatas()) {
                            mIUpdate.onUpdate(blockDataData);
                        }
                        return onlineBlockData;
                    } else if (onlineBlockData.getTime() == localBlockData.getTime()) {
                        BlockData blockData = new BlockData();
                        blockData.setTime(localBlockData.getTime());
                        blockData.setResult(localBlockData.getResult());
                        blockData.setMessage(localBlockData.getMessage());
                        List<Datas> datas = new ArrayList<>();
                        for (Datas onlineBlockDataData : onlineBlockData.getDatas()) {
                            boolean isNewBlock = true;
                            for (Datas localBlockDataData : localBlockData.getDatas()) {
                                // Each stored entry with the same tag adds one entry, so duplicate
                                // stored tags produce duplicates in the result.
                                if (onlineBlockDataData.getTargetBlockTag() == localBlockDataData.getTargetBlockTag()) {
                                    if (onlineBlockDataData.getUpdateTime() >= localBlockDataData.getUpdateTime()) {
                                        datas.add(onlineBlockDataData);
                                        mIUpdate.onUpdate(onlineBlockDataData);
                                    } else {
                                        datas.add(localBlockDataData);
                                    }
                                    isNewBlock = false;//不是一个新的block
                                }
                            }
                            if (isNewBlock) {
                                datas.add(onlineBlockDataData);
                                mIUpdate.onUpdate(onlineBlockDataData);
                                Log.d(TAG, "apply: add a new block ");
                            }
                        }
                        blockData.setDatas(datas);
                        return blockData;
                    } else {
                        return localBlockData;
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<BlockData>() {
                        @Override
                        public void accept(BlockData blockData) throws Exception {
                            // Runs on the main thread. It marks the round finished, makes the
                            // merged data the in-memory copy, and writes it back as AES-encrypted,
                            // Base64-encoded JSON.
                            if (blockData != null) {
                                setDataObtainedOnce(true);
                                setDataObtaining(false);
                                mBlockData = blockData;
                                //更新数据
                                Gson gson = new Gson();
                                String res = gson.toJson(blockData);
                                Log.d(TAG, "accept: " + res);
                                byte[] aes = AESUtil.getInstance().encrypt(res);
                                FileUtil.getInstance().saveStringToInternalStorageFile("block_data.json", AESUtil.getInstance().base64Encode(aes));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                            // Any failure, whether network, decryption or parsing, moves on to the
                            // next URL and retries at once, with no delay between attempts.
                            urlIndex++;
                            getData();
                        }
                    });
        }

    }

    /**
     * 是否限制
     */
    public void macRestrict() {

        // The restriction check is created only when SimpleConcurrentUtil.shouldRequest(0) allows
        // it; otherwise the call does nothing.
        if (SimpleConcurrentUtil.getInstance().shouldRequest(0)) {
            Log.d(TAG, "macRestrict: ");
            mIRestrict = new MacRestrict(mActivityWeakReference.get(), BaseApplication.getInstance().getResources().getStringArray(R.array.mac_url));
        } else {
            Log.d(TAG, "macRestrict: cancel this request");
        }
    }

    public void updateScreenSaverPic() {
        mScreenSaverDownLoader.startDownload();
    }


    /**
     * Only the first block with the tag is checked. Its URL list is shuffled in place and the
     * first entry returned, so repeated calls pick a random URL and reorder the stored list.
     */
    public String getWebUrl(int targetBlockTag) {
        if (mBlockData == null || mBlockData.getDatas() == null) return "";
        for (Datas blockDataData : mBlockData.getDatas()) {
            if (blockDataData.getTargetBlockTag() == targetBlockTag) {
                if (blockDataData.getWebUrls() != null && !blockDataData.getWebUrls().isEmpty()) {
                    List<String> urls = blockDataData.getWebUrls();
                    Collections.shuffle(urls);
                    return urls.get(0);
                }
                return "";
            }
        }
        return "";
    }

    /**
     * True only when the first block with the tag has app info whose download URL is non-empty.
     */
    public boolean isDownloadUrlAvailable(int targetBlockTag) {
        if (mBlockData == null || mBlockData.getDatas() == null) return false;
        for (Datas blockDataData : mBlockData.getDatas()) {
            if (blockDataData.getTargetBlockTag() == targetBlockTag) {
                if (blockDataData.getAppInfo() != null) {
                    if (blockDataData.getAppInfo().getDownloadUrl() != null &&
                            !blockDataData.getAppInfo().getDownloadUrl().isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Implemented by the activity given to the constructor; called once for each block taken from
     * a download.
     */
    public interface IUpdate {
        void onUpdate(Datas data);
    }
}
