package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.DownloadItem.Data;
import com.garveren.mylauncher3.model.DownloadItem.DownloadItemInfo;
import com.garveren.mylauncher3.model.DownloadItem.Urls;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.network.api.DownloadService;
import com.garveren.mylauncher3.utils.DownloadUtil;
import com.garveren.mylauncher3.utils.ThreadPool.ThreadPoolManager;
import com.garveren.mylauncher3.view.Rotate3dAnimation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InstallActivity extends Activity {
    private static final String TAG = "InstallActivity";
    @BindView(R.id.rotate_image)
    ImageView infoOperatingIV;
    @BindView(R.id.all_container)
    LinearLayout all_container;
    @BindView(R.id.top_container)
    RelativeLayout top_container;
    @BindView(R.id.bottom_container)
    RelativeLayout bottom_container;
    @BindView(R.id.rotateBg_image)
    ImageView rotateBg_image;
    @BindView(R.id.percent_txt)
    TextView percent_txt;
    @BindView(R.id.clean_txt)
    TextView clean_txt;

    private Context mContext;
    private static UIHandler mUIHandler;
    public static final int downloading = 1;
    private static final int download_fail = 2;
    private static final int stop_rotate = 3;
    private static final int download_success = 4;
    private static final int start_install = 5;
    private static final int install_success = 6;
    private static final int installing = 7;
    private static final int install_fail = 8;
    List<Urls> downloadUrls;
    Animation operatingAnim;
    DecimalFormat to;
    String BlockIndexName = null;
    DownloadItemInfo mDownloadItemInfos = null;
    String baseUrl = "http://www.test.test/";
    String type = "pc";
    private String apkName = "";
    private String downloadDir = "download";
    private String downloadPath;
    private String[] jsonUrls;
    private int jsonIndex;
    int urlIndex = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_install_process);
        ButterKnife.bind(this);
        mContext = this;
        initData();

        Intent intent = getIntent();
        if (intent != null) {
            BlockIndexName = intent.getStringExtra(BlockIndex.name);
            Log.d(TAG, "onCreate: " + "BlockIndexName " + BlockIndexName);
            getDownloadItemInfos(jsonUrls[jsonIndex]);
        }
        Log.d(TAG, "onCreate: "+downloadPath);
        mUIHandler = new UIHandler(InstallActivity.this);
        initView();
        startRotate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadUtil.get().cancelAllDownload();
    }

    private void initData() {
        jsonUrls = getResources().getStringArray(R.array.blockData);
        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + downloadDir;
        urlIndex = 0;
        jsonIndex = 0;
        to = new DecimalFormat("0.00");
    }

    private void initView() {
        percent_txt.setText("0%");
        clean_txt.setText(R.string.downloading);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

    }

    private void getDownloadItemInfos(String Url) {
        Log.d(TAG, "getDownloadItemInfos: url=" + Url);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(NetWork.getOkHttpClient())
                .build();
        DownloadService service = retrofit.create(DownloadService.class);
        service.getDownloadItemInfo(Url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadItemInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mDownloadItemInfos != null) {
                            List<Data> data = mDownloadItemInfos.getData();
                            for (Data mdata : data) {
                                String packageName = mdata.getInfo().getPackageName();
                                if (!TextUtils.isEmpty(packageName) &&
                                        packageName.equals(mContext.getPackageName()) &&
                                        mdata.getInfo().getBlockIndex().equals(BlockIndexName)) {
                                    apkName = mdata.getApkName();
                                    downloadUrls = new ArrayList<Urls>();
                                    downloadUrls.addAll(mdata.getUrls());
                                    break;
                                }
                            }
                            if (downloadUrls != null && downloadUrls.size() > 0) {
                                startDownload();
                            } else {
                                gotoError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        gotoError();
                    }

                    @Override
                    public void onNext(DownloadItemInfo downloadItemInfo) {
                        mDownloadItemInfos = downloadItemInfo;
                    }

                });
    }

    private void gotoError() {
        jsonIndex += 1;
        if (jsonIndex < jsonUrls.length) {
            getDownloadItemInfos(jsonUrls[jsonIndex]);
        } else {
            mUIHandler.sendEmptyMessage(download_fail);
        }
    }

    private void startDownload() {
        if (urlIndex < downloadUrls.size()) {
            Urls url = downloadUrls.get(urlIndex);
            urlIndex += 1;
            if (URLUtil.isNetworkUrl(url.getUrl())) {
                DownloadUtil.get().download(url.getUrl(), downloadDir, apkName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d(TAG, "onDownloadSuccess: ");
                        mUIHandler.sendEmptyMessage(download_success);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Message msg = new Message();
                        msg.what = downloading;
                        msg.arg1 = progress;
                        mUIHandler.sendMessage(msg);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.d(TAG, "onDownloadFailed: ");
                        startDownload();
                    }

                    @Override
                    public void obtainName(String name) {
                        apkName = name;
                    }

                });
            } else {
                startDownload();
            }
        } else {
            urlIndex = 0;
            mUIHandler.sendEmptyMessage(download_fail);
        }
    }

    private static class UIHandler extends Handler {
        private final WeakReference<InstallActivity> mActivityRef;

        UIHandler(InstallActivity activity) {
            mActivityRef = new WeakReference<InstallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InstallActivity activity = mActivityRef.get();
            if (activity == null) {
                Log.i(TAG, "handleMessage: activity == null");
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case downloading:
                    int progress = msg.arg1;
                    activity.percent_txt.setText(String.format(Locale.US, "%d%%", progress));
                    break;
                case download_fail:
                    activity.clean_txt.setText(R.string.download_fail);
                    postDelayed(activity.download_fail_runnable, 500);
                    break;
                case stop_rotate:
                    activity.stopRotate();
                    break;
                case download_success:
                    activity.clean_txt.setText(R.string.download_complete);
                    sendEmptyMessageDelayed(start_install, 1000);
                    break;
                case start_install:
                    post(activity.start_install_runnable);
                    break;
                case install_fail:
                    postDelayed(activity.install_fail_runnable, 500);
                    break;
                case install_success:
                    postDelayed(activity.install_success_runnable, 500);
                    break;
                default:
                    break;
            }
        }
    }

    Runnable finish_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "finish_runnable: ");
            finish();
        }
    };

    Runnable download_fail_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "download_fail_runnable: ");
            rotateOut(all_container, getResources().getString(R.string.download_fail));
            mUIHandler.postDelayed(finish_runnable, 2000);
        }
    };

    Runnable install_success_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "install_success_runnable ");
            rotateOut(all_container, getResources().getString(R.string.installfinish));
            mUIHandler.postDelayed(finish_runnable, 2000);
        }
    };

    Runnable install_fail_runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "install_fail_runnable ");
            rotateOut(all_container, getResources().getString(R.string.installfail));
            mUIHandler.postDelayed(finish_runnable, 2000);
        }
    };

    Runnable start_install_runnable = new Runnable() {
        @Override
        public void run() {
            rotateOut(all_container, getResources().getString(R.string.installing));
            ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    boolean success = installApkFromLocalPath(downloadPath + "/" + apkName);
                    if (success) {
                        mUIHandler.sendEmptyMessage(install_success);
                    } else {
                        mUIHandler.sendEmptyMessage(install_fail);
                    }

                }
            });

        }
    };

    private void startRotate() {
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.startAnimation(operatingAnim);
    }

    private void stopRotate() {
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.clearAnimation();
    }

    private void rotateOut(final View view, final String message) {
        Log.d(TAG, "Rotate3dAnimation: " + "msg= " + message);
        final Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0, 90,
                view.getWidth() / 2.0f, view.getHeight() / 2.0f, 0, false);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "111111 onAnimationStart: ");
                stopRotate();
                rotateBg_image.setVisibility(View.INVISIBLE);
                clean_txt.setVisibility(View.INVISIBLE);
                percent_txt.setText("");
                infoOperatingIV.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                percent_txt.setText(message);
                rotateIn(all_container);
            }
        });
        view.startAnimation(rotateAnimation);
    }

    private void rotateIn(final View view) {
        final Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(-90, 0,
                view.getWidth() / 2.0f, view.getHeight() / 2.0f, 0, false);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "22222222  onAnimationStart: ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(rotateAnimation);
    }

    public boolean installApkFromLocalPath(String ApkPath) {
        Log.d(TAG, "installApkFromLocalPath MyCollectButton  AppItem String");
        boolean installrusult = false;
        File file = new File(ApkPath);
        Process p = null;
        try {
            Log.d(TAG, "installApkFromLocalPath: file.getPath()=" + file.getPath());
            if (Build.VERSION.SDK_INT >= 24) {//7.0以上系統
                Log.d(TAG, "installApkFromLocalPath: 1");
                p = Runtime.getRuntime().exec("pm install -i com.garveren.mylauncher3 --user 0  -r " + file.getPath() + "\n");
            } else {//6.0以下系統
                Log.d(TAG, "installApkFromLocalPath: 2");
                Runtime.getRuntime().exec("chmod 777 " + file.getPath());
                p = Runtime.getRuntime().exec("pm install -r  " + file.getPath());
            }

            WatchThread watch = new WatchThread(p);
            watch.start();

            p.waitFor();

            ArrayList<String> list = watch.getStream();
            if (list.size() > 0) {
                if (list.get(0).equals("Success")) {
                    File temp = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(temp);
                    temp.delete();
                    installrusult = true;
                    Log.e(TAG, "" + "==========success==========");
                }
            }
            watch.setOver(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return installrusult;
    }

    class WatchThread extends Thread {
        Process process;
        ArrayList<String> stream;
        boolean over;

        public WatchThread(Process p) {
            process = p;
            over = false;
            stream = new ArrayList<String>();
        }

        @Override
        public void run() {
            try {
                if (process == null)
                    return;

                Scanner in = new Scanner(process.getInputStream());

                while (true) {
                    if (process == null || over)
                        break;

                    String tempStream;
                    while (in.hasNextLine()) {
                        tempStream = in.nextLine();
                        if (tempStream.trim() != null && !tempStream.trim().equals(""))
                            stream.add(tempStream);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setOver(boolean b) {
            over = b;
        }

        public ArrayList<String> getStream() {
            return stream;
        }
    }

    public class BlockIndex {
        public static final String name = "BlockIndex";
        public static final String index_0 = "0";
        public static final String index_1 = "1";
        public static final String index_2 = "2";
        public static final String index_3 = "3";
        public static final String index_4 = "4";
        public static final String index_5 = "5";

    }
}
