/*
 * Retrofit interface for user accounts: password and social login, sign-up, recovery, activation
 * resend, logout, and fetching the user's own refuge field tips, photos and total likes. The
 * login, sign-up, recovery, activation and logout calls POST their values as a form-urlencoded
 * body through the Field parameters. The listing and likes calls are GETs that put the token and
 * other values in the URL query. Retrofit leaves out a field or query whose argument is null.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.LoginResponse;
import com.sydelin.virtualsignage.retrofit.response.ReSendActivationLinkResponse;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.response.SignUpResponse;
import com.sydelin.virtualsignage.retrofit.response.SocialLoginResponse;
import com.sydelin.virtualsignage.retrofit.response.TotalLikesResponse;
import com.sydelin.virtualsignage.retrofit.response.UserRefugeFieldTipsResponse;
import com.sydelin.virtualsignage.retrofit.response.UserRefugePhotosResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserServices {

    /**
     * validate user credentials
     */
    @FormUrlEncoded
    @POST("login/login")
    Call<LoginResponse> login(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("device_id") String device_id,
                                 @Field("device_token") String device_token,
                                 @Field("device_type") String device_type,
                                 @Field("language") String language);

    /**
     * Social login sends email and username with the device details but no password, to the
     * login/fb-login path, and parses a SocialLoginResponse.
     */
    @FormUrlEncoded
    @POST("login/fb-login")
    Call<SocialLoginResponse> loginUsingSocialAccounts(@Field("email") String email,
                                                       @Field("username") String username,
                                                       @Field("device_id") String device_id,
                                                       @Field("device_token") String device_token,
                                                       @Field("device_type") String device_type,
                                                       @Field("language") String language);



    /**
     * refugeId is a primitive int, so it is always present in the query, unlike the nullable
     * String parameters.
     */
    @GET("fieldtips/get-my-refuge-field-tips")
    Call<UserRefugeFieldTipsResponse> getUserRefugeFieldTips(@Query("token") String token,
                                                             @Query("refugeid") int refugeId,
                                                             @Query("time") String time,
                                                             @Query("lat") String latitude,
                                                             @Query("lon") String longitude,
                                                             @Query("language") String languageCode);


    /**
     * Same pattern as the field tips call, but without coordinates.
     */
    @GET("photos/get-my-refuge-photos")
    Call<UserRefugePhotosResponse> getUserRefugePhotos(@Query("token") String token,
                                                      @Query("refugeid") int refugeId,
                                                      @Query("time") String time,
                                                      @Query("language") String languageCode);


    /**
     * Each argument becomes one form field under the name in its annotation, so firstName goes out
     * as firstname and zipCode as zip.
     */
    @FormUrlEncoded
    @POST("users/new-user")
    Call<SignUpResponse> createNewUser(@Field("firstname") String firstName,
                                       @Field("lastname") String lastName,
                                       @Field("email") String email,
                                       @Field("zip") String zipCode,
                                       @Field("username") String userName,
                                       @Field("password") String password,
                                       @Field("language") String language);

    /**
     * forgetOption goes out as the integer form field forgotwhat, alongside the email and
     * language.
     */
    @FormUrlEncoded
    @POST("users/forgot-username-password")
    Call<ServiceResponse> forgotUserNamePassword(@Field("email") String emailId,
                                                 @Field("forgotwhat") int forgetOption,
                                                 @Field("language") String languageCode);


    /**
     * Sends only the user name of the login that asked for it, with no token or device id.
     */
    @FormUrlEncoded
    @POST("users/resend-activation")
    Call<ReSendActivationLinkResponse> resendActivationLink(@Field("username") String userName);


    /**
     * Token and language code are sent in the query; the reply is a TotalLikesResponse.
     */
    @GET("home/get-total-likes")
    Call<TotalLikesResponse> getUserTotalLikes(@Query("token") String token,
                                                    @Query("language") String languageCode);


    /**
     * Logout posts only the username as a form field, with no token or device id.
     */
    @FormUrlEncoded
    @POST("login/logout")
    Call<ServiceResponse> logout(@Field("username")String username);

}
