/*
 * Decodes a JSON response body into an object of the subclass's type argument BEAN using Gson and
 * passes it to the abstract onSuccess(BEAN). Every failure shape of the base handler is reduced to
 * the abstract onFailure(code, message, throwable). The type argument is read by reflection from
 * the direct generic superclass, so instances must come from a class that directly extends
 * ObjectHttpResponseHandler<SomeType>. Decode errors re-enter the String onFailure override with
 * code 101 or 102.
 */
package com.fennovel.education.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.entitys.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义 http 返回回调类 JsonHttpResponseHandler
 * 使用此 http 回调，将返回的 json 解析为类型参数 BEAN 的对象。
 */
public abstract class ObjectHttpResponseHandler<BEAN> extends JsonHttpResponseHandler {

	public static final int JSON_ERROR_CODE = 101; // json 解析错误
	
	public static final int EXCEPTION_CODE  = 102; // 程序异常

	/**
	 * Called only after decoding succeeds, and inside the try block, so an exception thrown by an
	 * implementation is caught and reported as code 102.
	 */
	public abstract void onSuccess(final BEAN result);
	
	/**
	 * code is the HTTP status, -1, 101 or 102; message is the raw body only when the status is -1,
	 * otherwise the fixed text 请求失败.
	 */
	public abstract void onFailure(int code, String message, Throwable e);

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		
		// Array bodies are only logged; no decoding happens and onSuccess(BEAN) is not called.
		if (response != null) {
			LogUtil.e(response.toString());
		}
	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		
		// The cast holds only when getClass() directly extends a parameterized
		// ObjectHttpResponseHandler; otherwise ClassCastException is thrown here, outside the try.
		Type t = this.getClass().getGenericSuperclass(); 
		Type[] args = ((ParameterizedType) t).getActualTypeArguments();
		
		if (response != null) {
			LogUtil.e(response.toString());
		}
			
		try {
			// A null response throws NullPointerException at toString() and lands in the Exception
			// branch as code 102.
			onSuccess((BEAN) jsonDecode(response.toString(), args[0]));
		} catch (JsonParseException e) {
			e.printStackTrace();
			// Code 101 is not -1, so the String onFailure override replaces "json error" with 请求失败
			// before it reaches the abstract callback, and the throwable is null.
			onFailure(JSON_ERROR_CODE, headers, "json error", null);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(EXCEPTION_CODE, headers, e.getMessage(), null);
		}
	};

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		Type t = this.getClass().getGenericSuperclass(); 
		Type[] args = ((ParameterizedType) t).getActualTypeArguments();
		
		LogUtil.e(responseString);
		
		try {
			onSuccess((BEAN) jsonDecode(responseString, args[0]));
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFailure(JSON_ERROR_CODE, headers, "json error", null);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(EXCEPTION_CODE, headers, e.getMessage(), null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		
		LogUtil.e(responseString);
		
		String emsg = "";
		// Example: status 500 with any body reaches the callback as onFailure(500, "请求失败",
		// throwable).
		if (statusCode == -1) {
			onFailure(statusCode, responseString, throwable);
		} else {
			emsg = "请求失败";
			onFailure(statusCode, emsg, throwable);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		
		if (errorResponse != null ) {
			LogUtil.e(errorResponse.toString());
		}
		
		String emsg = "";
		if (statusCode == -1 && errorResponse != null) {
			onFailure(statusCode, errorResponse.toString(), throwable);
		} else {
			emsg = "请求失败";
			onFailure(statusCode, emsg, throwable);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		
		if (errorResponse != null ) {
			LogUtil.e(errorResponse.toString());
		}
		
		String emsg = "";
		if (statusCode == -1 && errorResponse != null) {
			onFailure(statusCode, errorResponse.toString(), throwable);
		} else {
			emsg = "请求失败";
			onFailure(statusCode, emsg, throwable);
		}
	}

	private Object jsonDecode(String json, Type type) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(UserInfo.class, new UserInfoModelConverter());// 在这里注册
		Gson gson = gb.create();
		
		return gson.fromJson(json, type);
	}
	/**
	 * An object element is parsed with a plain Gson that lacks this adapter, so the deserializer
	 * does not call itself again. Any other element, such as an array or a string, yields a new
	 * default UserInfo instead of a parse error.
	 */
	public class UserInfoModelConverter implements JsonDeserializer<UserInfo> 
    {
        @Override
        public UserInfo deserialize(JsonElement ele, Type type,
                JsonDeserializationContext ctx) throws JsonParseException
        {
            UserInfo info=null;
            if(ele.isJsonObject())
            {
                String json = ele.toString();
                info= new Gson().fromJson(json, type);
            }else
            {
            	info= new UserInfo();
            }
            return info;
        }
    }
}
