package cn.prinevel.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 直播。
 */
public interface ILivePlaying {
    /** 直播列表, 每项为一个 CmdPacket 串(LiveListEntity.parse) */
    @GET("v1/live")
    Call<Object> FetchLiveList(@Query("ssid") String ssid);
}
