package cn.prinevel.interfaces;

import cn.prinevel.model.ImShowEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页: 显示开关和轮播广告。
 */
public interface IHomeResource {
    /** 首页显示属性, isshow==1 打开金融通 */
    @GET("v1/home/mainshow")
    Call<ImShowEntity> FetchMainShow(@Query("appid") String appId);

    /** 轮播广告: [{strType, strImage, strPacket, strTarget, mapParameters}] */
    @GET("v1/home/ad")
    Call<Object> HomeAdModelResource();
}
