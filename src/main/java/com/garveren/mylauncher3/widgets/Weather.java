/*
 * Polls a weather web API for current conditions at the device's IP location and shows them in an
 * icon and a temperature label. getData starts a timer that, five seconds after the call and then
 * every three minutes, signs a query with HMAC-SHA1 under the private key, sends it on the io
 * scheduler and applies the reply on the main thread. The numeric weather code selects an icon
 * from a table built in the constructor, with code 99 handled on its own.
 */
package com.garveren.mylauncher3.widgets;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.weather.Now;
import com.garveren.mylauncher3.model.weather.Results;
import com.garveren.mylauncher3.model.weather.WeatherRootBean;
import com.garveren.mylauncher3.network.NetWork;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Weather {
    private ImageView ivWeatherIcon;
    private TextView tvWeatherTemperature;

    private static final String TAG = "Weather";

    // your key
    private final String privateKey = "YOUR_PRIVATE_KEY";
    /**
     * Sent in the query as uid, while the private key only signs the query and is never sent.
     */
    private final String publicKey = "YOUR_PUBLIC_KEY";

    /**
     * Icon per weather code, where the index equals the code, covering codes 0 to 38 in 39
     * entries.
     */
    private int[] weatherIconArray;
    private static final int ICON_WEATHER_UNKNOWN = 99;

    public Weather(ImageView ivWeatherIcon, TextView tvWeatherTemperature) {
        this.ivWeatherIcon = ivWeatherIcon;
        this.tvWeatherTemperature = tvWeatherTemperature;

        // 按天气代码索引的图标
        weatherIconArray =  new int[]{
                R.drawable.ic_weather_0_1x, R.drawable.ic_weather_1_1x, R.drawable.ic_weather_2_1x, R.drawable.ic_weather_3_1x, R.drawable.ic_weather_4_1x,
                R.drawable.ic_weather_5_1x, R.drawable.ic_weather_6_1x, R.drawable.ic_weather_7_1x, R.drawable.ic_weather_8_1x, R.drawable.ic_weather_9_1x,
                R.drawable.ic_weather_10_1x, R.drawable.ic_weather_11_1x, R.drawable.ic_weather_12_1x, R.drawable.ic_weather_13_1x, R.drawable.ic_weather_14_1x,
                R.drawable.ic_weather_15_1x, R.drawable.ic_weather_16_1x, R.drawable.ic_weather_17_1x,  R.drawable.ic_weather_18_1x, R.drawable.ic_weather_19_1x,
                R.drawable.ic_weather_20_1x,R.drawable.ic_weather_21_1x, R.drawable.ic_weather_22_1x, R.drawable.ic_weather_23_1x, R.drawable.ic_weather_24_1x,
                R.drawable.ic_weather_25_1x, R.drawable.ic_weather_26_1x, R.drawable.ic_weather_27_1x, R.drawable.ic_weather_28_1x, R.drawable.ic_weather_29_1x,
                R.drawable.ic_weather_30_1x, R.drawable.ic_weather_31_1x, R.drawable.ic_weather_32_1x, R.drawable.ic_weather_33_1x, R.drawable.ic_weather_34_1x,
                R.drawable.ic_weather_35_1x, R.drawable.ic_weather_36_1x, R.drawable.ic_weather_37_1x, R.drawable.ic_weather_38_1x};
    }


    public void getData() {
        // First tick after 5 seconds, then one every 180 seconds, each building and sending a new
        // signed request.
        Observable.interval(5, 180, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                String data = "";
                String sig = "";
                try {
                    // Unix time in whole seconds, e.g. 12,345,678 ms gives "12345".
                    String ts = String.valueOf(System.currentTimeMillis() / 1000);
                    // This exact string is both signed and sent, so parameter order and values
                    // must agree between the two; location and sig are appended afterwards and are
                    // not part of the signed text.
                    data = "ts=" + ts + "&ttl=30" + "&uid=" + publicKey;
                    sig = generateSignature(data, privateKey);
                } catch (SignatureException e) {
                    e.printStackTrace();
                }
                // The Base64 signature can contain +, / and =, so it is URL-encoded to reach the
                // server intact in the query string.
                NetWork.getIWeather().getOriginalData("https://api.seniverse.com/v3/weather/now.json?" + data + "&location=ip" + "&sig=" + URLEncoder.encode(sig, "UTF-8"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<WeatherRootBean>() {
                            @Override
                            public void accept(WeatherRootBean body) throws Exception {
                                List<Results> results = body.getResults();
                                // Exactly one result is required; an empty, missing or multi-entry
                                // list is only logged and the views keep their previous values.
                                if (results != null && results.size() == 1) {
                                    Results results1 = results.get(0);
                                    Now now = results1.getNow();
                                    if(now != null) {
                                        // A non-numeric code makes parseInt throw inside this
                                        // consumer, which RxJava routes to the error consumer
                                        // below.
                                        int code = Integer.parseInt(now.getCode());
                                        if (code == ICON_WEATHER_UNKNOWN) {
                                            ivWeatherIcon.setImageResource(R.drawable.ic_weather_99_1x);
                                        } else if (code < weatherIconArray.length) {
                                            ivWeatherIcon.setImageResource(weatherIconArray[code]);
                                        } else {
                                            Log.e(TAG, "accept: new weather icon ? upgrade this code plz.");
                                        }
                                        if (!TextUtils.isEmpty(now.getTemperature())) {
                                            // The temperature string is shown as received with a
                                            // degree sign, e.g. "23" becomes "23°"; an empty value
                                            // leaves the old text.
                                            tvWeatherTemperature.setText(String.format("%s°", now.getTemperature()));
                                        }
                                    }
                                }else{
                                    Log.e(TAG, "accept: 获取天气失败，请检查api");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Log.w(TAG, "accept: "+throwable.getLocalizedMessage());
                            }
                        });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * HMAC-SHA1 of the UTF-8 value under the UTF-8 key, Base64-encoded on one line; any failure is
     * rethrown as SignatureException carrying the cause's message.
     */
    private String generateSignature(String value, String key)
            throws SignatureException {
        String result = "";
        try {
            // Get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"),
                    "HmacSHA1");
            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            // java.util.Base64 exists only from API 26, so older devices use the Android encoder.
            // Its NO_WRAP flag keeps the output free of line breaks, as the java.util encoder does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = Base64.getEncoder().encodeToString(rawHmac);
            } else {
                result =
                        new String(android.util.Base64.encode(rawHmac, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : "
                    + e.getMessage());
        }
        return result;
    }
}
