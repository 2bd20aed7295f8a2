/*
 * Retrofit GET to a caller-given URL; the Observable emits the raw, unparsed ResponseBody.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IAdvertisement {

    @GET
    Observable<ResponseBody> getAdvertisementData(@Url String url);
}
