package cn.prinevel.interfaces;

import cn.prinevel.model.ImsMeeting;
import cn.prinevel.model.ImsMeetingTicket;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 会议服务。
 */
public interface IMeetingResource {
    /**
     * 会议列表。type 分类名称, time 截止时间档位 "0"-"4", price 免费/收费。
     */
    @GET("v1/meeting")
    Call<List<ImsMeeting>> FetchMeeting(@Query("startrow") long startrow,
                                        @Query("rowcount") long rowcount,
                                        @Query("type") String type,
                                        @Query("time") String time,
                                        @Query("price") String price,
                                        @Query("province") String province,
                                        @Query("city") String city,
                                        @Query("district") String district);

    /**
     * 会议详情(按 base_Id)。
     */
    @GET("v1/meeting/{id}")
    Call<ImsMeeting> FetchMeetingDetail(@Path("id") String id);

    /**
     * 我的会议: 当前用户(ssid)报名(持有门票)的会议, 开始时间晚的在前, 按 startrow/rowcount 分页
     */
    @GET("v1/mymeeting")
    Call<List<ImsMeeting>> FetchMyMeeting(@Query("ssid") String ssid,
                                          @Query("startrow") int startrow,
                                          @Query("rowcount") int rowcount);

    /**
     * 会议门票: 当前用户(ssid)的门票, 会议开始时间晚的在前, 按 startrow/rowcount 分页
     */
    @GET("v1/mymeeting/ticket")
    Call<List<ImsMeetingTicket>> FetchMeetingTicket(@Query("ssid") String ssid,
                                                    @Query("startrow") int startrow,
                                                    @Query("rowcount") int rowcount);
}
