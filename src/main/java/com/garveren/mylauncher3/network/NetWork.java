package com.garveren.mylauncher3.network;

import com.garveren.mylauncher3.network.api.CustomServiceApi;
import com.garveren.mylauncher3.network.api.INetworkRx2;
import com.garveren.mylauncher3.network.api.IeDataApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily built Retrofit services shared through static getters. Every instance reuses the one
 * OkHttpClient and its short timeouts.
 */
public class NetWork {
    private static IeDataApi sDataApi;
    private static Retrofit mRetrofit;
    private static Retrofit mRetrofit2;
    private static CustomServiceApi sCustomServiceApi;
    private static INetworkRx2 sINetworkRx2;
    //okhttp配置
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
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
            // CustomServiceApi and INetworkRx2 share mRetrofit2. Whichever getter runs first
            // builds it with the RxJava2 adapter that both interfaces need.
            if (null == mRetrofit2) {
                mRetrofit2 = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl("http://www.baidu.com/")
                        .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .build();
            }
            // Built once and cached in sCustomServiceApi, so later calls skip Retrofit entirely.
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
        if (sDataApi == null && mRetrofit == null) {
            // This Retrofit has no RxJava2 adapter, because IeDataApi returns plain Call objects.
            mRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("http://www.baidu.com/")
                    .addConverterFactory(gsonConverterFactory) //设置json转换器范例
                    .build();

        }
        // This runs on every call, so each call replaces sDataApi with a fresh IeDataApi proxy.
        sDataApi = mRetrofit.create(IeDataApi.class);
        return sDataApi;
    }

}
