/*
 * Runs reverse geocoding requests one at a time through a single shared Baidu GeoCoder.
 * requestAddress queues a point with its listener, and doGeoTask sends a search for the queue head
 * only when no search is in flight. onGetReverseGeoCodeResult removes that head, reports an
 * address and coordinates to its listener, clears the in-flight flag and starts the next queued
 * task. Results are paired with requests purely by order, so each result is taken to belong to the
 * oldest queued task. Queue changes happen under mLock.
 */
package com.fennovel.education.modules.misc.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.LinkedList;

public class GeoCoderService implements OnGetGeoCoderResultListener{

	private static GeoCoderService INSTANCE = new GeoCoderService();
	private GeoCoder mSearch = null;
	/**
	 * Pending requests, oldest first; the head is the task whose search is running, and it stays
	 * queued until its result arrives.
	 */
	private LinkedList<Task> mQueuen = new LinkedList<Task>();
	/**
	 * True from the moment a search is sent until its result is handled; it stops doGeoTask from
	 * sending a second search meanwhile.
	 */
	private boolean mDoing = false;

	private Object mLock = new Object();

	private GeoCoderService() {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	public static GeoCoderService getInstance() {
		return INSTANCE;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		Task t = null;

		synchronized (mLock) {
			// The head is the task sent in doGeoTask, so removing it here pairs this result with
			// that request.
			t = mQueuen.removeFirst();
		}

		String address = "";

		// On a null or failed result the address stays empty, but the listener below is still
		// called.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

			address = result.getAddress();
		}

		// 没有返回坐标时使用请求的坐标
		LatLng location = null;
		if (result != null) {
			location = result.getLocation();
		}
		// For example, a null result makes the requested point itself the reported location.
		if (location == null) {
			location = t.mPoint;
		}

		// Coordinates are narrowed from double to float, and longitude comes first in the
		// listener's arguments.
		if (t.mListener != null)

			t.mListener.onGeoLocation((float) location.longitude, (float) location.latitude,
					address);

		mDoing = false;

		// Sends the search for the next queued task, if there is one.
		doGeoTask();
	}

	public void requestAddress(double latitude, double longitude, OnGeoLocationListener listener) {

		LatLng point = new LatLng(latitude, longitude);

		synchronized (mLock) {
			mQueuen.addLast(new Task(point, listener));
		}

		// Sends the search at once only when none is in flight; otherwise the task waits until the
		// current result is handled.
		doGeoTask();
	}

	private void doGeoTask() {

		synchronized (mLock) {

			if (!mDoing && !mQueuen.isEmpty()) {

				mDoing = true;

				// getFirst rather than remove, so the task is still at the head when its result
				// comes back.
				Task t = mQueuen.getFirst();
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(t.mPoint));
			}
		}
	}

	private class Task {

		LatLng mPoint;
		OnGeoLocationListener mListener;

		public Task(LatLng point, OnGeoLocationListener listener) {
			mPoint = point;
			mListener = listener;
		}
	}

	public interface OnGeoLocationListener {

		void onGeoLocation(float lng, float lat, String address);
	}
	
	/**
	 * 将gps坐标系转化为百度坐标系
	 */
	public static LatLng gpsToBaidu(LatLng pLatLng){
		// A new converter is built on each call, so calls share no converter state.
		CoordinateConverter converter  = new CoordinateConverter();  
		converter.from(CoordinateConverter.CoordType.GPS);  
		converter.coord(pLatLng);  
		LatLng desLatLng = converter.convert(); 
		return desLatLng;
	}
}
