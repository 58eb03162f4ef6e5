/*
 * Serializable fence record. Boxed Integer fields can be null when absent, while radius is a
 * primitive that defaults to 0.0. The shape, fencetype and switchs codes follow their inline
 * comments.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Safetyarea implements Serializable{

    public String id;

    public String imei;
    public String maptype;


    public Integer scale;

    public Integer seqNo;

    public String createby;

    public Date createTime;

    public double radius;

    public String fenceName;

    /**
     * The same fence can carry its points both as this string and as geozonePoints; nothing here
     * keeps the two in step.
     */
    public String points;

    public Integer sosType;

    public Integer trigger;
    public String shape; // 围栏形状：0：多边形，1：矩形，2：圆形
    public String fencetype; //区域类型：0：安全区域，1：危险区域。
    public Integer switchs; //是否启用：0：禁用，1：启用。

    /**
     * With no import, Point resolves to the entitys package type here, not android.graphics.Point.
     */
    public List<Point> geozonePoints;
}
