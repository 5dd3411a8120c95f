package cn.prinevel.interfaces;

import cn.prinevel.model.ImsCloudFile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 文件(云空间)。
 */
public interface IDownFile {
    /**
     * 云空间: 当前用户(ssid)的文件, 新上传的在前, 按 startrow/rowcount 分页
     */
    @GET("v1/cloud/file")
    Call<List<ImsCloudFile>> FetchCloudFile(@Query("ssid") String ssid,
                                            @Query("startrow") int startrow,
                                            @Query("rowcount") int rowcount);
}
