/*
 * Loads a paged set of app entries from remote URLs, with a cached local copy as fallback, and
 * shows them in an UltraViewPager. onCreate checks the required targetBlock extra, registers a
 * package broadcast receiver, shows a loading dialog, then builds two cold observables and starts
 * initData. initData zips the local and online sources, keeps the online list and caches it when
 * it differs, and on any failure moves urlIndex to the next URL. Once every URL has failed, it
 * loads local data alone. A later install goes from the receiver through the static MessageHandler
 * to every page fragment of the current adapter.
 */
package com.garveren.mylauncher3.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.fragments.AppsItemFragment;
import com.garveren.mylauncher3.model.ResponseRootBean;
import com.garveren.mylauncher3.model.apps2.BoxApps;
import com.garveren.mylauncher3.model.apps2.BoxAppsData;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.view.adapters.AppsFragmentStatePagerAdapter;
import com.garveren.mylauncher3.view.utils.aes.AESUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppsActivity extends BaseThemeActivity {
    private static final String TAG = "AppsActivity";
    private MaterialDialog mMaterialDialog;

    /**
     * Sentinel meaning no block was passed; onCreate throws if targetBlock still holds it after
     * reading the extras.
     */
    public static final int Default_BLOCK_INDEX = -1;//默认的区块索引值


    /**
     * Message.what code the receiver sends to MessageHandler for a new package; the handler acts
     * on no other code.
     */
    private static final int InstallSuccess = 0;

    private static final int InstallFail = 1;

    public static final String MODE_NEUTRAL = "neutral";

    @BindView(R.id.uvp_apps_page)
    UltraViewPager uvp_apps_page;


    private PackageInfoReceiver mPackageInfoReceiver;
    private Executor mExecutor;
    private IDataFromActivityToFragment mIDataFromActivityToFragment;
    private AppsFragmentStatePagerAdapter mAppsFragmentStatePagerAdapter;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Static, set in onCreate and replaced by each new instance; the receiver drops broadcasts
     * while it is null, and it reaches the activity only through a weak reference.
     */
    private static MessageHandler mMessageHandler;
    private static final String BUNDLE_STRING_INSTALLED_PACKAGE_NAME = "installed_package_name";

    /**
     * The online observable reads it each time it is subscribed, so raising it before initData
     * runs again sends the next request to the next URL.
     */
    private int urlIndex;//网络路径遍历索引，作为首页第一个区块下的路径
    /**
     * Loaded from resources in onCreate before initObservables and initData, both of which need
     * it.
     */
    private String[] urls;
    /**
     * Cold: each subscription makes a fresh request and emits one BoxAppsData or an error.
     */
    Observable<BoxAppsData> online;
    /**
     * Also cold: each subscription reads the cached file or the assets again.
     */
    Observable<BoxAppsData> getLocolData;

    /**
     * Read from the "targetBlock" int extra in onCreate; it must not be left at
     * Default_BLOCK_INDEX.
     */
    private int targetBlock = Default_BLOCK_INDEX;//目标区块

    /**
     * Filtered for package add, replace and remove broadcasts, but acts only on PACKAGE_ADDED,
     * passing the installed package name to MessageHandler.
     */
    public class PackageInfoReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (mMessageHandler == null) {

                Log.d(TAG, "onReceive: handlersucess==null,return!");
                return;

            }

            Log.d(TAG, "onReceive: PackageReceiver");
            StringBuilder actionBuilder = new StringBuilder();
            actionBuilder.append("Action: " + intent.getAction() + "\n");
            actionBuilder.append("URI: " + intent.toUri(Intent.URI_INTENT_SCHEME).toString() + "\n");
            String log = actionBuilder.toString();
            Log.d(TAG, log);


            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

                String packageName = intent.getDataString();//有时返回值为空！
                boolean hasData = packageName != null;
                // The data string has the form "package:<name>": for "package:com.example.app",
                // the text after the first colon, "com.example.app", is the package name. A null
                // string or one with no colon is ignored.
                if (hasData && packageName.contains(":")) {
                    Log.d(TAG, "onReceive: packageName=" + packageName);
                    packageName = packageName.substring(packageName.indexOf(":") + 1);
                    Log.d(TAG, "onReceive:real packageName=" + packageName);
                    Message message = new Message();
                    message.what = InstallSuccess;
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_STRING_INSTALLED_PACKAGE_NAME, packageName);
                    message.setData(bundle);
                    mMessageHandler.sendMessage(message);

                }

            }

        }
    }

    /**
     * Created on the main thread in onCreate, so its messages are handled there; the weak
     * reference lets a destroyed activity be collected while messages are still queued.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<AppsActivity> mWeakReference;

        MessageHandler(AppsActivity mainActivity) {
            mWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppsActivity activity = mWeakReference.get();
            if (activity == null) {
                // Activity is no longer valid, don't do anything!
                Log.e(TAG, "handlerMessage: mAppsItemFragment may be destroyed");
                return;
            }

            if (msg.what == InstallSuccess) {

                String packName = msg.getData().getString(BUNDLE_STRING_INSTALLED_PACKAGE_NAME);
                Log.d(TAG, "handleMessage: packName=" + packName);

                // Install events that arrive before initView has built the adapter are dropped,
                // not replayed later.
                if (activity.mAppsFragmentStatePagerAdapter == null) {
                    return;
                }
                // Each fragment the adapter currently holds gets the package name through
                // onReceiveInstall.
                List<AppsItemFragment> fragments = activity.mAppsFragmentStatePagerAdapter.getAppsItemFragments();
                for (AppsItemFragment fragment :
                        fragments) {

                    fragment.onReceiveInstall(packName);

                }

                return;

            }


        }
    }

    /**
     * Callback shape for passing an installed package name from this activity to a fragment.
     */
    public interface IDataFromActivityToFragment {

        void onReceiveInstall(String packageName);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apps);
        ButterKnife.bind(this);

        // Made before the receiver is registered below, because onReceive returns early while the
        // handler is null.
        mMessageHandler = new MessageHandler(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            //获取目标区块
            targetBlock = bundle.getInt("targetBlock", Default_BLOCK_INDEX);

        }

        // Both a missing extra and an explicit -1 end in this exception, so the activity cannot
        // start without a block index.
        if (targetBlock == Default_BLOCK_INDEX) {

            throw new IllegalArgumentException("please put right block index into bundle!");
        }

        mPackageInfoReceiver = new PackageInfoReceiver();
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: URI, and a filter without this data scheme would
        // match none of them.
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        registerReceiver(mPackageInfoReceiver, filter);

        // The dialog stays up until initView runs, the local-only load ends, or onStop runs.
        showDialog();

        urls = getApplicationContext().getResources().getStringArray(R.array.block_0_apps_2_item_url);
        initObservables();
        initData();
    }

    /**
     * 获取网络请求体
     *
     * @return
     */
    private RequestBody getRequestBody() {

        // Body sent with every online request: the JSON {"appStoreType":"0","boxId":"10"} as UTF-8
        // application/json, built anew for each call.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appStoreType", "0");
        jsonObject.addProperty("boxId", "10");
        MediaType JSONType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSONType, jsonObject.toString());

        return body;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending loads from calling initView or initData after the activity is
        // gone. The receiver registered in onCreate is released below.
        mDisposables.dispose();

        if (mPackageInfoReceiver != null) {
            unregisterReceiver(mPackageInfoReceiver);
        }

    }

    private void initObservables() {

        /**
         * 这里是直接传URL
         */
        online = Observable.create(new ObservableOnSubscribe<BoxAppsData>() {

            @Override
            public void subscribe(final ObservableEmitter<BoxAppsData> emitter) {
                // The request and its handling run on the io scheduler. The outer emitter is
                // driven from the two consumers below, not from a return value.
                NetWork.getIApps2().getAppsData2(urls[urlIndex], getRequestBody())
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                        flatMap(new Function<ResponseRootBean, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(ResponseRootBean responseRootBean) throws Exception {


                                // Only a response with code 200 is decrypted: the data's sign
                                // field is AES-decrypted with its iv into a JSON string, which the
                                // consumer below parses.
                                if (responseRootBean.getCode() == 200) {

                                    String resultDecrypt = AESUtils.aesDecrypt(responseRootBean.getData().getSign(), responseRootBean.getData().getIv());
                                    return Observable.just(resultDecrypt);

                                }
                                return null;


                            }
                        }).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String responseInString) {
                        Gson gson = new Gson();
                        BoxAppsData online = gson.fromJson(responseInString, BoxAppsData.class);
                        boolean isDataFound = false;

                        // A parsed list with no apps counts as a failure, so initData moves on to
                        // the next URL instead of showing an empty pager.
                        boolean dataCheckPass = !online.getBoxApps().isEmpty();
                        if (dataCheckPass) {

                            emitter.onNext(online);
                            isDataFound = true;

                        }

                        if (!isDataFound) {

                            emitter.onError(new Throwable("can't get right data !"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();

                        // Any request, decrypt or parse failure becomes one generic error, which
                        // the zip in initData treats as a failed URL.
                        emitter.onError(new Throwable("accept: can't get right data !"));
                    }
                });
            }
        });


        /**
         * 以下是默认方式
         */
        getLocolData = Observable.create(new ObservableOnSubscribe<BoxAppsData>() {
            @Override
            public void subscribe(final ObservableEmitter<BoxAppsData> emitter) throws Exception {

                boolean isDataFound = false;
                String fileName = "default_apps_items2.json";

                // Same file name that initData writes the online data to.
                File file = new File(getApplication().getFilesDir(), fileName);
                if (file.exists()) {

                    Gson gson = new Gson();
                    BoxAppsData defaultData;
                    try {
                        String savedJson = FileUtil.getInstance().readInternalStorageFile(fileName);
                        defaultData = gson.fromJson(savedJson, BoxAppsData.class);
                    } catch (RuntimeException e) {
                        defaultData = null;
                    }
                    // Gson gives null for an empty file, and a damaged file counts as null too. The
                    // assets copy is used instead, and the file is deleted so later runs do not read
                    // it again.
                    if (defaultData == null) {

                        defaultData = FileUtil.getInstance().getAppsData2FromAsserts();
                        //删除不合适的文件
                        file.delete();
                    }
                    // A readable file with an empty app list falls through to the assets copy
                    // below instead of emitting.
                    if (!defaultData.getBoxApps().isEmpty()) {

                        emitter.onNext(defaultData);
                        isDataFound = true;

                    }

                }

                if (isDataFound) {
                    return;
                }

                // Reached when the cached file is missing or yields no apps; the assets copy is
                // the last source.
                BoxAppsData defaultData = FileUtil.getInstance().getAppsData2FromAsserts();


                if (!defaultData.getBoxApps().isEmpty()) {

                    emitter.onNext(defaultData);
                    isDataFound = true;

                }


                if (!isDataFound) {

                    // Emitted only if the assets copy has no apps either.
                    emitter.onError(new Throwable("file not exist or not right format !"));
                }


            }
        });
    }


    private void initData() {

        //判断索引，urlIndex初始值为0
        boolean allUrlsTried = (urlIndex >= urls.length);
        // With three URLs, indexes 0, 1 and 2 are tried in turn; after the third failure urlIndex
        // is 3, so only local data loads. An empty URL array takes this branch at once.
        if (allUrlsTried) {

            Log.i(TAG, "initData: can't get online data tu compare ,use local data tu init !");
            mDisposables.add(getLocolData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BoxAppsData>() {

                @Override
                public void accept(BoxAppsData boxAppsData) {
                    initView(boxAppsData.getBoxApps());
                    dismissDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Here the dialog closes with no adapter set, so the pager stays empty.
                    throwable.printStackTrace();
                    dismissDialog();


                }
            }));


        } else {

            // zip pairs the first local item with the first online item, so both sources must
            // succeed; an error from either, the local one included, counts as a failed URL below.
            mDisposables.add(Observable.zip(getLocolData, online, new BiFunction<BoxAppsData, BoxAppsData, List<BoxApps>>() {
                @Override
                public List<BoxApps> apply(BoxAppsData locolData, BoxAppsData onlineData) throws Exception {


                    if (locolData == null || onlineData == null) {

                        Log.e(TAG, "apply: locolData==null||onlineData==null");
                        return null;
                    }

                    Gson gson = new Gson();

                    // The two lists are compared as serialized JSON, so any difference in content
                    // or order makes the online copy the new cache.
                    String locol = gson.toJson(locolData, BoxAppsData.class);
                    String onli = gson.toJson(onlineData, BoxAppsData.class);

                    if (!onli.equals(locol)) {


                        // The JSON is encrypted, base64 encoded and stored under the name
                        // getLocolData reads.
                        FileUtil.getInstance().saveStringToInternalStorageFile("default_apps_items2.json",
                                AESUtil.getInstance().base64Encode(AESUtil.getInstance().encrypt(onli)));


                    }


                    // The online list is shown whether or not it matched the cache.
                    return onlineData.getBoxApps();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<BoxApps>>() {
                @Override
                public void accept(List<BoxApps> boxAppsList) {
                    initView(boxAppsList);
                    dismissDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    // Moves to the next URL and builds a new zip; the dialog stays open through
                    // retries.
                    urlIndex++;
                    initData();
                }
            }));

        }

    }


    private void initView(List<BoxApps> boxAppsList) {

        // A new adapter replaces any earlier one, and MessageHandler looks up fragments through
        // this field.
        mAppsFragmentStatePagerAdapter = new AppsFragmentStatePagerAdapter(getApplicationContext(), getSupportFragmentManager(), boxAppsList);

        uvp_apps_page.setAdapter(mAppsFragmentStatePagerAdapter);

        // initIndicator comes before any getIndicator call and build runs last, after all settings
        // are in place. The radius is 5 dp converted to pixels, for example 10 at density 2.0.
        uvp_apps_page.initIndicator();
        uvp_apps_page.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.indicator_focus_color))
                .setNormalColor(getResources().getColor(R.color.indicator_normal_color))
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        uvp_apps_page.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        uvp_apps_page.getIndicator().setMargin(0, 0, 0, 50);
        uvp_apps_page.getIndicator().build();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the activity closes the dialog; dismissDialog does nothing if it is already
        // closed.
        dismissDialog();
    }

    /**
     * Reuses an existing dialog; dismissDialog clears the field, so the next call makes a fresh
     * one.
     */
    private void showDialog() {
        if (mMaterialDialog == null)
            mMaterialDialog = DialogUtil.createMaterialDialog(this, getResources().getString(R.string.dialog_msg_loding));
        mMaterialDialog.show();
    }

    private void dismissDialog() {
        if (null != mMaterialDialog) {
            mMaterialDialog.dismiss();
            // Clearing the reference makes a second dismiss harmless, as when onStop follows a
            // finished load.
            mMaterialDialog = null;
        }


    }

}
