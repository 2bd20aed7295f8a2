/*
 * Retrofit interface that GETs a full URL and, through Gson and the RxJava 2 adapter from NetWork,
 * emits its JSON array as a list of ShowImageItem.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.ShowImageItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CustomServiceApi {
    //注意 如果用 rx 不需要在进行retrofit 的callback 回调结果,数据在具体的实体类泛型列表里面处理
    @GET
    Observable<List<ShowImageItem>> getData(@Url String url);
}
