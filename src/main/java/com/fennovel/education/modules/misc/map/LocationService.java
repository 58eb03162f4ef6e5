/*
 * Gets a single device location fix from Baidu's LocationClient. startLoc creates the client once,
 * configures and starts it, or asks a running client for another fix. The first non-null fix in
 * onReceiveLocation stops the client, stores the address and coordinates in GlobalData and passes
 * the coordinates to the optional listener.
 */
package com.fennovel.education.modules.misc.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.GlobalData;
import com.fennovel.education.common.LogUtil;

public class LocationService implements BDLocationListener {

	private LocationClient mLocClient = null;
	private Context mCtx;
	private OnLocationListener mOnLocationListener;
	/**
	 * Without a listener, a fix is only written to GlobalData.
	 */
	public LocationService(Context ctx) {
		mCtx = ctx;
	}
	
	public LocationService(Context ctx, OnLocationListener pOnLocationListener) {
		this(ctx);
		mOnLocationListener=pOnLocationListener;
	}

	public void startLoc() {
		// The client is created on the first call and reused on later ones.
		if (mLocClient == null)
			mLocClient = new LocationClient(mCtx);

		if (!mLocClient.isStarted()) {
			// Registered each time the client is started, since stopLoc unregisters it.
			mLocClient.registerLocationListener(this);

			LocationClientOption option = new LocationClientOption();

			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 使用高精度模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

			mLocClient.setLocOption(option);

			mLocClient.start();
		} else
			mLocClient.requestLocation();
	}

	/**
	 * Does nothing if the client was never created or is not running.
	 */
	public void stopLoc(BDLocationListener locListener) {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.unRegisterLocationListener(locListener);
			mLocClient.stop();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		//保存地址信息 
		if (location != null) {
			// Stopping on the first fix means one result normally reaches the listener, even
			// though the scan span asks for a fix every 5000 ms.
			stopLoc(this);
			GlobalData.setAddress(location.getAddrStr());
			// GlobalData holds float coordinates, so precision is lost here.
			GlobalData.setLat((float)location.getLatitude());//纬度
			GlobalData.setLng((float)location.getLongitude());//经度
			
			LogUtil.e("address:"+GlobalData.getAddress()+" lng:"+GlobalData.getLng()+" lat:"+GlobalData.getLat());
			if (mOnLocationListener != null) {
				// The listener gets the full double coordinates, not the float copies kept in
				// GlobalData.
				mOnLocationListener.onLocationResult(
						new LatLng(location.getLatitude(), location.getLongitude()));
			}
		}

	}

	public interface OnLocationListener {
		void onLocationResult(LatLng pLatLng);
	}
}
