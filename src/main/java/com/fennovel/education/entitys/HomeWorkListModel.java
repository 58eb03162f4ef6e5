/*
 * Holder for a homework row in a list. subContent sits beside the full content, and all fields
 * start null.
 */
package com.fennovel.education.entitys;

public class HomeWorkListModel {
    public String id;
    public String creationDate;
    public String enabledFlag;
    public String className;
    public String teacherName;
    public String title;
    public String finishTime;
    public String content;
    public String subjectName;
    public String subContent;
}
