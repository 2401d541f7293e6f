/*
 * Plain mutable bean for one MY_BIRDS row, read and written by MyBirdsDao in the same six-field
 * order as its full constructor. It has no identifier field, matching the keyless table.
 */
package com.sydelin.virtualsignage.db.dao;

public class MyBirds {

    /**
     * The count fields are Strings because the table stores them as TEXT, so any arithmetic on
     * them needs parsing first.
     */
    private String totalBirdsCount;
    private String totalBirdsName;
    /**
     * refugeId and userId are boxed so that a NULL column can come back as null.
     */
    private Integer refugeId;
    private Integer userId;
    private String refugeBirdsCount;
    private String refugeBirdsName;

    public MyBirds() {
    }

    /**
     * The argument order must stay the same as the column order MyBirdsDao.readEntity passes in;
     * four of the arguments are Strings, so swapping two of them would still compile.
     */
    public MyBirds(String totalBirdsCount, String totalBirdsName, Integer refugeId, Integer userId, String refugeBirdsCount, String refugeBirdsName) {
        this.totalBirdsCount = totalBirdsCount;
        this.totalBirdsName = totalBirdsName;
        this.refugeId = refugeId;
        this.userId = userId;
        this.refugeBirdsCount = refugeBirdsCount;
        this.refugeBirdsName = refugeBirdsName;
    }

    public String getTotalBirdsCount() {
        return totalBirdsCount;
    }

    public void setTotalBirdsCount(String totalBirdsCount) {
        this.totalBirdsCount = totalBirdsCount;
    }

    public String getTotalBirdsName() {
        return totalBirdsName;
    }

    public void setTotalBirdsName(String totalBirdsName) {
        this.totalBirdsName = totalBirdsName;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getRefugeBirdsCount() {
        return refugeBirdsCount;
    }

    public void setRefugeBirdsCount(String refugeBirdsCount) {
        this.refugeBirdsCount = refugeBirdsCount;
    }

    public String getRefugeBirdsName() {
        return refugeBirdsName;
    }

    public void setRefugeBirdsName(String refugeBirdsName) {
        this.refugeBirdsName = refugeBirdsName;
    }
}
