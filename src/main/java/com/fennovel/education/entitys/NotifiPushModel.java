/*
 * Serializable push payload with title, content, class and publisher. message starts as "" and the
 * other fields start null.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;

public class NotifiPushModel implements Serializable {
    public String message = "";
    public String className;
    public String title;
    public String pubTime;
    public String urgencyLevel;
    public String content;
    public String jPushType;//通知类型
    public String publisherName;
}
