package cn.prinevel.interfaces;

import cn.prinevel.model.ImsGroupInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 群组。
 */
public interface IGroupResource {
    /**
     * 搜索我加入的群组: 群名称含 key 的, 按 startrow/rowcount 分页
     */
    @GET("v1/group/search")
    Call<List<ImsGroupInfo>> SearchGroup(@Query("key") String key,
                                         @Query("ssid") String ssid,
                                         @Query("startrow") int startrow,
                                         @Query("rowcount") int rowcount);

    /**
     * 搜索可加入的群组: 群名称含 key、我尚未加入的, 按 startrow/rowcount 分页
     */
    @GET("v1/group/search/new")
    Call<List<ImsGroupInfo>> SearchNewGroup(@Query("key") String key,
                                            @Query("ssid") String ssid,
                                            @Query("startrow") int startrow,
                                            @Query("rowcount") int rowcount);

    /**
     * 加入群组。回复 ret: ok / exist(已在群中)
     */
    @FormUrlEncoded
    @POST("v1/group/member")
    Call<Object> JoinGroup(@Field("ssid") String ssid,
                           @Field("groupid") long groupid);
}
