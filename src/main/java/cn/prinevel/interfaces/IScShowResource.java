/*
 * Declares Retrofit reads for an ImsScShow list filtered by type with int paging, and for one
 * record by id.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsScShow;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IScShowResource {
    @GET("v1/scshow")
    Call<List<ImsScShow>> FetchScShow(@Query("type") String type,
                                             @Query("startrow") int startrow,
                                             @Query("rowcount") int rowcount);

    /**
     * A null id throws instead of issuing a request.
     */
    @GET("v1/scshow/{id}")
    Call<ImsScShow> FetchScShowDetails(@Path("id") String id);
}
