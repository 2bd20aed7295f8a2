/*
 * Retrofit GET to the URL passed as key, yielding the unparsed ResponseBody.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface INetwork {

    @GET
    Observable<ResponseBody> get(@Url String key);
}
