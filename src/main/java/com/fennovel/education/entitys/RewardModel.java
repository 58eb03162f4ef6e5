/*
 * Reward record with student, teacher, class, school, ids and dates as strings. rewardType starts
 * as "" and the rest start null.
 */
package com.fennovel.education.entitys;

public class RewardModel {
    public String creationDate;
    public String rewardType= "";
    public String studentName;
    public String enabledFlag;
    public String studentId;
    public String id;
    public String rewardInfo;
    public String schoolId;
    public String teacherId;
    public String updationDate;
    public String classId;
    public String className;
    public String teacherName;
}
