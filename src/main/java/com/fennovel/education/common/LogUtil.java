/*
 * Thin wrappers over android.util.Log at error and info level; the one-argument error method logs
 * under the tag "LogUtil".
 */
package com.fennovel.education.common;

import android.util.Log;

/**
 * 日志. A null message is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
