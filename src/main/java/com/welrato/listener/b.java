package com.welrato.listener;

import com.welrato.data.UcsReason;
import com.welrato.tools.CustomLog;

/**
 * 连接状态分发；没有注册的监听者，只记录日志
 */
public class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    public void c(UcsReason reason) {
        CustomLog.d("status " + reason.getReason() + " " + reason.getMsg());
    }
}
