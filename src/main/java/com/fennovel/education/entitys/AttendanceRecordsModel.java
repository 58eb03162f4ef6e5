/*
 * Plain string holder for one sign-in record: student, class, point, time and in/out value. Fields
 * not set stay null.
 */
package com.fennovel.education.entitys;

public class AttendanceRecordsModel {
    public String className;
    public String enabledFlag;
    public String inOut;
    public String pointName;
    public String signTime;
    public String studentName;
    public String studentNumber;
}
