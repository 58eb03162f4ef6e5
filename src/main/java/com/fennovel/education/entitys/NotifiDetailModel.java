/*
 * Notice or message detail record holding publisher, timing, unread counts and target classes.
 * urgencyLevel starts as "".
 */
package com.fennovel.education.entitys;

import java.util.List;

public class NotifiDetailModel {
    public String id;
    public String enabledFlag;
    public String pubTime;
    public String userPic;//头像
    public String msgType;// 0：通知，1：消息
    public String title;
    public String unReadPersonCount;
    public String publisherId;
    public String unReadNoticeCount;//用户通知
    public String unReadSysCount;//系统消息
    public String urgencyLevel = "";//紧急级别  0:普通，1：紧急；
    public String content;
    public String publisherName;
    /**
     * Starts null, so callers must check before iterating.
     */
    public List<ClassList> classList=null;
}
