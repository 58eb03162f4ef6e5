/*
 * Holds process-wide session state in static fields: the logged-in user, token, selected role,
 * student and device, last location, and the flags that drive the bottom-bar red dots. Callers
 * write it after login or selection and read it from any screen. Login validity combines the
 * user's own token with the time the token was last set.
 */
package com.fennovel.education;

import com.fennovel.education.common.Functions;
import com.fennovel.education.entitys.DeviceInfoModel;
import com.fennovel.education.entitys.RolesModel;
import com.fennovel.education.entitys.StudentModel;
import com.fennovel.education.entitys.UserInfo;

/**
 * 全局变量和类静态变量管理
 */
public class GlobalData {
	public static final int REQUESTCODE_1 = 1;
	public static final int REQUESTCODE_2 = 2;
	public static final int REQUESTCODE_3 = 3;
	private static UserInfo mUserInfo;
	private static String mToken;
	public static int screenWidth;
	private static long mCreateTokenTime;// Token创建时间
	private static RolesModel mRole;
	private static StudentModel mStudent;
	private static DeviceInfoModel mDevice;
	private static float mLat;
	private static float mLng;
	private static String mAddress = "";

	public static String TEST_IMEI = "867597010172630";

	/**
	 * 底部标色点判断
	 */
	public static boolean mEducationBottom = false;
	public static boolean mSafeBottom = false;
	public static boolean mEducationItem = false;
	public static boolean mAttendanceItem = false;
	public static boolean mWarring = false;

	public static void setUser(UserInfo pUserInfo) {
		GlobalData.mUserInfo = pUserInfo;
	}
	/**
	 * Clears only the user; token, role, student, device and location keep their values until set
	 * again.
	 */
	public static void logout() {
		GlobalData.mUserInfo = null;
	}
	public static UserInfo getUser() {
		return GlobalData.mUserInfo;
	}
	public static RolesModel getmRole() {
		return mRole;
	}
	public static void setmRole(RolesModel mRole) {
		GlobalData.mRole = mRole;
	}
	public static StudentModel getmStudent() {
		return mStudent;
	}
	public static void setmStudent(StudentModel mStudent) {
		GlobalData.mStudent = mStudent;
	}
	public static DeviceInfoModel getmDevice() {
		return mDevice;
	}
	public static void setmDevice(DeviceInfoModel mDevice) {
		GlobalData.mDevice = mDevice;
	}
	public static String getToken() {
		return mToken;
	}
	public static void setToken(String pToken) {
		GlobalData.mToken = pToken;
		// The timestamp is taken here, so each call restarts the one-hour window that
		// validateToken checks.
		mCreateTokenTime = System.currentTimeMillis();
	}
	public static boolean isLogin() {
		// Reads the token stored on the user object, not mToken, but expiry comes from the last
		// setToken call.
		return mUserInfo != null && !Functions.isEmpty(mUserInfo.token) && validateToken();
	}
	public static boolean validateToken() {
		long vCurTime = System.currentTimeMillis();
		// 3600000 ms is one hour. If setToken was never called, mCreateTokenTime is 0, so the
		// difference is the whole epoch time and this returns false.
		return vCurTime - mCreateTokenTime <= 3600000;
	}
	public static float getLng() {
		return mLng;
	}
	public static void setLng(float mLng) {
		GlobalData.mLng = mLng;
	}
	public static float getLat() {
		return mLat;
	}
	public static void setLat(float mLat) {
		GlobalData.mLat = mLat;
	}
	public static String getAddress() {
		return mAddress;
	}
	public static void setAddress(String mAddress) {
		GlobalData.mAddress = mAddress;
	}
}
