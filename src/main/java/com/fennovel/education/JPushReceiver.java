package com.fennovel.education;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fennovel.education.entitys.EventBusModel;
import com.fennovel.education.entitys.NotifiPushModel;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * 极光推送广播接收：通知到达时置红点标记并发事件，点击通知时打开MainActivity（由NotifiClick跳转）
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The push's extra field holds the NotifiPushModel as JSON.
		NotifiPushModel vModel = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
				NotifiPushModel.class);
		if (vModel == null) {
			return;
		}
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// The flags keep the red dots across onResume; the event shows them at once.
			if ("1".equals(vModel.jPushType)) {// 报警
				GlobalData.mWarring = true;
				GlobalData.mSafeBottom = true;
				EventBus.getDefault().post(new EventBusModel(EventBusModel.TYPE_WARRING));
			} else if ("2".equals(vModel.jPushType)) {// 考勤
				GlobalData.mAttendanceItem = true;
				GlobalData.mEducationBottom = true;
				EventBus.getDefault().post(new EventBusModel(EventBusModel.TYPE_ATTENDANCE));
			} else if ("3".equals(vModel.jPushType)) {// 通知
				GlobalData.mEducationItem = true;
				GlobalData.mEducationBottom = true;
				EventBus.getDefault().post(new EventBusModel(EventBusModel.TYPE_NOTIFICATION));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// MainActivity has no onNewIntent, so a new one is created to read the extras.
			Intent vMain = new Intent(context, MainActivity.class);
			vMain.putExtra("msg_model", vModel);
			vMain.putExtra("msg_click", true);
			vMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(vMain);
		}
	}
}
