/*
 * Declares the Retrofit endpoints for news lists, details and searches, news and policy alerts,
 * favorites and a password change. Retrofit builds each request from the annotations against the
 * configured base URL: @Query values go into the URL, @Path values fill the template, and @Field
 * values form a url-encoded body. Each method returns an unexecuted Call, which does nothing until
 * execute() or enqueue() is invoked and runs only once, so a retry needs clone(). Methods typed
 * Call<Object> leave the body shape to the converter, so callers inspect it at runtime; the rest
 * bind it to the model classes.
 */
package cn.prinevel.interfaces;

import cn.prinevel.model.ImsNews;
import cn.prinevel.model.ImsNewsAlert;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsZcNews;
import cn.prinevel.model.NewsDetailsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An instance comes from Retrofit.create. Method names matter only to Java callers; the request is
 * defined wholly by the annotations.
 */
public interface INewsResource {
    /**
     * Both arguments are primitives, so both are always sent; FetchTopNews(0, 20) requests
     * v1/news/topnews?startrow=0&rowcount=20.
     */
    @GET("v1/news/topnews")
    Call<Object> FetchTopNews(@Query("startrow") int startrow,
                              @Query("rowcount") int rowcount);

    /**
     * Retrofit leaves a null String filter out of the query string, so passing null omits that
     * filter. An empty string is still sent as an empty value, and the int paging values are
     * always present.
     */
    @GET("v1/news/typenews")
    Call<List<ImsNews>> FetchTypeNews(@Query("newstype") String newstype,
                                      @Query("type") String type,
                                      @Query("place") String place,
                                      @Query("department") String department,
                                      @Query("province") String province,
                                      @Query("city") String city,
                                      @Query("district") String district,
                                      @Query("startrow") int startrow,
                                      @Query("rowcount") int rowcount,
                                      @Query("ssid") String ssid,
                                      @Query("field") String field);

    /**
     * Takes the same eleven leading arguments as FetchTypeNews, in the same order, then adds
     * subordinateType and title on the zcrelation subpath.
     */
    @GET("v1/news/typenews/zcrelation")
    Call<List<ImsNews>> FetchRelationTypeNews(@Query("newstype") String newstype,
                                              @Query("type") String type,
                                              @Query("place") String place,
                                              @Query("department") String department,
                                              @Query("province") String province,
                                              @Query("city") String city,
                                              @Query("district") String district,
                                              @Query("startrow") int startrow,
                                              @Query("rowcount") int rowcount,
                                              @Query("ssid") String ssid,
                                              @Query("field") String field,
                                              @Query("subordinateType") String subordinateType,
                                              @Query("title") String title
    );

    /**
     * Has the same filters as FetchTypeNews, but ssid comes first and there is no field argument.
     * Arguments copied from a FetchTypeNews call must be reordered, because swapped String
     * arguments still compile.
     */
    @GET("v1/news/top")
    Call<List<ImsNews>> FetchNewsRecommend(@Query("ssid") String ssid,
                                           @Query("newstype") String newstype,
                                           @Query("type") String type,
                                           @Query("place") String place,
                                           @Query("department") String department,
                                           @Query("province") String province,
                                           @Query("city") String city,
                                           @Query("district") String district,
                                           @Query("startrow") int startrow,
                                           @Query("rowcount") int rowcount);

    /**
     * Takes no arguments, so every call issues the identical bare request.
     */
    @GET("v1/news/mainpage")
    Call<List<ImsNews>> FetchMainPageNews();

    /**
     * Has the same parameter list and order as FetchTypeNews and differs only in the read path.
     */
    @GET("v1/news/read")
    Call<List<ImsNews>> FetchTypeNewsRead(@Query("newstype") String newstype,
                                          @Query("type") String type,
                                          @Query("place") String place,
                                          @Query("department") String department,
                                          @Query("province") String province,
                                          @Query("city") String city,
                                          @Query("district") String district,
                                          @Query("startrow") int startrow,
                                          @Query("rowcount") int rowcount,
                                          @Query("ssid") String ssid,
                                          @Query("field") String field);

    /**
     * The id is percent-encoded into the path. A null id makes Retrofit throw while building the
     * request, whereas a null ssid is simply omitted.
     */
    @GET("v1/news/read/{id}")
    Call<ImsNews> FetchNewsDetailsRead(@Path("id") String id,
                                       @Query("ssid") String ssid);

    /**
     * Unlike the read variant, this method also sends type and binds the body to NewsDetailsEntity
     * instead of ImsNews.
     */
    @GET("v1/news/{id}")
    Call<NewsDetailsEntity> FetchNewsDetails(@Path("id") String id,
                                             @Query("ssid") String ssid,
                                             @Query("type") String type);

    @GET("v1/news/web/{id}")
    Call<Object> FetchWebNewsDetails(@Path("id") String id,
                                     @Query("ssid") String ssid);

    @GET("v2/news/search")
    Call<Object> SearchTypeNews(@Query("startrow") int startrow,
                                @Query("rowcount") int rowcount,
                                @Query("key") String key,
                                @Query("newstype") String newstype);

    /**
     * Has the same arguments and order as SearchTypeNews and differs only by path, so calling the
     * wrong one compiles without complaint.
     */
    @GET("v2/news/searchInterpretation")
    Call<Object> SearchInterpretation(@Query("startrow") int startrow,
                                @Query("rowcount") int rowcount,
                                @Query("key") String key,
                                @Query("newstype") String newstype);

    /**
     * Whatever the Java parameter is called, the value goes out under the query key type, the only
     * key this request carries.
     */
    @GET("v2/userSearch")
    Call<Object> SearchUser(@Query("type") String ssid);

    /**
     * Sends no ssid, only newstype and the two int paging values.
     */
    @GET("v1/zcnews")
    Call<List<ImsZcNews>> FetchZcNews(@Query("newstype") String newstype,
                                      @Query("startrow") int startrow,
                                      @Query("rowcount") int rowcount);

    /**
     * The id is the only input, and a null id throws before any request is made.
     */
    @GET("v1/zcnews/{id}")
    Call<ImsZcNews> FetchZcNewsDetails(@Path("id") String id);

    @GET("v1/newsalert/recommend")
    Call<List<ImsNewsAlert>> FetchNewsAlertRecommend();

    /**
     * AddNewsAlert posts to this same path, and the two are told apart only by GET versus POST.
     */
    @GET("v1/newsalert")
    Call<List<ImsNewsAlert>> FetchNewsAlert(@Query("ssid") String ssid);

    /**
     * ssid travels in the URL query, while the six location fields go in the form body and null
     * ones are left out. The response is bound to a list of ImsNewsAlert.
     */
    @FormUrlEncoded
    @POST("v1/newsalert")
    Call<List<ImsNewsAlert>> AddNewsAlert(@Query("ssid") String ssid,
                                          @Field("type") String type,
                                          @Field("place") String place,
                                          @Field("department") String department,
                                          @Field("province") String province,
                                          @Field("city") String city,
                                          @Field("district") String district);

    /**
     * Splits the arguments between URL and body exactly as AddNewsAlert does, but posts to the add
     * subpath and leaves the response untyped.
     */
    @FormUrlEncoded
    @POST("v1/newsalert/add")
    Call<Object> AddNewsAlertHome(@Query("ssid") String ssid,
                                  @Field("type") String type,
                                  @Field("place") String place,
                                  @Field("department") String department,
                                  @Field("province") String province,
                                  @Field("city") String city,
                                  @Field("district") String district);

    @DELETE("v1/newsalert/{szAlertID}")
    Call<Object> DeleteNewsAlert(@Path("szAlertID") String szAlertID,
                                 @Query("ssid") String ssid);

    @GET("v1/policyalert/recommend")
    Call<Object> FetchProjectAlertRecommend();

    @GET("v1/policyalert")
    Call<Object> FetchProjectAlert(@Query("ssid") String ssid);

    @GET("v1/policyalert/type")
    Call<Object> GetPolicyType(@Query("ssid") String ssid);

    @GET("v1/policyalert/type/search")
    Call<Object> GetSearchPolicyList(@Query("ssid") String ssid,
                                     @Query("title") String title);

    /**
     * centralid and localid are independent query values, and either one is dropped from the URL
     * when null.
     */
    @GET("v1/policyalert/type/list")
    Call<Object> GetPolicyList(@Query("ssid") String ssid,
                               @Query("centralid") String centralid,
                               @Query("localid") String localid);

    /**
     * Paging here is String, not int, so it can be null and then vanishes from the query. A caller
     * holding ints converts them first, for example String.valueOf(10) gives "10".
     */
    @GET("v1/policyalert/policy/{ulPolicyID}")
    Call<Object> GetPolicyNewsList(@Path("ulPolicyID") String ulPolicyID,
                                   @Query("ssid") String ssid,
                                   @Query("startrow") String startrow,
                                   @Query("rowcount") String rowcount,
                                   @Query("policy") String policy);

    /**
     * All three values, ssid included, go in the form body, unlike AddNewsAlert, which puts ssid
     * in the URL.
     */
    @FormUrlEncoded
    @POST("v1/policyalert")
    Call<Object> AddPolicyAlert(@Field("ssid") String ssid,
                                @Field("title") String title,
                                @Field("policyid") String policyid);

    @FormUrlEncoded
    @POST("v1/news/favorite/read")
    Call<Object> AddReadFavorites(@Field("ssid") String ssid,
                                  @Field("newsid") String newsid);

    /**
     * AddFavorites posts to this same path but adds a type field. This variant sends no type at
     * all.
     */
    @FormUrlEncoded
    @POST("v1/news/favorite")
    Call<Object> AddFavorite(@Field("ssid") String ssid, @Field("newsid") String newsid);

    @DELETE("v1/policyalert/{szAlertID}")
    Call<Object> DeletePolicyAlert(@Path("szAlertID") String szAlertID, @Query("ssid") String ssid);

    @PUT("v2/user")
    @FormUrlEncoded
    Call<Object> UpdatePasswd(@Field("ssid") String ssid,
                              @Field("oldpwd") String oldpwd,
                              @Field("newpwd") String newpwd);

    /**
     * Paging is passed as Strings, as in the other favorite and alert list calls.
     */
    @GET("v1/news/favorite")
    Call<List<ImsNews>> GetFavoriteNewsList(@Query("ssid") String ssid,
                                            @Query("startrow") String startrow,
                                            @Query("rowcount") String rowcount);

    @GET("v1/news/favorite/read")
    Call<List<ImsNews>> GetFavoriteInterpretationNewsList(@Query("ssid") String ssid,
                                            @Query("startrow") String startrow,
                                            @Query("rowcount") String rowcount);

    /**
     * alertid fills the path segment, while ssid and the String paging values go in the query.
     */
    @GET("v1/news/newsalert/list/{alertid}")
    Call<List<ImsNews>> GetMyNewsAlertList(@Path("alertid") String alertid,
                                           @Query("ssid") String ssid,
                                           @Query("startrow") String startrow,
                                           @Query("rowcount") String rowcount);

    /**
     * Carries no body; the only input is the ssid query value.
     */
    @DELETE("v1/news/favorite/all")
    Call<Object> DeleteMyFavouriteNews(@Query("ssid") String ssid);

    @DELETE("v1/news/favorite/read/all")
    Call<Object> DeleteMyFavouriteRead(@Query("ssid") String ssid);

    @DELETE("v1/favorite/{ulFavouriteID}")
    Call<Object> DeleteMyFavourite(@Path("ulFavouriteID") String ulFavouriteID,
                                 @Query("ssid") String ssid);

    /**
     * The Java parameter is named ulFavouriteID, but Retrofit binds by the annotation, so the
     * value fills the {id} placeholder.
     */
    @DELETE("v1/sysFavorite/{id}")
    Call<Object> DeleteMyFavouriteInterpretation(@Path("id") String ulFavouriteID,
                                   @Query("ssid") String ssid);

    /**
     * Shares its path prefix with GetMyNewsAlertList but has no alertid segment and sends no ssid.
     */
    @GET("v1/news/newsalert/list")
    Call<List<ImsNews>> GetNewsRecommendList(@Query("startrow") String startrow,
                                           @Query("rowcount") String rowcount,
                                           @Query("type") String type,
                                           @Query("place") String place,
                                           @Query("department") String department,
                                           @Query("province") String province,
                                           @Query("city") String city,
                                           @Query("district") String district);

    /**
     * Same path as AddFavorite, with an extra type field in the body.
     */
    @FormUrlEncoded
    @POST("v1/news/favorite")
    Call<Object> AddFavorites(@Field("ssid") String ssid, @Field("newsid") String newsid,
                             @Field("type") String type);

    /**
     * With no leading slash and no version prefix, the path resolves relative to the base URL.
     * keyword is marked encoded, so Retrofit does not escape it again and the caller must pass an
     * already form-encoded value. index and size are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("Search/SearchService")
    Call<ImsNewsWeb> SearchTypeNewses(@Field("type") String type,
                                      @Field("field") String field,
                                      @Field(value = "keyword", encoded = true) String keyword,
                                      @Field("highlightTag") String highlightTag,
                                      @Field("index") int index,
                                      @Field("size") int size);

    /**
     * newsid is a long written as decimal text, so 123L becomes newsid=123.
     */
    @FormUrlEncoded
    @POST("v1/favoriteinterpretation")
    Call<Object> AddFavoriteIteinterpretation(@Field("ssid") String ssid, @Field("newsid") long newsid);

}
