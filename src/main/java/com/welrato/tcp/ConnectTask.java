/*
 * Runs on the worker thread that TcpManager.connect starts: picks the server address, opens the
 * TcpClient connection and calls TcpClient.onConnected only when the socket then reports
 * connected.
 */
package com.welrato.tcp;

import com.welrato.data.UserData;
import com.welrato.tools.CustomLog;
import com.welrato.tools.StringUtils;

/**
 * Desc : TCP连接
 */
final class ConnectTask implements Runnable{
    private final String address = null;

    public final void run() {
        String serverAddress;
        String[] hostAndPort;
        if(address != null) {
            hostAndPort = this.address.split(":");
            TcpClient.getInstance().connect(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
            CustomLog.v("connect finish");
            if(TcpClient.getInstance().isConnected()) {
                CustomLog.v("isConnected");
                TcpClient.onConnected();
            }
        } else {
            String csAddress = UserData.getCSAddress();
            // A null or empty configured address falls back to the built-in default server.
            if(StringUtils.isEmpty(csAddress)) {
                // 未配置地址时使用默认服务器
                serverAddress = "im.server.example:80";
            } else {
                serverAddress = csAddress;
            }

            hostAndPort = serverAddress.split(":");
            TcpClient.getInstance().connect(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
            CustomLog.v("connect finish");
            if(TcpClient.getInstance().isConnected()) {
                CustomLog.v("isConnected");
                TcpClient.onConnected();
            }
        }

       
    }}
