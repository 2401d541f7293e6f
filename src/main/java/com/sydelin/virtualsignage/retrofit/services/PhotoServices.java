/*
 * Retrofit interface for refuge photos: listing refuge-wide and nearby photos, helpful and
 * inappropriate votes, adding a description, fetching a unique key and uploading a new photo as
 * multipart. Most parameters are strings, so paging and coordinates travel as text. Retrofit
 * leaves out any query argument that is null, while the int parameters are always sent.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.InAppropriateResponse;
import com.sydelin.virtualsignage.retrofit.response.MyPhotosUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.response.NearByRefugePhotosResponse;
import com.sydelin.virtualsignage.retrofit.response.PhotoLikeResponse;
import com.sydelin.virtualsignage.retrofit.response.RefugePhotosResponse;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.response.UploadImageResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PhotoServices {

    /**
     * Paged listing where page, time and order are passed through as strings. Unlike the field tip
     * feeds, page here is a String rather than an Integer.
     */
    @GET("photos/get-refuge-wide-photos")
    Call<RefugePhotosResponse> getRefugePhotos(@Query("refugeid") String refugeId,
                                                @Query("token") String token,
                                                @Query("page") String page,
                                                @Query("time") String time,
                                                @Query("lat") String lat,
                                                @Query("lon") String lon,
                                                @Query("order") String order,
                                                @Query("language") String languageCode);


    /**
     * The nearby listing takes no time or order, only position, token and page.
     */
    @GET("photos/get-nearby-photos")
    Call<NearByRefugePhotosResponse> getNearByRefugePhotos(@Query("refugeid") String refugeId,
                                                            @Query("lat") String lat,
                                                            @Query("lon") String lon,
                                                            @Query("token") String token,
                                                            @Query("page") String page,
                                                            @Query("language") String languageCode);

    /**
     * This vote carries no project_id, unlike the field tip version, and its reply is a
     * PhotoLikeResponse rather than a ServiceResponse.
     */
    @GET("photos/is-helpful")
    Call<PhotoLikeResponse> isHelpful(@Query("photoid") String photoId,
                                          @Query("token") String token,
                                          @Query("yesno") int yesNo,
                                          @Query("language") String languageCode);


    /**
     * Same query shape as isHelpful, but the reply is parsed as an InAppropriateResponse.
     */
    @GET("photos/is-inappropriate")
    Call<InAppropriateResponse> updateInAppropriateOpinion(@Query("photoid") String photoId,
                                                           @Query("token") String token,
                                                           @Query("yesno") int yesNo,
                                                           @Query("language") String languageCode);

    /**
     * The description travels as a GET query parameter, which Retrofit URL-encodes, so spaces and
     * symbols in the text are escaped in the URL.
     */
    @GET("photos/add-description")
    Call<ServiceResponse> updatePhotoDescription(@Query("photoid") int photoID,
                                                 @Query("token") String token,
                                                 @Query("description") String description,
                                                 @Query("language") String languageCode);

    /**
     * The reply's unique_id is read into MyPhotosUniqueKeyResponse; a null userId leaves user_id
     * out of the URL.
     */
    @GET("fieldtips/get-unique-id")
    Call<MyPhotosUniqueKeyResponse> getMyPhotosUniqueKey(@Query("user_id") Integer userId);

    /**
     * Multipart upload where each RequestBody becomes a form part under the name in its
     * annotation, including updatedDateAndTime, isPublic and public_shared exactly as spelled. The
     * photo part is unnamed here because a MultipartBody.Part brings its own name and file name.
     */
    @Multipart
    @POST("photos/upload-photos")
    Call<UploadImageResponse> uploadNewPhoto(@Part("refugeid") RequestBody refugeId,
                                                    @Part("lat") RequestBody latitude,
                                                    @Part("lon") RequestBody longitude,
                                                    @Part("token") RequestBody token,
                                                    @Part("updatedDateAndTime") RequestBody date,
                                                    @Part("isPublic") RequestBody isPublic,
                                                    @Part MultipartBody.Part photo,
                                                    @Part("public_shared") RequestBody sharedPublic,
                                                    @Part("language") RequestBody language,
                                                    @Part("unique_id")RequestBody uniqueId);



}
