/*
 * Public fields only, so serialization emits course, speed, latitude and longitude directly.
 */
package com.obrevex.model;

/**
 * 导航中的位置点，转成json传给js
 */
public class NavigationModel {

    public float course;
    public float speed;
    public double latitude;
    public double longitude;
}
