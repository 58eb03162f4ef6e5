/*
 * String holder for one attendance entry with dates, point and time scope. All fields start null.
 */
package com.fennovel.education.entitys;

public class Record {
    public String studentName;
    public String className;
    public String createDate;
    public String pointName;
    public String effectSignTime;
    public String attDate;
    public String attTimeScope;
}
