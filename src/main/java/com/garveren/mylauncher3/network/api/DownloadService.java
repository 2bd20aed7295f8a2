/*
 * Retrofit interface that GETs the given full URL and emits its body parsed as one
 * DownloadItemInfo, using an RxJava 1 Observable from the rx package.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.DownloadItem.DownloadItemInfo;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadService{

    /**
     *
     * @param urlPath 请求地址
     * @return 解析得到的 DownloadItemInfo
     */
    @GET
    Observable<DownloadItemInfo> getDownloadItemInfo(@Url String urlPath);
}
