/*
 * On each heartbeat alarm, a ready socket gets a heartbeat frame with an empty body. Otherwise it
 * reconnects only when a network is up and the user is still logged in or still holds a token.
 * After UCSManager.disconnect clears both, the alarm does nothing.
 */
package com.welrato.tools.tcp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrato.data.UserData;
import com.welrato.tcp.TcpManager;
import com.welrato.tools.NetWorkTools;
import com.welrato.tools.StringUtils;
import com.welrato.tools.tcp.packet.IGGBaseRequest;

/**
 * 心跳闹钟：连接正常时发送心跳包，否则重连
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TcpManager.isSocketReady()) {
            TcpManager.sendRequest(IGGBaseRequest.CMD_HEARTBEAT, new IGGBaseRequest(""));
        } else if (NetWorkTools.isNetWorkConnect(context)
                && (UserData.loginFlag || !StringUtils.isEmpty(UserData.getLoginToken()))) {
            // A null context counts as no network, so this reconnect is skipped.
            TcpManager.reconnect();
        }
    }
}
