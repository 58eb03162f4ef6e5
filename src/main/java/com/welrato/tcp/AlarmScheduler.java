/*
 * Schedules and cancels AlarmManager broadcasts for the TCP layer. It sets a repeating wake-up
 * alarm that fires AlarmReceiver every 180000 ms (three minutes) for heartbeats, and it can cancel
 * that alarm or the MsgBackReceiver alarm. Each method takes its Context from the running
 * VelleRiaCoreService and does nothing when that instance is null.
 */
package com.welrato.tcp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welrato.service.VelleRiaCoreService;
import com.welrato.tools.tcp.receiver.AlarmReceiver;
import com.welrato.tools.tcp.receiver.MsgBackReceiver;

/**
 * 这是闹钟类。 利用AlarmManager, 发送心跳包,重发TCP
 */

public final class AlarmScheduler {

    public static void startHeartbeatAlarm() {
        if (VelleRiaCoreService.getInstance() != null) {
            Context context = VelleRiaCoreService.getInstance()
                    .getApplicationContext();
            Intent intent_post = new Intent(context, AlarmReceiver.class);
            // AlarmManager matches alarms on request code 0 plus the AlarmReceiver component, so
            // cancelHeartbeatAlarm builds the same intent to remove this alarm;
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent rather than adding a second.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent_post, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // setRepeating replaces any earlier alarm for the same PendingIntent, so repeated
            // calls keep one heartbeat schedule.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, 180000, 180000,
                    sender);
        }
    }

    public static void cancelHeartbeatAlarm() {
        if (VelleRiaCoreService.getInstance() != null) {
            Context context = VelleRiaCoreService.getInstance()
                    .getApplicationContext();
            Intent intent_post = new Intent(context, AlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent_post, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            manager.cancel(sender);
        }
    }

    public static void cancelMsgBackAlarm() {
        if (VelleRiaCoreService.getInstance() != null) {
            Context context = VelleRiaCoreService.getInstance()
                    .getApplicationContext();
            Intent intent_check = new Intent(context, MsgBackReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent_check, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            manager.cancel(sender);
        }
    }

}
