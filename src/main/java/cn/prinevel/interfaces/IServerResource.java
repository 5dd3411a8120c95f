package cn.prinevel.interfaces;

import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.model.ServerSendMsgEntity;
import cn.prinevel.model.ServerTypeListEntity;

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
 * 服务通: 服务产品、服务机构、服务需求、服务类型、收藏和订单评价。
 */
public interface IServerResource {
    /**
     * 服务产品列表。sort: "" 综合, 3/4 好评率升/降, 5/6 对接量升/降, 7 猜你喜欢, 8 热门;
     * kind1/kind2 一/二级服务类型; recommend "1" 只要首页推荐的。
     */
    @GET("v1/fwt/service")
    Call<List<ServerListEntity>> FetchFwtservice(@Query("startrow") int startrow,
                                                 @Query("rowcount") int rowcount,
                                                 @Query("sort") String sort,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("district") String district,
                                                 @Query("kind1") String kind1,
                                                 @Query("kind2") String kind2,
                                                 @Query("key") String key,
                                                 @Query("agencyId") String agencyId,
                                                 @Query("recommend") String recommend);

    /** 服务机构列表 */
    @GET("v1/fwt/agency")
    Call<List<ServerOrgEntity>> FetchFwtagency(@Query("startrow") int startrow,
                                               @Query("rowcount") int rowcount,
                                               @Query("sort") String sort,
                                               @Query("province") String province,
                                               @Query("city") String city,
                                               @Query("district") String district,
                                               @Query("kind1") String kind1,
                                               @Query("key") String key);

    /** 服务需求列表, 每项为一个 CmdPacket 串(ServerNeedListEntity.parse)。city 不带"市" */
    @GET("v1/fwt/demand")
    Call<Object> FetchFwtdemand(@Query("startrow") int startrow,
                                @Query("rowcount") int rowcount,
                                @Query("sort") String sort,
                                @Query("city") String city,
                                @Query("kind1") String kind1,
                                @Query("kind2") String kind2,
                                @Query("key") String key);

    /** 服务类型树(code=FWJGLX) */
    @GET("v1/fwt/servicekind")
    Call<List<ServerTypeListEntity>> FetchFwtservicekind(@Query("code") String code);

    /** 服务产品详情 */
    @GET("v1/fwt/service/{id}")
    Call<ServerListEntity> FetchFwtserviceId(@Path("id") String id,
                                             @Query("ssid") String ssid);

    /** 收藏。category: service, agency。回复 ret: ok / exist */
    @FormUrlEncoded
    @POST("v1/fwt/favorite")
    Call<Object> AddFavorite(@Field("id") String id,
                             @Field("category") String category,
                             @Field("ssid") String ssid);

    /** 取消收藏(按被收藏项的 id)。回复 ret: ok */
    @DELETE("v1/fwt/favorite/{id}")
    Call<Object> DeleteFavorite(@Path("id") String id,
                                @Query("ssid") String ssid);

    /** 订单评价(分数为 "0"-"5")。回复 ret: ok / exist(已评价) */
    @FormUrlEncoded
    @POST("v1/fwt/order/evaluate")
    Call<Object> EvaluateOrder(@Field("ssid") String ssid,
                               @Field("orderId") String orderId,
                               @Field("serviceScore") String serviceScore,
                               @Field("attitudeScore") String attitudeScore,
                               @Field("serviceComment") String serviceComment,
                               @Field("deliveryScore") String deliveryScore,
                               @Field("platformComment") String platformComment);

    /** 订单的评价详情 */
    @GET("v1/fwt/order/{orderId}/evaluation")
    Call<ServerListEntity> FetchEvaluationDetail(@Path("orderId") String orderId,
                                                 @Query("ssid") String ssid);

    /** 服务机构详情; isCollection 由 ssid 对应的用户是否收藏了它得出 */
    @GET("v1/fwt/agency/{id}")
    Call<ServerOrgEntity> FetchFwtagencyId(@Path("id") String id,
                                           @Query("ssid") String ssid);

    /** 一个服务产品的评价(新的在前), 按 startrow/rowcount 分页 */
    @GET("v1/fwt/service/{id}/evaluation")
    Call<List<ServerListEntity.OrderComment>> FetchServiceEvaluation(@Path("id") String id,
                                                                     @Query("startrow") int startrow,
                                                                     @Query("rowcount") int rowcount);

    /** 当前用户(ssid)发给服务机构的消息(新的在前), 按 startrow/rowcount 分页 */
    @GET("v1/fwt/message")
    Call<List<ServerSendMsgEntity>> FetchServerMsg(@Query("ssid") String ssid,
                                                   @Query("startrow") int startrow,
                                                   @Query("rowcount") int rowcount);

    /** 给服务机构发消息。agencyIds: 机构ID, 逗号分隔。回复 ret: ok */
    @FormUrlEncoded
    @POST("v1/fwt/message")
    Call<Object> SendServerMsg(@Field("ssid") String ssid,
                               @Field("agencyIds") String agencyIds,
                               @Field("title") String title,
                               @Field("content") String content,
                               @Field("url") String url);
}
