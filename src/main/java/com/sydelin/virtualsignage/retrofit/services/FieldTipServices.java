/*
 * Retrofit interface for the field tip endpoints: two paged feeds (one for a refuge, one
 * nationwide), two multipart uploads of a new tip, helpful and inappropriate votes, and a request
 * for a unique id. GET calls put every argument in the URL query, and Retrofit drops a parameter
 * whose boxed argument, such as Integer refugeId or page, is null. The primitive int parameters
 * projectId and yesNo cannot be null, so they are always sent.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.FieldTipsResponse;
import com.sydelin.virtualsignage.retrofit.response.InAppropriateResponse;
import com.sydelin.virtualsignage.retrofit.response.MyFieldTipUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.response.NewFieldTipResponse;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each method returns an unexecuted Retrofit Call. Nothing reaches the network until the caller
 * runs execute or enqueue on it, and each Call can run only once.
 */
public interface FieldTipServices {

    /**
     * gets the current list of visible fieldTips
     */
    @GET("fieldtips/get-all-field-tips")
    Call<FieldTipsResponse> getFieldTips(@Query("refugeid") Integer refugeId,
                                         @Query("page") Integer page,
                                         @Query("time") String time,
                                         @Query("lat") String latitude,
                                         @Query("lon") String longitude,
                                         @Query("token") String token,
                                         @Query("order") String order,
                                         @Query("language") String languageCode);


    /**
     * gets the national wide field tips feed
     */
    @GET("fieldtips/get-national-wide-field-tips")
    Call<FieldTipsResponse> getFieldTipsFeed(@Query("page") Integer page,
                                             @Query("time") String time,
                                             @Query("lat") String latitude,
                                             @Query("lon") String longitude,
                                             @Query("token") String token,
                                             @Query("order") String order,
                                             @Query("language") String languageCode);


    /**
     * Sends a new fieldTip to the server
     */
    @Multipart
    @POST("fieldtips/new-field-tip")
    Call<NewFieldTipResponse> addNewFieldTip(@Part("refugeid") RequestBody refugeId,
                                             @Part("lat") RequestBody latitude,
                                             @Part("lon") RequestBody longitude,
                                             @Part("token") RequestBody token,
                                             @Part("postedon") RequestBody postedon,
                                             @Part("description") RequestBody description,
                                             @Part MultipartBody.Part photo,
                                             @Part("bird") RequestBody species,
                                             @Part("language") RequestBody language,
                                             @Part("unique_id")RequestBody uniqueId);


    /**
     * Overload of the upload above without the photo part, sent to the same
     * fieldtips/new-field-tip path. Java picks it by argument count: nine bodies here against ten
     * with the MultipartBody.Part. Every other part keeps the same form name, so bird, language
     * and unique_id go out the same way in both. The photo part in the other overload has no name
     * in its annotation because a MultipartBody.Part carries its own name and file name.
     */
    @Multipart
    @POST("fieldtips/new-field-tip")
    Call<NewFieldTipResponse> addNewFieldTip(@Part("refugeid") RequestBody refugeId,
                                             @Part("lat") RequestBody latitude,
                                             @Part("lon") RequestBody longitude,
                                             @Part("token") RequestBody token,
                                             @Part("postedon") RequestBody postedOn,
                                             @Part("description") RequestBody description,
                                             @Part("bird") RequestBody bird,
                                             @Part("language") RequestBody language,
                                             @Part("unique_id")RequestBody uniqueId);

    /**
     * updates fieldTip Opinions
     */
    @GET("fieldtips/is-helpful")
    Call<ServiceResponse> isHelpful(@Query("fieldtipid") String fieldTipId,
                                    @Query("project_id") int projectId,
                                    @Query("token") String token,
                                    @Query("yesno") int yesNo,
                                    @Query("language") String languageCode);


    /**
     * updates fieldTip InAppropriate
     */
    @GET("fieldtips/is-inappropriate")
    Call<InAppropriateResponse> updateInAppropriateOpinion(@Query("fieldtipid") String fieldTipId,
                                                           @Query("project_id") int projectId,
                                                           @Query("token") String token,
                                                           @Query("yesno") int yesNo,
                                                           @Query("language") String languageCode);

    /**
     * Asks for a unique id for the given user. The reply is read into MyFieldTipUniqueKeyResponse
     * from its unique_id key, and a null userId leaves user_id out of the URL.
     */
    @GET("fieldtips/get-unique-id")
    Call<MyFieldTipUniqueKeyResponse> getFieldTipUniqueId(@Query("user_id") Integer userId);

}
