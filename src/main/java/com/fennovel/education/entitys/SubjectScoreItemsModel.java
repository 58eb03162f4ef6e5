/*
 * One subject score for one student; the score is held as a string.
 */
package com.fennovel.education.entitys;

public class SubjectScoreItemsModel {
    public String score;
    public String subjectName;
    public String subjectId;
    public String id;
    public String studentId;
}
