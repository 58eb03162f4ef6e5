/*
 * Student record with name, ids, RFID, student number and device IMEI, all strings that start
 * null.
 */
package com.fennovel.education.entitys;

public class StudentModel {
    public String name;
    public String imei;
    public String id;
    public String classesId;
    public String gradeId;
    public String rfid;
    public String studentNumber;
}
