/*
 * Retrofit declarations for the technology market: supply listings and details, demand details,
 * experts, companies, and favorites on supplies, demands and experts. Adding a favorite is a form
 * POST that carries ssid. Removing one is a DELETE with the item's id in the path and ssid as a
 * query. Calls declared as Call<Object> leave the shape of the reply, for example CmdPacket
 * strings, for the caller to parse.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsExpertInfo;
import cn.prinevel.model.ImsTechnologyInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 技术通: 技术供应(成果 cg)/需求(xq)、专家、企业和它们的收藏。
 */
public interface ITechnologyResource {
    /** 技术供应列表。type "cg"; region 行业; experttype 类型 */
    @GET("v1/technology/supply")
    Call<List<ImsTechnologyInfo>> FetchTechnologySupply(@Query("startrow") int startrow,
                                                        @Query("rowcount") int rowcount,
                                                        @Query("type") String type,
                                                        @Query("region") String region,
                                                        @Query("ssid") String ssid,
                                                        @Query("experttype") String experttype,
                                                        @Query("province") String province,
                                                        @Query("city") String city,
                                                        @Query("district") String district,
                                                        @Query("key") String key,
                                                        @Query("field") String field);

    /** 技术供应详情 */
    @GET("v1/technology/supply/{id}")
    Call<ImsTechnologyInfo> FetchTechnologyInfoSupply(@Path("id") String id);

    /** 技术需求详情 */
    @GET("v1/technology/demand/{id}")
    Call<ImsTechnologyInfo> FetchTechnologyInfo(@Path("id") String id);

    /** 收藏技术供应(type "cg") */
    @FormUrlEncoded
    @POST("v1/technology/supply/favorite")
    Call<Object> AddFavoriteTechnologySupply(@Field("ssid") String ssid,
                                             @Field("technologyid") String technologyid,
                                             @Field("type") String type);

    /** 收藏技术需求(type "xq") */
    @FormUrlEncoded
    @POST("v1/technology/demand/favorite")
    Call<Object> AddFavoriteTechnology(@Field("ssid") String ssid,
                                       @Field("technologyid") String technologyid,
                                       @Field("type") String type);

    /**
     * Removes a supply favorite. The id goes into the path as {technologyid}, unlike the add call,
     * which posts it as a form field together with type.
     */
    @DELETE("v1/technology/supply/favorite/{technologyid}")
    Call<Object> DeleteFavoriteTechnologySupply(@Path("technologyid") String technologyid,
                                                @Query("ssid") String ssid);

    /**
     * Demand counterpart of the call above, with the same shape but a path under
     * v1/technology/demand. It pairs with AddFavoriteTechnology, just as the supply delete pairs
     * with AddFavoriteTechnologySupply.
     */
    @DELETE("v1/technology/demand/favorite/{technologyid}")
    Call<Object> DeleteFavoriteTechnology(@Path("technologyid") String technologyid,
                                          @Query("ssid") String ssid);

    /** 专家库。field 领域; professionaltitle 职称; type 类型 */
    @GET("v1/expert")
    Call<List<ImsExpertInfo>> FetchExpert(@Query("startrow") long startrow,
                                          @Query("rowcount") long rowcount,
                                          @Query("field") String field,
                                          @Query("key") String key,
                                          @Query("professionaltitle") String professionaltitle,
                                          @Query("type") String type,
                                          @Query("province") String province,
                                          @Query("city") String city,
                                          @Query("district") String district);

    /** 企业列表, 每项为一个 CmdPacket 串(ImsCompany.parse) */
    @GET("v1/company")
    Call<Object> FetchCompany(@Query("startrow") int startrow,
                              @Query("rowcount") int rowcount,
                              @Query("key") String key,
                              @Query("industry") String industry,
                              @Query("province") String province,
                              @Query("city") String city);

    /**
     * Adds an expert favorite as a form POST. expertid is a long, so 42 is sent as expertid=42,
     * and no type field is sent, unlike the technology favorites.
     */
    @FormUrlEncoded
    @POST("v1/expert/favorite")
    Call<Object> AddFavoriteExpert(@Field("ssid") String ssid,
                                   @Field("expertid") long expertid);

    /**
     * The long expertid is written into the path, so 42 gives v1/expert/favorite/42, and ssid is
     * sent as a query parameter. FetchExpertInfo takes the expert id as a String, while this call
     * and AddFavoriteExpert take a long.
     */
    @DELETE("v1/expert/favorite/{expertid}")
    Call<Object> DeleteFavoriteExpert(@Path("expertid") long expertid,
                                      @Query("ssid") String ssid);

    /** 专家详情(按专家ID) */
    @GET("v1/expert/{expertid}")
    Call<ImsExpertInfo> FetchExpertInfo(@Path("expertid") String expertid);

    /** 专家详情(按专家的用户ID, 只知道用户时用) */
    @GET("v1/expert/user/{userid}")
    Call<ImsExpertInfo> FetchExpertInfoByUser(@Path("userid") long userid);

    /** 企业详情(按企业的用户ID), 回复同 FetchCompany 的一项(CmdPacket 串或 JSON 对象) */
    @GET("v1/company/{userid}")
    Call<Object> FetchCompanyInfo(@Path("userid") long userid);
}
