/*
 * Plain holder for one homework entry, with its ids, dates, title, content, subject, class,
 * teacher and enabled flag, all as strings. Every field stays null until set.
 */
package com.fennovel.education.entitys;

public class HomeWorkDetailModel {
    public String creationDate;
    public String content;
    public String subjectId;
    public String id;
    public String title;
    public String finishTime;
    public String subjectName;
    public String enabledFlag;
    public String teacherId;
    public String schoolId;
    public String updationDate;
    public String classId;
    public String className;
    public String teacherName;
}
