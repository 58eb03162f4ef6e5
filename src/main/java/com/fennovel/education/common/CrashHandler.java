package com.fennovel.education.common;

import android.content.Context;
import android.util.Log;

/**
 * 全局捕获异常: logs an uncaught exception, then hands it to the handler that was installed
 * before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context pContext) {
        Thread.UncaughtExceptionHandler vCurrent = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own predecessor.
        if (vCurrent != this) {
            mDefaultHandler = vCurrent;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "uncaught in " + thread.getName() + "\n" + Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
