/*
 * Score record with rank, name, class and totals held as strings, plus one item per subject.
 * rankingNo, studentName and totalScore start as "" and the subject list starts empty, so none of
 * these is null unless replaced.
 */
package com.fennovel.education.entitys;

import java.util.ArrayList;
import java.util.List;

public class ChildScoreModel {
    public String rankingNo = "";
    public String studentName = "";
    public String enabledFlag;
    public String rowItem;
    public List<SubjectScoreItemsModel> subjectScoreItems = new ArrayList<>();
    public String totalScore = "";
    public String avgScore;
    public String className;
}
