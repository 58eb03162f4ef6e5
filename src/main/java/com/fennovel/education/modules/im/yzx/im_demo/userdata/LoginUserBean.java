package com.fennovel.education.modules.im.yzx.im_demo.userdata;

import android.content.Context;

import com.welrato.tools.CustomLog;
import com.welrato.tools.StringUtils;

/**
 * One row of login data, plus static helpers that keep the current user's ID and nickname in a
 * preferences file named "velleRia_" + user ID, e.g. "velleRia_1001".
 */
public class LoginUserBean {

    private int headViewID ;

    private String clientId = "";
    private String phoneNum = "";
    private boolean isCheck = false;

    private static String localUserId = null;

    private static Context mContext;


    private static String PREFERENCE_PRFIX = "velleRia_";

    /**
     * Shared by every static method. A new process takes it from the user ID that saveUserInfo
     * last recorded in the file named PREFERENCE_PRFIX; it stays null until a user is saved.
     */
    private static  String PREFERENCE_NAME;

    public LoginUserBean() {
    }

    public LoginUserBean(int headView, String clientId, String phoneNum, boolean isCheck) {
        this.headViewID = headView;
        this.clientId = clientId;
        this.phoneNum = phoneNum;
        this.isCheck = isCheck;
    }

    public int getHeadView() {
        return headViewID;
    }

    public void setHeadView(int headView) {
        this.headViewID = headView;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public static String getLocalUserId(Context context ) {

       return getUserID(context);
    }

    public static void setLocalUserInfo(Context context,String strLocalUserid,String stNickName){
        saveUserInfo(context,strLocalUserid,stNickName);
    }

    public static String getLocalUserNickName(Context context) {

        return getUserNickName(context);
    }


    /**
     * 获取存储于SharedPreferences中的用户ID
     *
     * @param context
     *            应用的上下文
     */
    private static String getUserID(Context context) {
        mContext = context;
        if (null != mContext) {
            return mContext.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE).getString(
                    "YZX_USERID_INDEX", null);
        } else {
            return null;
        }
    }


    public static void clearUser(Context context) {
        if (null != context) {
            // getLocalUserId reads the file currently named and assigns mContext, which the next
            // line relies on; a missing stored ID gives the name "velleRia_null".
            PREFERENCE_NAME = PREFERENCE_PRFIX + getLocalUserId(context);
            mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                    .clear().commit();
        }else{
            CustomLog.e("saveUserID 参数错误");
        }
    }



    private static void saveUserInfo(Context context, String userID, String nickName) {
        // Nothing is written unless both ID and nickname are non-empty.
        if (context != null && !StringUtils.isEmpty(userID) && !StringUtils.isEmpty(nickName)) {
            PREFERENCE_NAME = PREFERENCE_PRFIX + userID;
            mContext = context;
            mContext.getSharedPreferences(PREFERENCE_PRFIX,
                    Context.MODE_PRIVATE).edit().putString("YZX_USERID_INDEX", userID)
                    .commit();
            mContext.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE).edit().putString("YZX_USERID_INDEX", userID)
                    .commit();
            mContext.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE).edit().putString("YZX_NICKNAME_INDEX", nickName)
                    .commit();
        } else {
            CustomLog.e("saveUserID 参数错误");
        }
    }

    /**
     * Reads from the current user's file, see getPreferenceName.
     */
    private static String getUserNickName(Context context) {
        mContext = context;
        if (null != mContext) {
            return mContext.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE).getString(
                    "YZX_NICKNAME_INDEX", null);
        } else {
            return null;
        }
    }


    private static String getPreferenceName() {
        if (PREFERENCE_NAME == null) {
            String userID = mContext.getSharedPreferences(PREFERENCE_PRFIX, Context.MODE_PRIVATE)
                    .getString("YZX_USERID_INDEX", null);
            if (userID != null) {
                PREFERENCE_NAME = PREFERENCE_PRFIX + userID;
            }
        }
        return PREFERENCE_NAME;
    }
}
