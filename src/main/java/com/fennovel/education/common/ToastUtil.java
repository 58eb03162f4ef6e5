package com.fennovel.education.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast. Durations of Toast.LENGTH_LONG or 2000 ms and more show a long toast, anything else a
 * short one.
 */
public class ToastUtil {

    public static void showToast(Context ctx, String msg, int duration) {
        boolean vLong = duration == Toast.LENGTH_LONG || duration >= 2000;
        Toast.makeText(ctx, msg, vLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, int resId, int duration) {
        showToast(ctx, ctx.getString(resId), duration);
    }

    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context ctx, int resId) {
        showToast(ctx, resId, Toast.LENGTH_SHORT);
    }
}
