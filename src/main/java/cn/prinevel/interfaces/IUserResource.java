package cn.prinevel.interfaces;

import cn.prinevel.model.ImsLoginResult;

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
}
