package com.fennovel.education;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fennovel.education.common.CrashHandler;
import com.fennovel.education.common.Functions;
import com.fennovel.education.modules.im.yzx.tools.ImgCache;
import com.velleRia.IMApplication;
import com.velleRia.IMManager;
import com.welrato.UCSManager;

import java.util.ArrayList;

/**
 * Keeps every activity passed to addActivity so that exit can finish them. An activity leaves the
 * list when it is destroyed.
 */
public class MainApplication extends IMApplication {

	private static MainApplication mInstance;
	private ArrayList<Activity> mActivitys = new ArrayList<Activity>();
	private Activity resumeActivity;
	public static NotificationManager nm;

	public Activity getResumeActivity() {
		return resumeActivity;
	}

	public void setResumeActivity(Activity resumeActivity) {
		this.resumeActivity = resumeActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// getInstance returns null until this line has run.
		mInstance = this;
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		ImgCache.getInstance().init(this);// 图片缓存初始化

		SDKInitializer.initialize(this); // 百度地图
		initJPush();// JPush
		// 全局捕获异常
		final CrashHandler crashHandler = CrashHandler.getInstance();
		// The crash handler is installed after the map and push SDKs start, so failures during
		// their startup do not reach it.
		crashHandler.init(getApplicationContext());
		UCSManager.init(this);
		IMManager.getInstance(this);

		GlobalData.screenWidth = Functions.getScreenWidth(this);// 处理自适应图片

	}

	public void initJPush() {
		JPushInterface.setDebugMode(false);// 正式打包时关闭debug模式
		JPushInterface.init(this);
	}

	public static MainApplication getInstance() {
		return mInstance;
	}

	public static NotificationManager getNotificationManager() {
		return nm;
	}

	public void addActivity(Activity pActivity) {
		mActivitys.add(pActivity);
	}

	public void removeActivity(Activity pActivity) {
		mActivitys.remove(pActivity);
	}

	public void exit() {
		// Activities that are finishing but not yet destroyed are still in the list, so finish is
		// called on them again.
		for (Activity vActivity : mActivitys) {
			if (vActivity != null) {
				vActivity.finish();
			}
		}
	}

}
