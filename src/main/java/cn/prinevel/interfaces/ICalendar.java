package cn.prinevel.interfaces;

import cn.prinevel.model.ImsMeeting;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 项目日历。
 */
public interface ICalendar {
    /**
     * 开始时间在 year 年 month 月(1-12)的会议, 按开始时间先后, 按 startrow/rowcount 分页
     */
    @GET("v1/calendar/meeting")
    Call<List<ImsMeeting>> FetchCalendarMeeting(@Query("year") int year,
                                                @Query("month") int month,
                                                @Query("startrow") int startrow,
                                                @Query("rowcount") int rowcount);
}
