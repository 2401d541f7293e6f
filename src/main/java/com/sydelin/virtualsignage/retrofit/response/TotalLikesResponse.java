/*
 * Gson model of the likes-total answer: Gson fills success, total, userid and the nested UserBirds
 * from their JSON keys. It does not extend ServiceResponse, so it has no message field.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.UserBirds;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of home/get-total-likes: the user's likes total and bird tallies.
 */
public class TotalLikesResponse {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * A boxed Integer read as a JSON number, unlike the string totals of the photo answers; it is
     * null when the key is missing, so it must be checked before unboxing.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("user_birds")
    @Expose
    private UserBirds userBirds;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getUserid() {
        return userid;
    }

    public UserBirds getUserBirds() {
        return userBirds;
    }

}
