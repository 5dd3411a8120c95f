/*
 * Declares two Retrofit reads returning unexecuted Calls: an ImsScEnvironment list filtered by
 * region and type with int paging, and one record by id.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsScEnvironment;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IScEnvironmentResource {
    @GET("v1/scenvironment/list")
    Call<List<ImsScEnvironment>> FetchScEnvironment(@Query("region") String region,
                                             @Query("type") String type,
                                             @Query("startrow") int startrow,
                                             @Query("rowcount") int rowcount);

    /**
     * A null id makes Retrofit throw while building the request.
     */
    @GET("v1/scenvironment/{id}")
    Call<ImsScEnvironment> FetchScEnvironmentDetails(@Path("id") String id);
}
