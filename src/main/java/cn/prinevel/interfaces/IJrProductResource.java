/*
 * Retrofit declarations for financial products: a filtered, paged list and a detail fetch by id.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsJrProduct;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 金融产品。筛选值为界面上的标签文字, null 的筛选不发送。
 */
public interface IJrProductResource {
    /**
     * Label text such as Chinese filter words is URL-encoded by Retrofit as query values. startrow
     * and rowcount are ints and are therefore always present.
     */
    @GET("v1/jrproduct")
    Call<List<ImsJrProduct>> FetchJrProduct(@Query("loanType") String loanType,
                                            @Query("guaranteeType") String guaranteeType,
                                            @Query("loanDeadline") String loanDeadline,
                                            @Query("loanAmount") String loanAmount,
                                            @Query("startrow") int startrow,
                                            @Query("rowcount") int rowcount);

    /**
     * For example, id "12" requests v1/jrproduct/12 relative to the base URL.
     */
    @GET("v1/jrproduct/{id}")
    Call<ImsJrProduct> FetchJrProductDetails(@Path("id") String id);
}
