package com.welrato.data;

/**
 * SDK侧的会话数据：服务器地址、登录用户和token，仅保存在内存中
 */
public class UserData {
    /**
     * True while the user is logged in; with it a lost connection is reconnected.
     */
    public static boolean loginFlag = false;
    /**
     * Chat server as "host:port"; ConnectTask splits it on ':'.
     */
    private static String csAddress = "127.0.0.1:8690";
    private static String userId = "";
    private static String loginToken = "";
    private static int imgSendState;

    public static String getCSAddress() {
        return csAddress;
    }

    public static void setCSAddress(String address) {
        csAddress = address;
    }

    public static String getUserId() {
        return userId;
    }

    public static void saveUserId(String id) {
        userId = id;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void saveLoginToken(String token) {
        loginToken = token;
    }

    /**
     * 2 = image parts being sent, 0 = done.
     */
    public static void saveImgSendState(int state) {
        imgSendState = state;
    }
}
