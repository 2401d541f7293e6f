/*
 * Holds one row of the WAY_POINTS table for WayPointsDao: an optional id, a latitude and
 * longitude, and a date string.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "WAY_POINTS".
 */
public class WayPoints {

    private Long id;
    /**
     * Primitive doubles, so an unset coordinate is 0.0 rather than null, matching the NOT NULL
     * columns of the table.
     */
    private double latitude;
    private double longitude;
    private String date;

    public WayPoints() {
    }

    public WayPoints(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the cursor column order in WayPointsDao.readEntity.
     */
    public WayPoints(Long id, double latitude, double longitude, String date) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
