/*
 * Three Retrofit GETs to a caller-given URL: two parse the reply into WeatherRootBean, one returns
 * the raw body.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.weather.WeatherRootBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IWeather {

    @GET
    Observable<WeatherRootBean> getData(@Url String key, @QueryMap Map<String, String> map);

    @GET
    Observable<WeatherRootBean> getOriginalData(@Url String key);

    /**
     * Overloads getOriginalData by adding query parameters, each map entry appended to the URL as
     * name=value.
     */
    @GET
    Observable<ResponseBody> getOriginalData(@Url String key, @QueryMap Map<String, String> map);
}
