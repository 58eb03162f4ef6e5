/*
 * Alert record with coordinates, time, status and address.
 */
package com.fennovel.education.entitys;

public class WarningModel {
    public String id;
    public String imei;
    public double lat;
    public double lng;
    public String createTime;
    public String locationType;
    public String status;
    public String address;
    /**
     * Starts at -1, so an unset type can be told apart from a real code of 0.
     */
    public int type = -1;
}
