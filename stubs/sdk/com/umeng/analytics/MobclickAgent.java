// Stands in for Umeng's MobclickAgent (usage statistics). Plain stand-in: every method does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
