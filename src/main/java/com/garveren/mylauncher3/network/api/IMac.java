/*
 * Retrofit GET; the key argument is the full request URL, body unparsed.
 */
package com.garveren.mylauncher3.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IMac {

    @GET
    Observable<ResponseBody> get(@Url String key);
}
