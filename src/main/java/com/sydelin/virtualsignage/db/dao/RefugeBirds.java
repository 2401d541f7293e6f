/*
 * Stores a refuge id together with a bird type and a names string, all nullable and without an id
 * of their own.
 */
package com.sydelin.virtualsignage.db.dao;

public class RefugeBirds {

    private Integer refugeId;
    private String birdsType;
    /**
     * The names are kept as one string, and nothing here splits or parses it.
     */
    private String birdNames;

    public RefugeBirds() {
    }

    public RefugeBirds(Integer refugeId, String birdsType, String birdNames) {
        this.refugeId = refugeId;
        this.birdsType = birdsType;
        this.birdNames = birdNames;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public String getBirdsType() {
        return birdsType;
    }

    public void setBirdsType(String birdsType) {
        this.birdsType = birdsType;
    }

    public String getBirdNames() {
        return birdNames;
    }

    public void setBirdNames(String birdNames) {
        this.birdNames = birdNames;
    }

}
