/*
 * Declares Retrofit endpoints under pingpay for charges, payments, redbag listings, catching a
 * redbag and limit checks, plus one charge call on a separate host. Each returns an unexecuted
 * Call with an untyped body. Primitive fields are always sent and cannot be omitted, while null
 * String fields are dropped.
 */
package cn.prinevel.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRedbagResource {

    /**
     * Thirteen form fields. friendid and groupid are longs and always present, so 0 still appears
     * as groupid=0.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/charge")
    Call<Object> GetCharge(@Field("money") int money,
                           @Field("ssid") String ssid,
                           @Field("title") String title,
                           @Field("state") int state,
                           @Field("orderid") String orderid,
                           @Field("content") String content,
                           @Field("channel") String channel,
                           @Field("ip") String ip,
                           @Field("friendid") long friendid,
                           @Field("groupid") long groupid,
                           @Field("count") int count,
                           @Field("remark") String remark,
                           @Field("nickname") String nickname);


    /**
     * The annotation holds an absolute URL, so Retrofit sends this request there and ignores the
     * base URL.
     */
    @FormUrlEncoded
    @POST("http://www.shop.example/Payment/OrderPayPingxxAPP")
    Call<Object> GetMoneyCharge(@Field("orderid") String orderid,
                           @Field("type") String type,
                           @Field("source") String source);

    /**
     * Shares most fields with GetCharge but has no ip and orders remark, count, friendid and
     * groupid differently, so arguments cannot be copied positionally between the two. Swapping
     * the int money and count would still compile.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/pay")
    Call<Object> GetPayCharge(@Field("money") int money,
                           @Field("ssid") String ssid,
                           @Field("title") String title,
                           @Field("state") int state,
                           @Field("orderid") String orderid,
                           @Field("content") String content,
                           @Field("channel") String channel,
                           @Field("remark") String remark,
                           @Field("count") int count,
                           @Field("friendid") long friendid,
                           @Field("groupid") long groupid,
                           @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("v1/pingpay")
    Call<Object> AddPayment(@Field("title") String title,
                           @Field("ssid") String ssid,
                           @Field("count") int count,
                           @Field("friendid") long friendid,
                           @Field("groupid") long groupid,
                           @Field("money") int money);

    @GET("v1/pingpay")
    Call<Object> FetchRedList(@Query("startrow") int startrow,
                              @Query("rowcount") int rowcount);

    /**
     * The int id is written into the path, so 7 gives v1/pingpay/7, with paging in the query.
     */
    @GET("v1/pingpay/{id}")
    Call<Object> FetchRedUserList(@Path("id") int id,
                                  @Query("startrow") int startrow,
                                  @Query("rowcount") int rowcount);

    @GET("v1/pingpay/count/{id}")
    Call<Object> FetchRedCount(@Path("id") int id);

    @FormUrlEncoded
    @POST("v1/pingpay/red")
    Call<Object> CatchRedbag(@Field("ssid") String ssid,
                           @Field("nickname") String nickname,
                           @Field("id") long id,
                           @Field("friendid") long friendid,
                           @Field("groupid") long groupid);

    @GET("v1/pingpay/limit")
    Call<Object> GetLimit(@Query("ssid") String ssid);

    /**
     * GetLimit uses the same path, and the two are told apart only by GET versus POST; money and
     * count go in the body.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/limit")
    Call<Object> JudgeLimit(@Field("ssid") String ssid,
                              @Field("money") int money,
                              @Field("count") int count);

}
