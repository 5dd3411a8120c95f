/*
 * Retrofit declarations for large instruments: a filtered, paged list and a detail lookup by
 * baseId.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.Equipment;
import cn.prinevel.model.EquipmentDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 大型仪器。leaseState: "1" 已出租, "0" 未出租, "" 全部。
 */
public interface IEquipmentResourse {
    /**
     * Every filter is a query parameter, and Retrofit omits any whose value is null. An empty
     * string, such as leaseState "" for all, is still sent, with an empty value.
     */
    @GET("v1/equipment")
    Call<List<Equipment>> FetchEquipment(@Query("startrow") int startrow,
                                         @Query("rowcount") int rowcount,
                                         @Query("serviceField") String serviceField,
                                         @Query("classify") String classify,
                                         @Query("nowState") String nowState,
                                         @Query("leaseState") String leaseState,
                                         @Query("province") String province,
                                         @Query("city") String city,
                                         @Query("district") String district,
                                         @Query("title") String title);

    /**
     * baseId is percent-encoded by Retrofit and placed into the path, for example "abc" gives
     * v1/equipment/abc, while ssid is sent as a query parameter.
     */
    @GET("v1/equipment/{baseId}")
    Call<EquipmentDetail> FetchEquipmentDetail(@Path("baseId") String baseId,
                                               @Query("ssid") String ssid);
}
