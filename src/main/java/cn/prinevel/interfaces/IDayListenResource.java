package cn.prinevel.interfaces;

import cn.prinevel.model.ImsEverydayListen;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 每日一听。
 */
public interface IDayListenResource {
    /**
     * 搜索每日一听: 标题含 key 的条目, 按 startrow/rowcount 分页
     */
    @GET("v1/daylisten/search")
    Call<List<ImsEverydayListen>> SearchDayListen(@Query("key") String key,
                                                  @Query("startrow") int startrow,
                                                  @Query("rowcount") int rowcount);
}
