/*
 * Application subclass that stores itself in a static instance on create, then starts the Baidu
 * map SDK and JPush with debug mode off.
 */
package com.fennovel.education;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

public class Education extends Application {
	public static Education instance;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		SDKInitializer.initialize(this); // 百度地图
		initJPush();// JPush
	}

	public void initJPush() {
		JPushInterface.setDebugMode(false);// 正式打包时关闭debug模式
		JPushInterface.init(this);
	}
}
