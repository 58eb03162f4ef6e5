/*
 * Serializable device snapshot nesting a StatusInfo and a Location. address starts as "" and the
 * other fields start null.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public String name;
    public StatusInfo statusInfo;
    public Location locationInfo;
    public String time;
    public String status;
    public String lbsStatus;
    public String power;
    public String rssi;
    public String imei;
    public String address = "";
}
