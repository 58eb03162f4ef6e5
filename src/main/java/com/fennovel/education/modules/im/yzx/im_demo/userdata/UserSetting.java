/*
 * Keeps one user's instant-messaging settings in a SharedPreferences file whose name is fixed when
 * the object is built: "YZX_DEMO_" plus the ID that LoginUserBean reports, or "YZX_DEMO_DEFAULT"
 * when no ID is stored. Each getter opens that file and reads one key, falling back to a default
 * when the key is absent. Each setter writes one key and commits it synchronously. The file name
 * is captured only once, so a UserSetting built before a user is saved keeps using the DEFAULT
 * file; build a new one after login to reach that user's file.
 */
package com.fennovel.education.modules.im.yzx.im_demo.userdata;

import android.content.Context;

import com.welrato.tools.CustomLog;

public class UserSetting {

    private boolean settingMsgNotify;
    private boolean settingMsgVoice;
    private boolean settingMsgVitor;

    private String PREFERENCE_SETTING_PRFIX = "YZX_DEMO_";

    /**
     * Set once in the constructor; every read and write below goes to this file.
     */
    private String PREFERENCE_SETTING;



    private Context mContext;

    public UserSetting(Context context) {
        this.mContext = context;

        // getLocalUserId also stores this application context in LoginUserBean's static context.
        // For example, stored user "1001" gives the file "YZX_DEMO_1001".
        String localUser = LoginUserBean.getLocalUserId(mContext.getApplicationContext());
        if (localUser != null) {
            PREFERENCE_SETTING = PREFERENCE_SETTING_PRFIX + localUser;
        } else {
            PREFERENCE_SETTING = PREFERENCE_SETTING_PRFIX + "DEFAULT";
        }
    }

    public boolean getSettingMsgNotify() {
        if (null != mContext) {
            // The default is true, so a user who has never changed this switch reads it as on; the
            // voice and Vitor switches below use the same default.
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getBoolean(
                    "YZX_SettingMsgNotify", true);
        } else {
            return false;
        }
    }

    public void setSettingMsgNotify(boolean SettingMsgNotify) {
        if (null == mContext) {
            CustomLog.e("setSettingMsgNotify 参数错误");
        } else {
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putBoolean("YZX_SettingMsgNotify", SettingMsgNotify).commit();
            // The field is updated alongside the file, but every getter reads the file, not this
            // field.
            this.settingMsgNotify = SettingMsgNotify;

        }
    }

    public boolean getSettingMsgVoice() {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getBoolean(
                    "YZX_SettingMsgVoice", true);
        } else {
            return false;
        }
    }
    public void setSettingMsgVoice(boolean SettingMsgVoice) {
        if (null == mContext) {
            CustomLog.e("setSettingMsgVoice 参数错误");
        } else {
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putBoolean("YZX_SettingMsgVoice", SettingMsgVoice).commit();
            this.settingMsgVoice = SettingMsgVoice;

        }
    }

    public boolean getSettingMsgVitor() {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getBoolean(
                    "YZX_SettingMsgVitor", true);
        } else {
            return false;
        }
    }

    public void setSettingMsgVitor(boolean SettingMsgVitor) {
        if (null == mContext) {
            CustomLog.e("setSettingMsgVitor 参数错误");
        } else {
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putBoolean("YZX_SettingMsgVitor", SettingMsgVitor).commit();
            this.settingMsgVitor = SettingMsgVitor;

        }
    }

    /**
     * Each conversation has its own key, e.g. conversation "c7" uses "YZX_ConversationBg_c7"; a
     * conversation with no stored background returns "".
     */
    public String getConversationBg(String conversationId) {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getString(
                    "YZX_ConversationBg_"+conversationId, "");
        } else {
            return "";
        }
    }

    public void setConversationBg(String conversationId,String imgBase64) {
        if (null == mContext) {
            CustomLog.e("ConversationBg 参数错误");
        } else {
            // The string is stored exactly as given, with no check or conversion.
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_ConversationBg_"+conversationId, imgBase64).commit();

        }
    }


    /**
     * Drafts are keyed per conversation like backgrounds, and "" means no draft is stored.
     */
    public String getDraftMsg(String conversationId) {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getString(
                    "YZX_DraftMsg_"+conversationId, "");
        } else {
            return "";
        }
    }

    public void setDraftMsg(String conversationId,String draft) {
        if (null == mContext) {
            CustomLog.e("DraftMsg 参数错误");
        } else {
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_DraftMsg_"+conversationId, draft).commit();

        }
    }

    public void saveToken(String userID,String token) {
        if (null == mContext) {
            CustomLog.e("DraftMsg 参数错误");
        } else {
            // The token is keyed by the given user ID inside the current user's file, e.g.
            // "YZX_login_1001", so getToken must receive the same ID to find it.
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_login_"+userID, token).commit();

        }
    }

    public String getToken(String userID
                          ) {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getString(
                    "YZX_login_"+userID, "");
        } else {
            return "";
        }
    }

    public void setAsAddressAndPort(String address,String port) {
        if (null == mContext) {
            CustomLog.e("DraftMsg 参数错误");
        } else {
            CustomLog.d("as address : " + address);
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_ASADDRESS", address + ":" + port).commit();

        }
    }

    public void setTcpAddressAndPort(String address,String port) {
        if (null == mContext) {
            CustomLog.e("DraftMsg 参数错误");
        } else {
            CustomLog.d("tcp address : " + address);
            // Uses the key "YZX_CSADDRESS", which getTcpAddressAndPort reads back in the same
            // "address:port" form.
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_CSADDRESS", address + ":" + port).commit();

        }
    }

    public String getAsAddressAndPort(
    ) {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getString(
                    "YZX_ASADDRESS", "");
        } else {
            return "";
        }
    }

    public String getTcpAddressAndPort(
    ) {
        if (null != mContext) {
            return mContext.getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE).getString(
                    "YZX_CSADDRESS", "");
        } else {
            return "";
        }
    }

    public void clearAddressAndPort() {
        if (null == mContext) {
            CustomLog.e("DraftMsg 参数错误");
        } else {
            // Both addresses are set to "", the same value the getters return for a missing key,
            // so a reader cannot tell a cleared address from one never set. Each key is committed
            // separately, so a failure between the two commits leaves only the first one cleared.
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_CSADDRESS", "").commit();
            mContext.getSharedPreferences(PREFERENCE_SETTING,
                    Context.MODE_PRIVATE).edit()
                    .putString("YZX_ASADDRESS", "").commit();
        }
    }
}
