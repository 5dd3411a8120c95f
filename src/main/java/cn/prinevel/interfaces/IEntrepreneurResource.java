package cn.prinevel.interfaces;

import cn.prinevel.model.EntrepreneurAreaListEntity;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.model.EntrepreneurTypeListEntity;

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
 * 双创: 融资项目、双创载体、在线课堂、字典和收藏。
 */
public interface IEntrepreneurResource {
    /** 融资需求(项目)列表。projectAreaId 项目领域(XMIndustry), projectPeriodId 融资阶段(XMFinanceStep) */
    @GET("v1/entrepreneur/finance")
    Call<List<EntrepreneurFinanceListEntity>> FetchEntrepreneurFinanceList(@Query("startrow") int startrow,
                                                                          @Query("rowcount") int rowcount,
                                                                          @Query("province") String province,
                                                                          @Query("city") String city,
                                                                          @Query("district") String district,
                                                                          @Query("projectAreaId") String projectAreaId,
                                                                          @Query("scale") String scale,
                                                                          @Query("financeType") String financeType,
                                                                          @Query("projectPeriodId") String projectPeriodId,
                                                                          @Query("key") String key);

    /** 双创载体(空间)列表, 各 Id 来自 CB/CC/CD/CE 字典 */
    @GET("v1/entrepreneur/space")
    Call<List<EntrepreneurAreaListEntity>> FetchEntrepreneurAreaList(@Query("startrow") int startrow,
                                                                    @Query("rowcount") int rowcount,
                                                                    @Query("province") String province,
                                                                    @Query("city") String city,
                                                                    @Query("district") String district,
                                                                    @Query("region") String region,
                                                                    @Query("spaceTypeId") String spaceTypeId,
                                                                    @Query("spaceSizeId") String spaceSizeId,
                                                                    @Query("baseServiceTypeId") String baseServiceTypeId,
                                                                    @Query("addServiceTypeId") String addServiceTypeId);

    /** 字典: XMFinanceStep, XMIndustry, CB, CC, CD, CE, ZXKC */
    @GET("v1/entrepreneur/kindtype")
    Call<List<EntrepreneurTypeListEntity>> FetchEntrepreneurKindType(@Query("codeId") String codeId);

    /** 在线课堂。costId: "1" 免费, "2" 收费 */
    @GET("v1/entrepreneur/mooc")
    Call<List<EntrepreneurMoocsListEntity>> FetchEntrepreneurMoocList(@Query("startrow") int startrow,
                                                                     @Query("rowcount") int rowcount,
                                                                     @Query("moocTypeId") String moocTypeId,
                                                                     @Query("costId") String costId,
                                                                     @Query("key") String key);

    /** 融资需求详情 */
    @GET("v1/entrepreneur/finance/{id}")
    Call<EntrepreneurFinanceListEntity> FetchFinancing(@Path("id") String id,
                                                       @Query("ssid") String ssid);

    /** 融资项目图片, 每项为一个 CmdPacket 串(属性 img) */
    @GET("v1/entrepreneur/finance/{id}/image")
    Call<Object> FetchFinancingImage(@Path("id") String id);

    /** 收藏。category: xmstartup, mooc, jsEquipment。回复 ret: ok / exist */
    @FormUrlEncoded
    @POST("v1/entrepreneur/favorite")
    Call<Object> AddFavorite(@Field("id") String id,
                             @Field("category") String category,
                             @Field("ssid") String ssid);

    /** 取消收藏(按被收藏项的 id)。回复 ret: ok */
    @DELETE("v1/entrepreneur/favorite/{id}")
    Call<Object> DelFavorite(@Path("id") String id,
                             @Query("ssid") String ssid);

    /** 双创载体(空间)详情(按 spaceId) */
    @GET("v1/entrepreneur/space/{id}")
    Call<EntrepreneurAreaListEntity> FetchEntrepreneurAreaDetail(@Path("id") String id);

    /** 在线课堂详情(按 base_Id) */
    @GET("v1/entrepreneur/mooc/{id}")
    Call<EntrepreneurMoocsListEntity> FetchEntrepreneurMoocDetail(@Path("id") String id);
}
