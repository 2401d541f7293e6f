/*
 * Retrofit interface with one GET that sends the device type and current app version number and
 * parses the reply as ForceUpdateResponse.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.ForceUpdateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface  ForceUpdateService {

    @GET("app-specific/get-app-version-status")
    Call<ForceUpdateResponse> getAppVersionData(@Query("device") String deviceType,
                                                @Query("version") String currentAppVersionNumber);


}
