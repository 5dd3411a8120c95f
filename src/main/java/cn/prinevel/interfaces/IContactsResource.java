package cn.prinevel.interfaces;

import cn.prinevel.model.ImsUserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 联系人(好友)。
 */
public interface IContactsResource {
    /**
     * 搜索我的好友: 昵称、真实姓名或用户名含 key 的好友, 按 startrow/rowcount 分页
     */
    @GET("v1/contacts/friend/search")
    Call<List<ImsUserInfo>> SearchFriend(@Query("key") String key,
                                         @Query("ssid") String ssid,
                                         @Query("startrow") int startrow,
                                         @Query("rowcount") int rowcount);

    /**
     * 搜索可添加的用户: 昵称、真实姓名、用户名或手机号含 key 的用户(不含自己), 按 startrow/rowcount 分页
     */
    @GET("v1/contacts/user/search")
    Call<List<ImsUserInfo>> SearchUser(@Query("key") String key,
                                       @Query("ssid") String ssid,
                                       @Query("startrow") int startrow,
                                       @Query("rowcount") int rowcount);

    /**
     * 添加好友(发出好友邀请)。回复 ret: ok / exist(已是好友或已邀请)
     */
    @FormUrlEncoded
    @POST("v1/contacts/friend")
    Call<Object> AddFriend(@Field("ssid") String ssid,
                           @Field("userid") long userid);

    /**
     * 我的好友(全部), 按 startrow/rowcount 分页
     */
    @GET("v1/contacts/friend")
    Call<List<ImsUserInfo>> FetchFriend(@Query("ssid") String ssid,
                                        @Query("startrow") int startrow,
                                        @Query("rowcount") int rowcount);
}
