/*
 * Retrofit interface for fetching app-wide data and per-refuge data. Both GETs send the app
 * version, a last-updated time and a language code as query parameters, and Retrofit leaves out
 * any parameter whose argument is null. The relative paths resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.AppDataResponse;
import com.sydelin.virtualsignage.retrofit.response.RefugeDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DataServices {

    @GET("app-specific/get-data")
    Call<AppDataResponse> getAppData(@Query("version") String version,
                                     @Query("time") String lastUpdatedTime,
                                     @Query("language") String language);

    @GET("refuges/get-data")
    Call<RefugeDataResponse> getRefugeData(@Query("refugeid") String refugeId,
                                           @Query("version") String version,
                                           @Query("time") String lastUpdatedTime,
                                           @Query("language") String language);
}
