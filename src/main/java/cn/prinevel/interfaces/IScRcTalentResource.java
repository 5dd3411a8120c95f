/*
 * Declares Retrofit reads for an ImsRcTalent list filtered by type with int paging, and for one
 * record by id.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsRcTalent;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IScRcTalentResource {
    @GET("v1/rctalent")
    Call<List<ImsRcTalent>> FetchScRcTalent(@Query("type") String type,
                                             @Query("startrow") int startrow,
                                             @Query("rowcount") int rowcount);

    /**
     * The id string is percent-encoded into the path.
     */
    @GET("v1/rctalent/{id}")
    Call<ImsRcTalent> FetchScRcTalentDetails(@Path("id") String id);
}
