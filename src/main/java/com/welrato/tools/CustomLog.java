/*
 * Sends verbose, debug and error messages to Android's Log under one fixed tag.
 */
package com.welrato.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class CustomLog {
    private static final String TAG = "velleRia";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
