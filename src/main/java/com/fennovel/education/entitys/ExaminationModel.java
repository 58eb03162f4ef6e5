/*
 * Exam record whose string fields mostly start as "". childScore starts as a new empty
 * ChildScoreModel, so it can be read without a null check.
 */
package com.fennovel.education.entitys;

public class ExaminationModel {
    public String startTime = "";
    public String examType = "";
    public String enabledFlag;
    public String examForm = "";
    public String examName = "";
    public String isEntering;
    public ChildScoreModel childScore = new ChildScoreModel();
    public String id = "";
}
