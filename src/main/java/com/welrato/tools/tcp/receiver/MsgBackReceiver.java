/*
 * Handles its alarm broadcast with an empty onReceive, so the broadcast has no effect.
 */
package com.welrato.tools.tcp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息回执检查闹钟；该闹钟只会被取消，从未设置，所以不做任何事
 */
public class MsgBackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
