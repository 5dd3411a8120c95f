/*
 * Retrofit declarations for the collection summary: a paged fetch plus deleting selected items or
 * all items, each call carrying the session id ssid.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsCollect;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 我的收藏(各类收藏的汇总)。
 */
public interface ICollectResource {
    /**
     * Paging values startrow and rowcount are ints, so they are always sent as query parameters.
     */
    @GET("v1/collect")
    Call<List<ImsCollect>> FetchCollect(@Query("startrow") int startrow,
                                        @Query("rowcount") int rowcount,
                                        @Query("ssid") String ssid);

    /** ids: 逗号分隔的收藏 relId */
    @DELETE("v1/collect")
    Call<Object> DeleteCollect(@Query("ids") String ids,
                               @Query("ssid") String ssid);

    /**
     * Sends only ssid; no ids are given, unlike DeleteCollect.
     */
    @DELETE("v1/collect/all")
    Call<Object> DeleteCollectAll(@Query("ssid") String ssid);
}
