package com.fennovel.education.entitys;

import java.io.Serializable;

/**
 * 围栏的一个点 (Gson: keys lat, lng)
 */
public class Point implements Serializable {
    public double lat;
    public double lng;
}
