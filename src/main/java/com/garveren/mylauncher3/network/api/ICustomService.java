/*
 * Retrofit GET whose full URL comes from the caller; the response body is returned unparsed.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ICustomService {

    @GET
    Observable<ResponseBody> getCustomServiceData( @Url String url);
}
