/*
 * Serializable device status holding a bit field, battery level, signal strength, a time string
 * and an extra string.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;

public class StatusInfo implements Serializable {

    public String extend;

    public int devStatus;//8位，对应的位数有于定义，为1时有效

    public String time;

    public int power;//电量 0~100

    public int rssi;//信号强度 0~5

}
