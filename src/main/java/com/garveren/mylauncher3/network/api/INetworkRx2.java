/*
 * Retrofit interface with RxJava 2 Observables: get emits the raw body for the caller to read, and
 * getIeData parses a JSON array into IEDataJson objects.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.iedata.IEDataJson;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface INetworkRx2 {
    @GET
    Observable<ResponseBody> get(@Url String url);


    @GET
    Observable<List<IEDataJson>> getIeData(@Url String url);//后面类型为json根类的类名
}
