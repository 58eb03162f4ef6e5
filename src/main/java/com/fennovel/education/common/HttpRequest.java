package com.fennovel.education.common;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 服务器请求：表单 POST 与文件上传。
 */
public class HttpRequest {

	// LoginActivity switches these between the test and production servers, so they are not final.
	public static String API_HOST = "http://127.0.0.1:8680/app";
	public static String API_HOST_LOGIN = "http://127.0.0.1:8680/appcas";
	public static String SCHEDULE_URL = "http://127.0.0.1:8680/app?ver=1&method=toFindCourseSchedule&userType=parent&studentId=";

	private static final AsyncHttpClient mClient = new AsyncHttpClient();

	/**
	 * POST 到 API_HOST
	 */
	public static void httpPost(Context context, List<TwoValues<String, String>> params, JsonHttpResponseHandler handler) {
		httpPost(context, API_HOST, params, handler);
	}

	/**
	 * POST 到指定 apiHost。A null value is left out; a repeated key keeps its last value.
	 */
	public static void httpPost(Context context, String apiHost, List<TwoValues<String, String>> params, JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		for (TwoValues<String, String> p : params) {
			rp.put(p.mFirst, p.mSecond);
		}
		mClient.post(context, apiHost, rp, handler);
	}

	/**
	 * 上传文件 (multipart, field "file", method=uploadFile) 到 API_HOST. It may be called from a
	 * worker thread: the callbacks go to the looper of the thread that created the handler.
	 */
	public static void httpPostFile(Context context, String filePath, JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("method", "uploadFile");
		try {
			rp.put("file", new File(filePath));
		} catch (FileNotFoundException e) {
			handler.sendFailureMessage(0, null, null, e);
			return;
		}
		mClient.post(context, API_HOST, rp, handler);
	}
}
