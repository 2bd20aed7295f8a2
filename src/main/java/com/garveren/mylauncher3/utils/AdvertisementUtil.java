/*
 * Drives a scrolling text advertisement. A periodic timer fetches an encrypted JSON document from
 * a list of URLs, decrypts and parses it, picks the item that best fits the device language and
 * country, then styles and fills the MarqueeView with it. URLs are tried in order: a failed or
 * unmatched response moves urlIndex to the next one, and once every URL has failed no request is
 * made. The Activity is held weakly, so the timer stops itself when that Activity is gone.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.advertisement.AdvtisementData;
import com.garveren.mylauncher3.model.advertisement.Datas;
import com.garveren.mylauncher3.model.advertisement.Items;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.view.marqueeview.MarqueeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class AdvertisementUtil {
    private static final String TAG = "AdvertisementUtil";
    /**
     * Set by startDisplayAdvertisement; initData and setMarqueeView use it, so it must be set
     * before the first timer tick.
     */
    private MarqueeView mMarqueeView;
    private WeakReference<Activity> mActivityWeakReference;
    private Disposable mIntervalDisposable;

    private String[] urls;
    /**
     * Only grows, on failure, and is never reset. Later ticks therefore refetch the last URL that
     * worked, or do nothing once all URLs have failed.
     */
    private int urlIndex;

    public AdvertisementUtil(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Calling again disposes any running timer first, so one instance has at most one schedule
     * active.
     */
    public void startDisplayAdvertisement(MarqueeView adv) {
        mMarqueeView = adv;
        urls = BaseApplication.getInstance().getResources().getStringArray(R.array.advertisement_urls);
        if (mIntervalDisposable != null) {
            mIntervalDisposable.dispose();
        }
        // First tick comes after 8 seconds, then one every 300 seconds. Ticks run on the io
        // scheduler; only the network result is moved to the main thread.
        mIntervalDisposable = Observable.interval(8, 300, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Activity activity = mActivityWeakReference.get();
                        // Disposing here ends the schedule once the Activity is finishing,
                        // destroyed or collected, so no further fetches are made for it.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            if (mIntervalDisposable != null) {
                                mIntervalDisposable.dispose();
                            }
                            return;
                        }
                        initData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initData() {
        // Ends the retry chain: after the last URL fails, the error handler's call lands here and
        // returns.
        if (urlIndex >= urls.length) {
            Log.i(TAG, "initData: already try one round ");
            return;
        }
        NetWork.getIAdvertisement().getAdvertisementData(urls[urlIndex]).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                // The body is Base64 text of AES ciphertext. If decryption fails, getDecryptData
                // throws, which reaches the error consumer and advances to the next URL.
                String result = responseBody.string();
                result = AESUtil.getInstance().getDecryptData(result);
                Gson gson = new Gson();
                AdvtisementData advtisementData = gson.fromJson(result, AdvtisementData.class);
                String language = LanguageUtil.getLanguage();
                String country = LanguageUtil.getCountry();
                boolean isDataFound = false;
                for (Datas data : advtisementData.getDatas()) {
                    // Only data blocks whose class name equals this class's simple name are
                    // examined.
                    if (data.getClassName().equals(AdvertisementUtil.class.getSimpleName())) {
                        /*
                        1.try to find the data matching by end systems' language and country
                        2.if not find, try to use the same language one, or the default one on the last url
                        3. if in this round, not find any data, the error handler tries the next url
                         */
                        Items defaultItem = null;
                        Items sameLanguageItem = null;
                        for (Items item : data.getItems()) {
                            // An item with empty country and language is the fallback, considered
                            // only when the current URL is the last one.
                            if (TextUtils.isEmpty(item.getCountry())&&TextUtils.isEmpty(item.getLanguage())) {
                                defaultItem = item;
                            }
                            if (item.getLanguage().equals(language)) {
                                // If several items share the language, the last one seen is kept.
                                sameLanguageItem = item;
                            }
                            if (item.getCountry().equals(country)
                                    && item.getLanguage().equals(language)) {
                                List<String> adlist = item.getAdvertisementMaterials();
                                if (adlist != null && !adlist.isEmpty()) {
                                    isDataFound = true;
                                    setMarqueeView(item);
                                    mMarqueeView.startWithList(adlist);
                                }
                                // Stops after an exact match even when its list is empty. That
                                // item also matched the language above, so sameLanguageItem then
                                // points at it and nothing is shown.
                                break;
                            }
                        }
                        // Priority is exact match, then language match, then the default item, but
                        // only on the last URL and only when no language match exists. Example
                        // with language en and country US: items (en,GB) and (en,US) pick (en,US);
                        // with only (en,GB), that item is used.
                        if (sameLanguageItem != null && !isDataFound) {
                            List<String> adlist = sameLanguageItem.getAdvertisementMaterials();
                            if (adlist != null && !adlist.isEmpty()) {
                                isDataFound = true;
                                setMarqueeView(sameLanguageItem);
                                mMarqueeView.startWithList(adlist);
                            }
                        } else if (urlIndex == urls.length - 1 && !isDataFound && defaultItem != null) {
                            List<String> adlist = defaultItem.getAdvertisementMaterials();
                            if (adlist != null && !adlist.isEmpty()) {
                                isDataFound = true;
                                setMarqueeView(defaultItem);
                                mMarqueeView.startWithList(adlist);
                            }
                            // Taking the default branch stops the scan of further data blocks.
                            break;
                        }
                    }
                }
                // Throwing sends the call to the error consumer, so an unmatched response counts
                // as a failed URL.
                if (isDataFound == false) {
                    throw new Exception("data not found !");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Any failure (network, decryption, parsing or no match) retries at once with the
                // next URL; the bounds check at the top of initData ends this recursion.
                urlIndex++;
                initData();
            }
        });
    }

    private void setMarqueeView(Items item) {
        Log.i(TAG, "setMarqueeView item.getTextColor(): " + item.getTextColor());
        Log.d(TAG, "setMarqueeView isNightTheme(): " + SharePreferenceUtil.isNightTheme());
        // Computed only for the log line below; the colour choice uses the stored theme preference
        // instead.
        int nightModeFlags = mActivityWeakReference.get().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        Log.i(TAG, "setMarqueeView nightModeFlags: " + nightModeFlags);
        // Intervals of 1000 or less and text sizes of 12 or less are ignored, so the view keeps
        // its own values.
        if (item.getInterval() > 1000) {
            mMarqueeView.setFlipInterval(item.getInterval());
        }
        // The item's colour is applied only outside the night theme; otherwise the resource colour
        // is used. A malformed colour string makes Color.parseColor throw, which fails this URL.
        if (!TextUtils.isEmpty(item.getTextColor())
                && !SharePreferenceUtil.isNightTheme()) {
            int textColor = Color.parseColor(item.getTextColor());
            mMarqueeView.setTextColorResId(textColor);
        } else {
            int advertisement_text_color = mActivityWeakReference.get().getResources().getColor(R.color.advertisement_text_color);
            mMarqueeView.setTextColorResId(advertisement_text_color);
        }
        if (item.getTextSize() > 12) {
            mMarqueeView.setTextSize(item.getTextSize());
        }
    }

}
