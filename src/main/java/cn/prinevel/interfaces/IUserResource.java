package cn.prinevel.interfaces;

import cn.prinevel.model.ImsLoginResult;
import cn.prinevel.model.ImsUserInfoCard;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户。
 */
public interface IUserResource {
    /** 登录: 成功时 ret="ok", 带会话ID和用户信息 */
    @FormUrlEncoded
    @POST("v1/user/login")
    Call<ImsLoginResult> Login(@Field("username") String username,
                               @Field("password") String password);

    /**
     * 保存当前用户(ssid)的名片: 姓名、公司、职位、公司类别(行业)、公司地址, publics 1 公开 / 0 私密。
     * 回复保存后的名片, 其中 imsUserInfo 为更新后的用户信息(m_szRealName、m_szCompany、m_szPosition、
     * m_szIndustry、m_szCompanyAdd 已改为新值)。
     */
    @FormUrlEncoded
    @POST("v1/user/card")
    Call<ImsUserInfoCard> SaveUserCard(@Field("ssid") String ssid,
                                       @Field("realname") String realname,
                                       @Field("company") String company,
                                       @Field("position") String position,
                                       @Field("industry") String industry,
                                       @Field("companyAddress") String companyAddress,
                                       @Field("publics") long publics);
}
