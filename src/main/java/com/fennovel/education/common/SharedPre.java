/*
 * Wraps one private SharedPreferences file behind a singleton with typed getters and setters for
 * account, password, auto-login flag, role, child id and per-user picture. getInstance must run
 * first, because the static preferences handle is only set there. Every setter commits at once,
 * and every getter returns a default when nothing is stored.
 */
package com.fennovel.education.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SharedPre {
    /**
     * Name of the preferences file; changing it leaves existing values behind in the old file.
     */
    public final static String PET_SHERED_FILE = "education_shared_file";
    public final static String USER_ACCOUNT = "account";
    public final static String USER_PSWD = "password";
    public final static String USER_PIC = "pic";
    public final static String USER_ROLE = "role";
    public final static String USER_CHILD = "child";
    public final static String AUTOLOGIN = "autologin";

    /**
     * Static and set once, so the Context of the first getInstance call decides the file handle
     * and later Contexts are ignored.
     */
    private static SharedPreferences share = null;
    // 单例对象
    private static SharedPre mSharedPre;

    private SharedPre() {

    }

    /**
     * The first call creates both the handle and the instance. Every later call returns the same
     * instance.
     */
    public static SharedPre getInstance(Context pContext) {
        if (share == null) {
            share = pContext.getSharedPreferences(PET_SHERED_FILE, Context.MODE_PRIVATE);
        }
        if (mSharedPre == null) {
            mSharedPre = new SharedPre();
        }
        return mSharedPre;
    }

    public void putString(String pKey, String pValue) {
        // commit writes synchronously and returns a success flag, which is not read here.
        share.edit().putString(pKey, pValue).commit();
    }

    public String getString(String pKey, String pDefString) {
        return share.getString(pKey, pDefString);
    }

    public void saveAccount(String account) {
        share.edit().putString(USER_ACCOUNT, account).commit();
    }

    public String getAccount() {
        return share.getString(USER_ACCOUNT, "");
    }

    public void savePswd(String pwsd) {
        share.edit().putString(USER_PSWD, pwsd).commit();
    }

    public String getPswd() {
        return share.getString(USER_PSWD, "");
    }

    public void saveAutoLogin(boolean value) {
        share.edit().putBoolean(AUTOLOGIN, value).commit();
    }

    public boolean getAutoLogin() {
        // Returns false when auto-login has never been saved.
        return share.getBoolean(AUTOLOGIN, false);
    }


    public void savePic(String userId, String pic) {
        // The key is the user id followed by "pic", e.g. "42pic" for user 42, so each user keeps a
        // separate picture entry.
        share.edit().putString(userId + USER_PIC, pic).commit();
    }

    public String getPic(String userId) {
        return share.getString(userId + USER_PIC, "");
    }

    public void saveRole(int role) {
        share.edit().putInt(USER_ROLE, role).commit();
    }

    public int getRole() {
        // Returns 0 when no role has been saved.
        return share.getInt(USER_ROLE, 0);
    }

    public void saveChild(String id) {
        share.edit().putString(USER_CHILD, id).commit();
    }

    public String getChild() {
        return share.getString(USER_CHILD, "");
    }
}
