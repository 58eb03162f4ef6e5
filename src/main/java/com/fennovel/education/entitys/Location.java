/*
 * Serializable position record with coordinates as doubles, plus address, time, status, distance
 * and type as strings.
 */
package com.fennovel.education.entitys;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class Location implements Serializable {
    public String address;
    public String time;
    public String createTime;
    public String status;
    public double lat;
    public double lng;
    public String keywords;
    /**
     * Kept as a separate field from lat and lng; nothing in this class keeps the two in step.
     */
    public LatLng latLng;//转换
    public String distance;
    public String locationType;
}
