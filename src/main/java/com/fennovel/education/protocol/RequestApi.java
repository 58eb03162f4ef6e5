/*
 * Builds server requests as ordered lists of key/value string pairs. Each public method adds its
 * own fields, including the server method name under the "method" key. A private post helper then
 * appends the shared ver and token fields and sends the list through HttpRequest to either the
 * default host or an explicit one. uploadFile works differently: it starts a thread that tries to
 * recompress the image to JPEG, posts the file, deletes the temporary copy and forwards the result
 * to the caller's handler.
 */
package com.fennovel.education.protocol;

import android.content.Context;

import com.fennovel.education.GlobalData;
import com.fennovel.education.common.Functions;
import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.common.TwoValues;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 服务器访问API
 */
public class RequestApi {

	/**
	 * Every request in User, Safety and Education sets this key.
	 */
	static final String PARAMS_KEY_METHOD = "method";
	
	/**
	 * Returns at once; compression and posting run on a new Thread, and the outcome reaches
	 * handler through AsyncUploadFile's overrides. When handler is null, the result is dropped
	 * after cleanup.
	 */
	public static void uploadFile(Context context, String filePath, JsonHttpResponseHandler handler) {
		AsyncUploadFile aupload = new AsyncUploadFile();
		aupload.mCtx = context;
		aupload.mFilePath = filePath;
		aupload.mHandler = handler;
		new Thread(aupload).start();
	}
	
	/**
	 * Serves both as the Runnable and as the response handler given to HttpRequest.httpPostFile,
	 * so the paths set in run() are still present when the callbacks delete the temporary copy.
	 * The public fields must be set before the thread starts.
	 */
	static class AsyncUploadFile extends JsonHttpResponseHandler implements Runnable {

		public Context mCtx;
		public String mFilePath;
		public JsonHttpResponseHandler mHandler;
		/**
		 * Path actually uploaded: the compressed copy, or mFilePath itself when compression fails.
		 * deleteTempFile compares the two paths.
		 */
		private String mSavePath = "";
		
		@Override
		public void run() {
			
			File f = new File(mFilePath);
			// The copy sits beside the original with a crop_ prefix, e.g. /sdcard/pic/a.png
			// becomes /sdcard/pic/crop_a.png, even though its content is JPEG.
			mSavePath = f.getParent() + "/crop_" + f.getName();
			// When compression reports failure, the original file is uploaded unchanged.
			if (!Functions.compressImageToJpg(mFilePath, mSavePath)) {
				mSavePath = mFilePath;
			}
			
			HttpRequest.httpPostFile(mCtx, mSavePath, this);
		}
		
		// 只删除压缩生成的临时文件，不删除原文件
		private void deleteTempFile() {
			// Equal paths mean no copy was made, so nothing is removed.
			if (!mSavePath.equals(mFilePath)) {
				new File(mSavePath).delete();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, org.apache.http.Header[] headers,
				JSONObject response) {
			// Cleanup runs before forwarding, so the copy is removed whether or not a handler is
			// attached.
			deleteTempFile();
			
			if (mHandler != null) {
				mHandler.onSuccess(statusCode, headers, response);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Failure callbacks also delete the copy first, then forward the same arguments
			// unchanged.
			deleteTempFile();
			
			if (mHandler != null) {
				mHandler.onFailure(statusCode, headers, responseString, throwable);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			
			deleteTempFile();
			
			if (mHandler != null) {
				mHandler.onFailure(statusCode, headers, throwable, errorResponse);
			}
		}
	}
	
	
	/**
	 * POST  请求到默认apiHost
	 */
	private static void post(Context context, List<TwoValues<String, String>> params, JsonHttpResponseHandler handler) {
		// appendBaseParams mutates the caller's list, so ver and token come after the
		// request-specific fields.
		appendBaseParams(params);
		HttpRequest.httpPost(context, params, handler);
	}
	
	/**
	 * POST 请求到指定apiHost
	 */
	private static void post(Context context, String apiHost, List<TwoValues<String, String>> params, JsonHttpResponseHandler handler) {
		appendBaseParams(params);
		HttpRequest.httpPost(context, apiHost, params, handler);
	}
	
	/**
	 * 请求参数添加 默认信息
	 */
	private static void appendBaseParams(List<TwoValues<String, String>> params) {
		// ver is always 1; the int overload sends it as "1".
		appendParams(params, "ver", 1);
		String token = GlobalData.getToken();
		// The token is added only when Functions.isEmpty reports it as non-empty, so requests sent
		// while none is stored carry no token field.
		if (!Functions.isEmpty(token)) {
			appendParams(params, "token", token);
		}
	}

	/**
	 * Each overload appends one pair in call order; duplicate keys are kept, not replaced.
	 */
	private static void appendParams(List<TwoValues<String, String>> params, String key, String value) {
		params.add(new TwoValues<String, String>(key, value));
	}
	
	/**
	 * Numbers become text through string concatenation, e.g. 2 becomes "2", 1.5f becomes "1.5" and
	 * a double 200 becomes "200.0".
	 */
	private static void appendParams(List<TwoValues<String, String>> params, String key, int value) {
		params.add(new TwoValues<String, String>(key, "" + value));
	}
	
	private static void appendParams(List<TwoValues<String, String>> params, String key, float value) {
		params.add(new TwoValues<String, String>(key, "" + value));
	}

	private static void appendParams(List<TwoValues<String, String>> params, String key, double value) {
		params.add(new TwoValues<String, String>(key, "" + value));
	}


	/**
	 *	用户相关
	 */
	public static class User {
		/**
		 * Posts to HttpRequest.API_HOST_LOGIN instead of the default host. Base params are still
		 * appended, so a stored token is sent here too. plat is fixed at 2.
		 */
		public static void login(Context ctx, String account, String pwd, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, "account", account);
			appendParams(jobj, "password", pwd);
			appendParams(jobj, PARAMS_KEY_METHOD, "login");
			appendParams(jobj, "plat", 2);
			
			post(ctx, HttpRequest.API_HOST_LOGIN, jobj, handler);
		}
		
		/**
		 * All six profile fields are sent on every call; the String overload stores each value as
		 * passed, including null or empty ones.
		 */
		public static void changeInfo(Context ctx, String id, String name, String pic, String sex,String phone,String address, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "editSysUser");
			appendParams(jobj, "id", id);
			appendParams(jobj, "name", name);
			appendParams(jobj, "pic", pic);
			appendParams(jobj, "sex", sex);
			appendParams(jobj, "phone", phone);
			appendParams(jobj, "address", address);
			
			post(ctx, jobj, handler);
		}
		
		/**
		 * The current and new password are sent together in one request, alongside the id.
		 */
		public static void ChangePassword(Context ctx, String id, String password,String newpassword, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "updateSysUserPwd");
			appendParams(jobj, "id", id);
			appendParams(jobj, "password", password);
			appendParams(jobj, "newpassword", newpassword);
			
			post(ctx, jobj, handler);
		}
		public static void SetPhone(Context ctx, String imei,String type,String phonetype,String phonevalue, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "setDeviceParams");
			appendParams(jobj, "imei", imei);
			appendParams(jobj, "type", type);
			// Both the key and the value come from the caller, so each call carries exactly one
			// caller-named field next to imei and type.
			appendParams(jobj, phonetype, phonevalue);
			
			post(ctx, jobj, handler);
		}
		
		/**
		 * Counterpart to SetPhone: it uses the same imei key with method getDeviceParams.
		 */
		public static void GetDeviceInfo(Context ctx, String imei, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "getDeviceParams");
			appendParams(jobj, "imei", imei);
			
			post(ctx, jobj, handler);
		}
	}
	/*
	 * 和安全围栏等功能相关的功能
	 */
	public static class Safety{
		/**
		 * Only imei and the method name are sent, plus the base params.
		 */
		public static void getGeozones(Context ctx, String imei, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, "imei", imei);
			appendParams(jobj, PARAMS_KEY_METHOD, "getGeozones");

			post(ctx, jobj, handler);
		}
		
		public static void getDevLocationByImei(Context ctx, String imei, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			appendParams(jobj, "imei", imei);
			appendParams(jobj, PARAMS_KEY_METHOD, "getDevLocationByImei");
			
			post(ctx, jobj, handler);
		}
		
		public static void getDevStatusByImeis(Context ctx, String imei, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			// The parameter is named imei but is sent under the key imeis; the caller's string is
			// passed through as a single value.
			appendParams(jobj, "imeis", imei);
			appendParams(jobj, PARAMS_KEY_METHOD, "getDevStatusByImeis");
			
			post(ctx, jobj, handler);
		}
		
		/**
		 * Start and end times are forwarded as given; no parsing or ordering check happens here.
		 */
		public static void getTracks(Context ctx, String imei, String startCreateTime,String endCreateTime,ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			appendParams(jobj, "imei", imei);
			appendParams(jobj, "startCreateTime", startCreateTime);
			appendParams(jobj, "endCreateTime", endCreateTime);
			appendParams(jobj, PARAMS_KEY_METHOD, "getTracks");
			
			post(ctx, jobj, handler);
		}
		
		/**
		 * radius, lat and lng use the double overload, so a radius of 150 is sent as "150.0".
		 * shape is fixed at 0.
		 */
		public static void addGeozone(Context ctx, String imei,String fenceName,double radius,String trigger,String sosType ,double lat,double lng,ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			appendParams(jobj, "imei", imei);
			appendParams(jobj, "fenceName", fenceName);
			appendParams(jobj, "radius", radius);
			appendParams(jobj, "shape", 0);
			appendParams(jobj, "trigger", trigger);
			appendParams(jobj, "sosType", sosType);
			appendParams(jobj, "lat", lat);
			appendParams(jobj, "lng", lng);
			appendParams(jobj, "imei", imei);
			appendParams(jobj, PARAMS_KEY_METHOD, "addGeozone");
			
			post(ctx, jobj, handler);
		}
		
		public static void delGeoZone(Context ctx, String genzoneId, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "deleteGeozoneById");
			appendParams(jobj, "genzoneId", genzoneId);
			
			post(ctx, jobj, handler);
		}
		
		/**
		 * Paging values are strings here, so the caller formats them. The Education list calls
		 * send currentPage and pageSize the same way.
		 */
		public static void GetWarning(Context ctx, String imei,String currentPage,String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD,"getAlarmRecords");
			appendParams(jobj, "imei", imei);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}
		/**
		 * Only the method name doGPSLocation and imei are sent; the response goes straight to
		 * handler.
		 */
		public static void GetdoGPSLocation(Context ctx, String imei, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			appendParams(jobj, PARAMS_KEY_METHOD, "doGPSLocation");
			appendParams(jobj, "imei", imei);
			
			post(ctx, jobj, handler);
		}
	}
	
	/*教育应用相关
	 */
	public static class Education {
		/**
		 * The server method name comes from the caller rather than being fixed, and userType is
		 * always "parent".
		 */
		public static void PatriarchGetSubjects(Context ctx, String method, String userId, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "userId", userId);
			
			post(ctx, jobj, handler);
		}
		/**
		 * Same as PatriarchGetSubjects plus studentId, with the method again chosen by the caller.
		 */
		public static void PatriarchGetClasses(Context ctx, String method,String userId, String studentId, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "userId", userId);
			appendParams(jobj, "studentId", studentId);
			
			post(ctx, jobj, handler);
		}
		public static void PatriarchGetHomeWorkList(Context ctx,String currentPage,String pageSize,String studentId,String subjectName, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "searchHomework");
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "subjectName", subjectName);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}
		/**
		 * type is fixed at "0"; id and the method name come from the caller.
		 */
		public static void PatriarchGetHomeWorkDetail(Context ctx, String method,String id, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "id", id);
			appendParams(jobj, "type", "0");
			post(ctx, jobj, handler);
		}
		/**
		 * noticeType is fixed at "0", and the user is identified by userId rather than studentId
		 * as in the other parent list calls.
		 */
		public static void PatriarchGetNotifiList(Context ctx, String userId, String currentPage, String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "findNotice");
			appendParams(jobj, "noticeType", "0");
			appendParams(jobj, "userId", userId);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);

			post(ctx, jobj, handler);
		}
		/**
		 * Only the caller-chosen method and msgId are sent.
		 */
		public static void PatriarchGetNotifiDetail(Context ctx, String method,String msgId, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "msgId", msgId);
			
			post(ctx, jobj, handler);
		}
		public static void PatriarchGetExaminationList(Context ctx, String studentId,String currentPage,String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "findExam");
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}
		/**
		 * Unlike most Education calls, userType here comes from the caller instead of being fixed
		 * to "parent".
		 */
		public static void PatriarchGetExaminationDetail(Context ctx, String method,String userType,String studentId,String examId,String examForm,String currentPage, String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "userType", userType);
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "examId", examId);
			appendParams(jobj, "examForm", examForm);
			
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}
		public static void PatriarchGetCommentsList(Context ctx, String studentId,String currentPage,String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "searchComment");
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}
		/**
		 * signDate is forwarded as a caller-formatted string alongside the paging values.
		 */
		public static void PatriarchGetAttendanceRecordsList(Context ctx, String studentId,String signDate,String currentPage,String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "findSign");
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "signDate", signDate);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}	
		/**
		 * No userType or studentId is sent; the query is keyed by attDate and classId with a
		 * caller-chosen method.
		 */
		public static void PatriarchGetAttendance(Context ctx, String method,String attDate, String classId,String currentPage, String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, method);
			appendParams(jobj, "attDate", attDate);
			appendParams(jobj, "classId", classId);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}	
		/**
		 * Same shape as the other parent list calls: a fixed userType "parent", studentId and
		 * paging, with method findReward.
		 */
		public static void PatriarchGetRewardList(Context ctx, String studentId,String currentPage, String pageSize, ObjectHttpResponseHandler<?> handler) {
			List<TwoValues<String, String>> jobj = new ArrayList<TwoValues<String, String>>();
			
			appendParams(jobj, PARAMS_KEY_METHOD, "findReward");
			appendParams(jobj, "userType", "parent");
			appendParams(jobj, "studentId", studentId);
			appendParams(jobj, "currentPage", currentPage);
			appendParams(jobj, "pageSize", pageSize);
			
			post(ctx, jobj, handler);
		}	
	}
}
