/*
 * Checks whether this device's MAC address is on a restriction list served as encrypted JSON, and
 * shows or removes a warning dialog to match. The constructor schedules getData to run once after
 * five seconds. getData fetches from urls[urlIndex], decrypts and parses the response, and looks
 * for entries whose channel is "debug", whose package name is this app's and which are enabled.
 * For those entries it sets isRestricted from the MAC list. On any error the next URL is tried;
 * once all have failed the index resets to 0 and checking stops.
 */
package com.garveren.mylauncher3.business;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garveren.mylauncher3.model.mac.Datas;
import com.garveren.mylauncher3.model.mac.MacData;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.utils.SystemUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 该类用于判断本机mac地址是否被后台限制
 *
 */
public class MacRestrict extends BaseRestrict  implements IRestrict{
    private static final String TAG = "MacRestrict";

    /**
     * The first check runs once, five seconds after construction, on a new thread; nothing here
     * repeats it.
     */
    public MacRestrict(Activity activity, String[] urls){
        mActivity = activity ;
        this.urls = urls;
        Observable.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe(aLong -> getData(), Throwable::printStackTrace);
    }

    @Override
    public void showDialog(String message) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public boolean isRestricted() {
        // Stays false until a matching entry with a non-empty MAC list has been checked against a
        // known device MAC.
        return isRestricted;
    }

    @Override
    public void getData() {

        // Ends the retry chain after the last URL and rewinds the index; after a success the index
        // stays on the URL that worked.
        if(urlIndex >= urls.length){
            urlIndex = 0 ;
            return;
        }

        // The network call runs on io, and the result is handled on the main thread because it
        // shows or dismisses a dialog.
        NetWork.getIMac().get(urls[urlIndex])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    String data = responseBody.string();
                    //通过aes拿到json数据
                    String decryptData = AESUtil.getInstance().getDecryptData(data);
                    Gson gson = new Gson();
                    //通过gson转为对象
                    MacData macData = gson.fromJson(decryptData, MacData.class);
                    //如果校验对象存在
                    List<Datas> dataList = macData.getDatas();
                    // An empty or missing data list changes nothing, so isRestricted keeps its
                    // previous value.
                    if (dataList != null && !dataList.isEmpty()) {
                        for (Datas dataBean : dataList) {
                            //1.约定channel为debug
                            //2 约定packageName为com.moons.mylauncher3
                            //3.已启用
                            if (dataBean.getChannel().equals("debug") &&
                                    dataBean.getPackageName().equals("com.garveren.mylauncher3")&&
                                    dataBean.getEnable()) {
                                //获取限制列表
                                List<String> macList = dataBean.getMacList();
                                // An empty MAC list or an empty device MAC also leaves the
                                // previous result in place.
                                if (macList != null && !macList.isEmpty()) {
                                    String mac = SystemUtil.getMac();
                                    if (!TextUtils.isEmpty(mac)) {

                                        // Each matching entry overwrites the flag, so when several
                                        // entries match, the last one that has a non-empty list
                                        // decides.
                                        isRestricted = macList.contains(mac);

                                        if (isRestricted) {
                                            //该mac被限制，则显示警告
                                            DialogUtil.getInstance().showMacAlertDialog(mActivity);
                                        } else {
                                            //不属于被限制的mac则移除警告
                                            DialogUtil.getInstance().dismissMacAlertDialog();
                                        }

                                    }
                                }
                            }
                        }
                    }

                }, throwable -> {
                    // Any failure, including a parse error in the success handler, moves to the
                    // next URL and tries again.
                    throwable.printStackTrace();
                    urlIndex++;
                    getData();
                });

    }

}
