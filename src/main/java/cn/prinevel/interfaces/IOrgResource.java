/*
 * Declares Retrofit endpoints for corporation search, the zwt concern and markanalysis features,
 * government info, messaging, and org manager and notice search. Each method yields an unexecuted
 * Call whose query, path and form values Retrofit builds from the annotations against the
 * configured base URL. Most bodies are left as Object for callers to inspect at runtime; only the
 * two org searches bind to model lists.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsSysMsg;
import cn.prinevel.model.ImsUserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IOrgResource {
    /**
     * The key comes from the annotation, so corpName is sent as corpname. Null String filters are
     * dropped, and the int paging values are always sent.
     */
    @GET("v2/corporation/search")
    Call<Object> FetchCorporation(@Query("startrow") int startrow,
                                   @Query("rowcount") int rowcount,
                                    @Query("corpname") String corpName,
                                    @Query("industry") String industry,
                                    @Query("province") String province,
                                    @Query("city") String city,
                                    @Query("region") String region);

    /**
     * Paging comes last here, whereas FetchCorporation puts it first, so positional arguments
     * differ between the two.
     */
    @GET("v1/zwt/myconcern/list")
    Call<Object> FetchDecisionList(@Query("ssid") String ssid,
                                   @Query("province") String province,
                                   @Query("type") String type,
                                   @Query("search") String search,
                                   @Query("startrow") int startrow,
                                   @Query("rowcount") int rowcount);

    @GET("v2/zwt/markanalysis/category")
    Call<Object> FetchCategory();

    @GET("v2/user/govinfo")
    Call<Object> FetchGovInfo(@Query("ssid") String ssid);

    @GET("v2/zwt/markanalysis/info")
    Call<Object> FetchInfo(@Query("categoryid") String categoryid);

    /**
     * time is an int and always sent, so 0 still yields time=0, while each null String filter is
     * dropped.
     */
    @GET("v2/zwt/markanalysis/markvalue")
    Call<Object> FetchMarkValue(@Query("categoryid") String categoryid,
                                @Query("areaid") String areaid,
                                @Query("keywordid") String keywordid,
                                @Query("time") int time,
                                @Query("province") String province,
                                @Query("city") String city);

    /**
     * AddKeyword here and AddKeyWord below differ only in letter case, yet they post to different
     * paths with different fields. This one also sends a numeric type as decimal text.
     */
    @FormUrlEncoded
    @POST("v2/zwt/markanalysis/keyword")
    Call<Object> AddKeyword(@Field("ssid") String ssid,
                           @Field("type") long type,
                           @Field("keyword") String keyword);

    /**
     * All six values go into the form body, and any null one is omitted.
     */
    @FormUrlEncoded
    @POST("v1/zwt/myconcern")
    Call<Object> AddMyConcern(@Field("ssid") String ssid,
                              @Field("keys") String keys,
                              @Field("province") String province,
                              @Field("systemid") String systemid,
                              @Field("rank") String rank,
                              @Field("office") String office);

    @GET("v1/zwt/myconcern")
    Call<Object> FetchMyConcern(@Query("ssid") String ssid);

    /**
     * ids is one query value, sent exactly as given apart from URL encoding; Retrofit does not
     * split or join it.
     */
    @GET("v1/zwt/myconcern/keyword")
    Call<Object> FetchConcernKeyword(@Query("ids") String ids);

    @GET("v1/zwt/myconcern/system")
    Call<Object> FetchConcernSystem(@Query("province") String province);

    @GET("v1/zwt/myconcern/rank")
    Call<Object> FetchConcernRank(@Query("systemid") String systemid);

    /**
     * title and message travel in the form body, and Retrofit form-encodes them, so the caller
     * does no escaping.
     */
    @FormUrlEncoded
    @POST("v2/webservice/zwt/sendmsg")
    Call<Object> Sendmsg(@Field("ssid") String ssid,
                         @Field("touserid") String touserid,
                         @Field("title") String title,
                         @Field("message") String message);

    /**
     * Sends only ssid and keyword, on the v1 myconcern path rather than the v2 markanalysis one.
     */
    @FormUrlEncoded
    @POST("v1/zwt/myconcern/keyword")
    Call<Object> AddKeyWord(@Field("ssid") String ssid, @Field("keyword") String keyword);

    /**
     * 搜索机构管理员: 姓名、昵称、用户名或所在机构含 key 的机构管理员, 按 startrow/rowcount 分页
     */
    @GET("v1/org/manager/search")
    Call<List<ImsUserInfo>> SearchOrgManager(@Query("key") String key,
                                             @Query("ssid") String ssid,
                                             @Query("startrow") int startrow,
                                             @Query("rowcount") int rowcount);

    /**
     * 搜索机构通知: 标题或简介含 key 的通知, 按 startrow/rowcount 分页
     */
    @GET("v1/org/notice/search")
    Call<List<ImsSysMsg>> SearchOrgNotice(@Query("key") String key,
                                          @Query("ssid") String ssid,
                                          @Query("startrow") int startrow,
                                          @Query("rowcount") int rowcount);

}
