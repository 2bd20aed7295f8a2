/*
 * Retrofit GET to a caller-given URL; the caller decodes the raw ResponseBody.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IBlockData {

    @GET
    Observable<ResponseBody> getBlockData( @Url String url);
}
