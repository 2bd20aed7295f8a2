/*
 * Retrofit GET whose @Url parameter, though named key, is the request URL.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IApps {

    @GET
    Observable<ResponseBody> getAppsData(@Url String key);
}
