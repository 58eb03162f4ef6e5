/*
 * Comment record. commentType starts as "" while the other fields stay null until assigned.
 */
package com.fennovel.education.entitys;

public class CommentModel {
    public String className;
    public String content;
    public String creationDate;
    public String id;
    public String studentName;
    public String teacherName;
    public String commentType = "";
}
