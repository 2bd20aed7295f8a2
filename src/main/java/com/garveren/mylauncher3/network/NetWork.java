/*
 * Central factory for Retrofit service proxies and the shared OkHttp client. Every request on that
 * client goes through serverInterceptor, which calls toServer to move it to the host in the
 * launcher.server system property when that is set. Two Retrofit instances share the client and
 * Gson converter: mRetrofit without a call adapter, used only by getIeDataApi for Call results,
 * and mRetrofit2 with the RxJava 2 adapter for Observable results. Each getter creates its proxy
 * on first use and caches it in a static field, except getIeDataApi, which creates a new proxy on
 * every call.
 */
package com.garveren.mylauncher3.network;

import com.garveren.mylauncher3.network.api.CustomServiceApi;
import com.garveren.mylauncher3.network.api.IAdvertisement;
import com.garveren.mylauncher3.network.api.IAdvertisement2;
import com.garveren.mylauncher3.network.api.IApps2;
import com.garveren.mylauncher3.network.api.IBlockData;
import com.garveren.mylauncher3.network.api.ICustomService;
import com.garveren.mylauncher3.network.api.IMac;
import com.garveren.mylauncher3.network.api.INetwork;
import com.garveren.mylauncher3.network.api.INetworkRx2;
import com.garveren.mylauncher3.network.api.IWeather;
import com.garveren.mylauncher3.network.api.IeDataApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWork {
    private static IeDataApi sDataApi;
    private static Retrofit mRetrofit;
    private static Retrofit mRetrofit2;
    private static CustomServiceApi sCustomServiceApi;
    private static INetworkRx2 sINetworkRx2;
    private static IBlockData sIBlockData;
    private static IMac sIMac;
    private static ICustomService sICustomService;
    private static IApps2 sIApps2;
    private static IAdvertisement sIAdvertisement;
    private static IAdvertisement2 sIAdvertisement2;
    private static IWeather sIWeather;
    private static INetwork sINetwork;

    /**
     * System property naming a base URL (e.g. http://127.0.0.1:8080). When set, every request
     * keeps its path and query but goes to that scheme, host and port; unset, requests go where
     * the code says.
     */
    public static final String SERVER_PROPERTY = "launcher.server";

    /**
     * The property is read per request inside toServer, so changing it at runtime affects the next
     * request without rebuilding the client.
     */
    private static Interceptor serverInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Builds a copy of the request with only the URL changed; method, headers and body
            // carry over unchanged.
            return chain.proceed(request.newBuilder().url(toServer(request.url())).build());
        }
    };

    //okhttp配置
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(serverInterceptor)
            .connectTimeout(3, TimeUnit
                    .SECONDS) //设置连接超时时间
            .readTimeout(2, TimeUnit.SECONDS) //设置读取超时时间
            .build();
    //gson转换工厂
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    //rx转换工厂
    private static CallAdapter.Factory rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * 获取我们要操作的接口对象
     */

    public static CustomServiceApi getCustomServiceApi() {
        // baseUrl随便写在写接口对象的时候会动态进行替换
        if (null == sCustomServiceApi) {
            // Shares mRetrofit2 with getINetworkRx2 and getRetrofit2; whichever getter runs first
            // builds it, all with the same client, base URL and factories.
            if (null == mRetrofit2) {
                mRetrofit2 = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .build();
            }
            sCustomServiceApi = mRetrofit2.create(CustomServiceApi.class);
        }
        return sCustomServiceApi;
    }

    public static INetworkRx2 getINetworkRx2() {
        if (null == sINetworkRx2) {
            if (null == mRetrofit2) {
                mRetrofit2 = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .build();
            }
            sINetworkRx2 = mRetrofit2.create(INetworkRx2.class);
        }
        return sINetworkRx2;
    }

    public static IeDataApi getIeDataApi() {
        // Builds mRetrofit only on the first call; afterwards sDataApi is non-null, the condition
        // fails and the existing mRetrofit is reused.
        if (sDataApi == null && mRetrofit == null) {
            // No call adapter is added, so IeDataApi methods must return retrofit2.Call; an
            // Observable return type would fail when the method is called.
            mRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("http://www.baidu.com/")
                    .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                    .build();

        }
        // Runs on every call, outside the null check, so each call returns a new proxy built from
        // the cached mRetrofit.
        sDataApi = mRetrofit.create(IeDataApi.class);
        return sDataApi;
    }

    /**
     * The url moved to the server that SERVER_PROPERTY names, or the url itself when it is unset.
     */
    public static HttpUrl toServer(HttpUrl url) {
        // An unset property yields the empty default, which HttpUrl.parse rejects with null, as it
        // does for any value that is not an http or https URL.
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * The shared client, for code that downloads with OkHttp outside Retrofit.
     */
    public static OkHttpClient getOkHttpClient() {
        // This client carries serverInterceptor and the 3 second connect and 2 second read
        // timeouts, so such downloads are moved and time out the same way as Retrofit calls.
        return okHttpClient;
    }

    /**
     * Same configuration as the inline builds in getCustomServiceApi and getINetworkRx2, so the
     * single mRetrofit2 serves every Observable-returning interface.
     */
    private static Retrofit getRetrofit2() {
        if (null == mRetrofit2) {
            mRetrofit2 = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("http://www.baidu.com/")
                    .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .build();
        }
        return mRetrofit2;
    }

    public static IBlockData getIBlockData() {
        if (null == sIBlockData) {
            // Each interface below is created once from mRetrofit2 and cached in its own static
            // field.
            sIBlockData = getRetrofit2().create(IBlockData.class);
        }
        return sIBlockData;
    }

    public static IMac getIMac() {
        if (null == sIMac) {
            sIMac = getRetrofit2().create(IMac.class);
        }
        return sIMac;
    }

    public static ICustomService getICustomService() {
        if (null == sICustomService) {
            sICustomService = getRetrofit2().create(ICustomService.class);
        }
        return sICustomService;
    }

    public static IApps2 getIApps2() {
        if (null == sIApps2) {
            sIApps2 = getRetrofit2().create(IApps2.class);
        }
        return sIApps2;
    }

    public static IAdvertisement getIAdvertisement() {
        if (null == sIAdvertisement) {
            sIAdvertisement = getRetrofit2().create(IAdvertisement.class);
        }
        return sIAdvertisement;
    }

    public static IAdvertisement2 getIAdvertisement2() {
        if (null == sIAdvertisement2) {
            sIAdvertisement2 = getRetrofit2().create(IAdvertisement2.class);
        }
        return sIAdvertisement2;
    }

    public static IWeather getIWeather() {
        if (null == sIWeather) {
            sIWeather = getRetrofit2().create(IWeather.class);
        }
        return sIWeather;
    }

    public static INetwork getINetwork() {
        if (null == sINetwork) {
            sINetwork = getRetrofit2().create(INetwork.class);
        }
        return sINetwork;
    }
}
