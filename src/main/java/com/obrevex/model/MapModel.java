/*
 * A location fix with coordinates, speed, heading and timestamp. Values are set only through the
 * five-argument constructor; the no-argument one leaves every field at zero.
 */
package com.obrevex.model;

/**
 * 定位结果
 */
public class MapModel {

    private double latitude;
    private double longitude;
    private float speed;
    //方向角
    private float course;
    private long timestamp;

    public MapModel() {
    }

    /**
     * Latitude comes before longitude; swapping them still compiles because both are double.
     */
    public MapModel(double latitude, double longitude, float speed, float course, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.course = course;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCourse() {
        return course;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
