/*
 * Retrofit interface for refuge lists, updated points of interest and alert logs. Each GET sends a
 * time string and a language code, and the points and alert calls also name a refuge.
 */
package com.sydelin.virtualsignage.retrofit.services;

import com.sydelin.virtualsignage.retrofit.response.AlertLogResponse;
import com.sydelin.virtualsignage.retrofit.response.FutureRefugeResponse;
import com.sydelin.virtualsignage.retrofit.response.GetUpdatedPoisResponse;
import com.sydelin.virtualsignage.retrofit.response.OtherRefugesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RefugeServices {

    /**
     * The future and other refuge lists differ only in path and reply type; neither takes a refuge
     * id.
     */
    @GET("refuges/get-all-projects-future-refuges")
    Call<FutureRefugeResponse> getFutureRefugesList(@Query("time") String time,
                                                    @Query("language") String languageCode);


    @GET("refuges/get-all-projects-other-refuges")
    Call<OtherRefugesResponse> getOtherRefugesList(@Query("time") String time,
                                                   @Query("language") String languageCode);


    /**
     * refugeId is an Integer here but a String in getAlertLogs. Both are written into the query as
     * text, and a null Integer drops refugeid from the URL.
     */
    @GET("refuges/get-points-of-interests")
    Call<GetUpdatedPoisResponse> getUpdatedPointsOfInterest(@Query("refugeid") Integer refugeId,
                                                            @Query("time") String lastUpdatedDate,
                                                            @Query("language") String languageCode);

    /**
     * get all logs based on refugeId
     */
    @GET("refuges/get-updated-notifications")
    Call<AlertLogResponse> getAlertLogs(@Query("refugeid") String refugeId,
                                        @Query("time") String lastUpdatedDate,
                                        @Query("language") String languageCode);
}
