package com.fennovel.education.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳转日期字符串
 */
public class DateToStringUtils {

    /**
     * @param timeStamp epoch millis as a string; null or empty gives ""
     * @param format    null gives yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        if (timeStamp == null || timeStamp.length() == 0) {
            return "";
        }
        return new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm:ss" : format).format(new Date(Long.parseLong(timeStamp)));
    }
}
