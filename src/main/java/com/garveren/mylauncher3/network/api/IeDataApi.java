/*
 * Retrofit interface returning a plain Call that GETs a full URL and parses its JSON array into
 * DownItemData items.
 */
package com.garveren.mylauncher3.network.api;

import com.garveren.mylauncher3.model.DownItemData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IeDataApi {

    @GET
    Call<List<DownItemData>> getIeData(@Url String url);


}
