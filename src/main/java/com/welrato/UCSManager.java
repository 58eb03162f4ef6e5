/*
 * Entry point of the chat layer. init keeps the application context for getContext and starts the
 * core service. connect stores the user id and token and then opens the connection, and the login
 * frame is built from those values once the connection is up. disconnect clears the login state
 * first, so the heartbeat alarm no longer reconnects, and then closes the connection.
 */
package com.welrato;

import android.content.Context;
import android.content.Intent;

import com.welrato.data.UserData;
import com.welrato.service.VelleRiaCoreService;
import com.welrato.tcp.TcpManager;

/**
 * 聊天SDK入口：初始化、登录连接、退出断开
 */
public class UCSManager {
    /**
     * Stays null until init runs.
     */
    private static Context mContext;

    /**
     * Keeps the application context and starts the core service. Safe to call again.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mContext.startService(new Intent(mContext, VelleRiaCoreService.class));
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 登录：保存用户和token，连接聊天服务器；连接成功后发送登录包
     */
    public static void connect(String userId, String token) {
        // Saved before TcpManager.connect, because TcpClient.onConnected reads both values for the
        // login frame.
        UserData.saveUserId(userId);
        UserData.saveLoginToken(token);
        UserData.loginFlag = true;
        TcpManager.connect();
    }

    /**
     * 退出：清除登录，取消闹钟并断开
     */
    public static void disconnect() {
        // Both values are cleared, because AlarmReceiver reconnects while either one remains set.
        UserData.loginFlag = false;
        UserData.saveLoginToken("");
        TcpManager.disconnectTcp();
    }
}
