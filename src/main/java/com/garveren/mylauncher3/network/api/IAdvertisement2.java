/*
 * Retrofit POST of a caller-built RequestBody to a given URL; the configured converter turns the
 * reply into ResponseRootBean.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.ResponseRootBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IAdvertisement2 {

    @POST
    Observable<ResponseRootBean> getAdvertisement2Data(@Url String url, @Body RequestBody body);
}
