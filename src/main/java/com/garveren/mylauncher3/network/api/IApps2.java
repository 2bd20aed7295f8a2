/*
 * Two Retrofit POSTs of a caller-built body, each reply parsed into ResponseRootBean by the
 * configured converter.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.ResponseRootBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IApps2 {

    /**
     * Relative path resolved against the Retrofit base URL; getAppsData2 takes the full URL per
     * call instead.
     */
    @POST("app/box/appList/")
    Observable<ResponseRootBean> getAppsData(@Body RequestBody body);

    @POST
    Observable<ResponseRootBean> getAppsData2(@Url String url, @Body RequestBody body);
}
