/*
 * Shows one picture for the block type passed in the launching intent, choosing where its data
 * comes from by comparing cached, bundled and downloaded service data. Each initData pass zips
 * local data (the internal-storage file, or the bundled asset when that file is missing) with a
 * download from the URL at urlIndex. The newer matching entry wins, and a newer download is
 * written to the file. Any failure raises urlIndex and starts a new pass, so URLs are tried in
 * order until the index passes the end, after which only local data is read. Loading runs on the
 * io scheduler, drawing runs on the main thread, and every subscription is held in one container
 * that onDestroy disposes.
 */
package com.garveren.mylauncher3.activitys;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.customservice.CustomServiceData;
import com.garveren.mylauncher3.model.customservice.Datas;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class CustomServiceActivity extends BaseAppCompatActivity {

    private static final String TAG = "CustomServiceActivity";
    @BindView(R.id.iv_custom_service_pic)
    ImageView iv_custom_service_pic;

    /**
     * Online sources from the custom_service_urls array resource, walked in order by urlIndex.
     */
    private String[] urls;
    /**
     * Marker meaning no block type was supplied; onCreate rejects it, so it can never serve as a
     * real block type.
     */
    public static final String Default_BLOCK_TYPE = "NONE";
    public static final int Default_BLOCK_INDEX = -1;

    /**
     * Block type whose first item image is shown; compared with each Datas entry's getBlockType().
     */
    private String targetBlockType = Default_BLOCK_TYPE;

    private int testUrlIndex = 0;

    /**
     * Position in urls of the next download to try; raised by one on each failed pass and reset to
     * zero once the list is used up.
     */
    private int urlIndex = 0;

    /**
     * Holds the subscription of every initData pass so onDestroy can stop pending disk, network
     * and image work together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        ButterKnife.bind(this);
        // The launching intent must carry a non-default blockType string; with no extras, or with
        // the marker value, the activity throws before anything is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetBlockType = bundle.getString("blockType", Default_BLOCK_TYPE);
        }
        if (targetBlockType.equals(Default_BLOCK_TYPE)) {
            throw new IllegalArgumentException("please put right block type into bundle!");
        }
        // Must be loaded before initData, which indexes into this array.
        urls = getResources().getStringArray(R.array.custom_service_urls);
        initData();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private void initDataText() {
    }

    private void initData() {
        Log.d(TAG, "initData: urlIndex=" + urlIndex);
        // Once every URL has failed, for example three URLs after indices 0, 1 and 2, the index
        // wraps to zero and only local data is loaded, which ends the retry chain.
        if (urlIndex >= urls.length) {
            urlIndex = 0;
            Log.i(TAG, "initData: go through all online urls ,but can't get data ,use local data");
            compositeDisposable.add(Observable.create(new ObservableOnSubscribe<CustomServiceData>() {
                @Override
                public void subscribe(ObservableEmitter<CustomServiceData> e) throws Exception {
                    boolean isDataFound = false;
                    // A cached copy in internal storage takes priority over the bundled asset.
                    File file = new File(getApplication().getFilesDir(), "default_custom_service_items.json");
                    // The label lets the break leave the whole if block at the first matching
                    // entry, so the asset is emitted at most once.
                    l1:
                    if (!file.exists()) {
                        CustomServiceData customServiceData
                                = FileUtil.getInstance().getCustomServiceDataFromAsserts();
                        for (Datas items : customServiceData.getDatas()) {
                            Log.d(TAG, "subscribe: mode=" + items.getModeName());
                            if (items.getBlockType().equals(targetBlockType)) {
                                e.onNext(customServiceData);
                                isDataFound = true;
                                break l1;
                            }
                        }
                    } else {
                        String customServiceDataString = FileUtil.getInstance()
                                .readInternalStorageFile("default_custom_service_items.json");
                        Gson gson = new Gson();
                        CustomServiceData customServiceData
                                = gson.fromJson(customServiceDataString, CustomServiceData.class);
                        isDataFound = true;
                        e.onNext(customServiceData);
                    }
                    // Reached when no cached file exists and the asset has no entry of the target
                    // block type; the error handler then shows the bundled drawable.
                    if (!isDataFound) {
                        e.onError(new Throwable("can't get any local data !"));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CustomServiceData>() {
                        @Override
                        public void accept(CustomServiceData customServiceData) throws Exception {
                            boolean isFound = false;
                            for (Datas datas : customServiceData.getDatas()) {
                                if (datas.getBlockType().equals(targetBlockType)
                                        && datas.getItems() != null
                                        && !datas.getItems().isEmpty()) {
                                    isFound = true;
                                    // Shows the first item image of the first matching entry with
                                    // a non-empty item list, using the bundled drawable if that
                                    // image fails to load.
                                    Glide.with(getApplicationContext())
                                            .load(datas.getItems().get(0).getImgUrl())
                                            .error(R.drawable.pic_custom_service)
                                            .into(iv_custom_service_pic);
                                    break;
                                }
                            }
                            if (!isFound) {
                                Glide.with(getApplicationContext())
                                        .load(R.drawable.pic_custom_service)
                                        .into(iv_custom_service_pic);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Local reading failed, so the bundled drawable is the last fallback;
                            // no further retry is started from this branch.
                            Glide.with(getApplicationContext())
                                    .load(R.drawable.pic_custom_service)
                                    .into(iv_custom_service_pic);
                        }
                    }));
        } else {
            // Same local lookup as the branch above, except that a cached file that cannot be read
            // or parsed is deleted and replaced by the bundled asset, so later passes stop reading
            // it.
            Observable<CustomServiceData> localData = Observable.create(new ObservableOnSubscribe<CustomServiceData>() {
                @Override
                public void subscribe(ObservableEmitter<CustomServiceData> emitter) throws Exception {
                    boolean isDataFound = false;
                    File file = new File(getApplication().getFilesDir(), "default_custom_service_items.json");
                    l1:
                    if (!file.exists()) {
                        CustomServiceData customServiceData
                                = FileUtil.getInstance().getCustomServiceDataFromAsserts();
                        for (Datas items : customServiceData.getDatas()) {
                            Log.d(TAG, "subscribe: mode=" + items.getModeName());
                            if (items.getBlockType().equals(targetBlockType)) {
                                emitter.onNext(customServiceData);
                                isDataFound = true;
                                break l1;
                            }
                        }
                    } else {
                        Gson gson = new Gson();
                        CustomServiceData customServiceData;
                        try {
                            String customServiceDataString = FileUtil.getInstance()
                                    .readInternalStorageFile("default_custom_service_items.json");
                            customServiceData
                                    = gson.fromJson(customServiceDataString, CustomServiceData.class);
                        } catch (RuntimeException ex) {
                            customServiceData = null;
                        }
                        //customServiceData might be null ,so we need to check it.
                        //for example ,the customServiceData file might be wrong format.
                        if (customServiceData == null) {
                            //delete the file
                            file.delete();
                            //then get data form assets
                            customServiceData
                                    = FileUtil.getInstance().getCustomServiceDataFromAsserts();
                        }
                        isDataFound = true;
                        emitter.onNext(customServiceData);
                    }
                    if (!isDataFound) {
                        // Only reachable when no cached file exists and the asset lacks the target
                        // block type; the error ends this pass and moves on to the next URL.
                        emitter.onError(new Throwable("file not exist or not right format !"));
                    }
                }
            });
            Observable<ResponseBody> onlineData = NetWork.getICustomService().getCustomServiceData(urls[urlIndex]);
            // zip waits for one value from each source, so a failure in either one, such as a
            // network error, goes straight to the error handler below and triggers the next URL.
            compositeDisposable.add(Observable.zip(localData, onlineData, new BiFunction<CustomServiceData, ResponseBody, CustomServiceData>() {
                @Override
                public CustomServiceData apply(CustomServiceData localData, ResponseBody bodyOnline) throws Exception {
                    if (localData == null || bodyOnline == null) {
                        return null;
                    }
                    Gson gson = new Gson();
                    // Reading the body consumes it, so the received text is kept here for both
                    // decryption and saving.
                    String bodyInString = bodyOnline.string();
                    String data = AESUtil.getInstance().getDecryptData(bodyInString);
                    CustomServiceData onlineCSData = gson.fromJson(data, CustomServiceData.class);
                    // Only the first pair of local and online entries with equal target block and
                    // block type decides. Online wins on an equal or newer update time: online 20
                    // against local 10 returns and caches the online data, while local 30 against
                    // online 20 keeps the local data.
                    for (Datas localDatas : localData.getDatas()) {
                        for (Datas onlineDatas : onlineCSData.getDatas()) {
                            if (onlineDatas.getTargetBlock() == localDatas.getTargetBlock()
                                    && onlineDatas.getBlockType().equals(localDatas.getBlockType())) {
                                if (onlineDatas.getUpdateTime() >= localDatas.getUpdateTime()) {
                                    //save the data to local file
                                    FileUtil.getInstance().saveStringToInternalStorageFile(
                                            "default_custom_service_items.json", bodyInString);
                                    return onlineCSData;
                                } else {
                                    return localData;
                                }
                            }
                        }
                    }
                    // No pair matched between the two data sets, so there is no result.
                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CustomServiceData>() {
                        @Override
                        public void accept(CustomServiceData customServiceData) throws Exception {
                            //no usable data from local and online, so fall through to the error path
                            if (customServiceData == null) {
                                Log.d(TAG, "accept: customServiceData == null");
                                throw new Exception("localData == null || onlineData == null");
                            }
                            // The first entry of the target block type with items supplies
                            // the picture; without one the bundled drawable is shown.
                            boolean isFound = false;
                            for (Datas datas : customServiceData.getDatas()) {
                                if (datas.getBlockType().equals(targetBlockType)
                                        && datas.getItems() != null && !datas.getItems().isEmpty()) {
                                    isFound = true;
                                    //refresh UI
                                    Glide.with(getApplicationContext())
                                            .load(datas.getItems().get(0).getImgUrl())
                                            .into(iv_custom_service_pic);
                                    break;
                                }
                            }
                            if (!isFound) {
                                Glide.with(getApplicationContext())
                                        .load(R.drawable.pic_custom_service)
                                        .into(iv_custom_service_pic);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Moves to the next URL and starts a fresh pass; once the index passes
                            // the end, the local-only branch ends the chain.
                            urlIndex++;
                            initData();
                        }
                    }));
        }
    }
}
