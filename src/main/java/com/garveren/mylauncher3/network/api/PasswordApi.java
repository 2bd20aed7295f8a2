/*
 * Retrofit interface that GETs a full URL and emits its JSON array as PropertiesInfo items through
 * an RxJava 1 Observable.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.PropertiesInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface PasswordApi {
    @GET
    Observable<List<PropertiesInfo>> getPassword(@Url String url);
}
