package com.sydelin.virtualsignage.retrofit.response;

/**
 * Answer of photos/get-nearby-photos; same shape as the refuge-wide photos answer (only success,
 * current_time and refuge_photos are read).
 */
public class NearByRefugePhotosResponse extends RefugePhotosResponse {
}
