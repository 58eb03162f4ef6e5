/*
 * Receives connection status events through one eagerly created instance. Each event is written to
 * the debug log as its code followed by its text.
 */
package com.welrato.listener;

import com.welrato.data.UcsReason;
import com.welrato.tools.CustomLog;

/**
 * 连接状态分发；没有注册的监听者，只记录日志
 */
public class ConnectionStatusDispatcher {
    private static final ConnectionStatusDispatcher instance = new ConnectionStatusDispatcher();

    public static ConnectionStatusDispatcher getInstance() {
        return instance;
    }

    public void dispatch(UcsReason reason) {
        CustomLog.d("status " + reason.getReason() + " " + reason.getMsg());
    }
}
