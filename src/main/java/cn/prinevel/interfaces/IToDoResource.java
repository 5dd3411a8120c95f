package cn.prinevel.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service (UtilHttpRequest.getIToDoResource): 待办与通知。
 */
public interface IToDoResource {
    /**
     * 群发通知。member 为收件人 JSON 数组 [{"userid":..,"username":..}], 发件人由 ssid 确定。
     * 回复 {"ret":"ok"}。
     */
    @FormUrlEncoded
    @POST("v1/notice")
    Call<Object> SendNotice(@Field("ssid") String ssid,
                            @Field("member") String member,
                            @Field("title") String title,
                            @Field("content") String content);
}
