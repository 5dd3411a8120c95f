/*
 * Declares one Retrofit call that fetches the filter entries of a dictionary code.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.Filter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 字典筛选项(大型仪器: JSYQFL 分类, JSYQXZ 状态, JSFWLY 服务领域)。
 */
public interface ISpecialResource {
    /**
     * A null parentId is left out of the query by Retrofit, so only code is sent.
     */
    @GET("v1/special/filter")
    Call<List<Filter>> FetchFilterList(@Query("code") String code,
                                       @Query("parentId") String parentId);
}
