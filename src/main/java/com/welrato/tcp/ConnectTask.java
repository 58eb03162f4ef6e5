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
        String address1;
        String[] AD;
        if(address != null) {
            AD = this.address.split(":");
            TcpClient.getInstance().connect(AD[0], Integer.parseInt(AD[1]));
            CustomLog.v("connect finish");
            if(TcpClient.getInstance().isConnected()) {
                CustomLog.v("isConnected");
                TcpClient.onConnected();
            }
        } else {
            // A null or empty configured address falls back to the default server.
            String csAddress = UserData.getCSAddress();
            if(StringUtils.isEmpty(csAddress)) {
                // 未配置地址时使用默认服务器
                address1 = "im.server.example:80";
            } else {
                address1 = csAddress;
            }

            // Expects "host:port". A missing port or a non-numeric port throws here. onConnected
            // runs only if the connect succeeded.
            AD = address1.split(":");
            TcpClient.getInstance().connect(AD[0], Integer.parseInt(AD[1]));
            CustomLog.v("connect finish");
            if(TcpClient.getInstance().isConnected()) {
                CustomLog.v("isConnected");
                TcpClient.onConnected();
            }
        }

       
    }}
