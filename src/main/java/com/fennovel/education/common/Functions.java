/*
 * Static helpers shared by many screens: blank-string checks, view lookups that return null
 * instead of throwing, the network type as an int code, screen width, JPEG compression of a
 * picture file, showing and hiding the soft keyboard, day formatting and the app's version name.
 * The methods keep no state and none calls another, apart from getAppVersion logging through
 * LogUtil. compressImageToJpg decodes the source twice, first for its size only and then at a
 * power-of-two sample size.
 */
package com.fennovel.education.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fennovel.education.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具方法
 */
public class Functions {

    public static boolean isEmpty(String pStr) {
        // Whitespace-only counts as empty, so "  " gives true, as null does.
        return pStr == null || pStr.trim().length() == 0;
    }

    /**
     * Null, not an exception, when the activity has no content view yet or the id is absent.
     */
    public static View findViewById(Activity pActivity, int pId) {
        // peekDecorView returns null before the window's decor exists, where getDecorView would
        // create it.
        View vDecor = pActivity.getWindow().peekDecorView();
        return vDecor == null ? null : vDecor.findViewById(pId);
    }

    public static View findViewById(View pView, int pId) {
        return pView == null ? null : pView.findViewById(pId);
    }

    /**
     * 网络状态: 0 无网络, 1 wifi, 2 其他(移动网络)
     */
    public static int getNetworkState(Context pContext) {
        ConnectivityManager vCm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vInfo = vCm == null ? null : vCm.getActiveNetworkInfo();
        // A network that is present but not connected also gives 0.
        if (vInfo == null || !vInfo.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi, such as mobile or ethernet, gives 2.
        return vInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getScreenWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 压缩图片为jpg. Scales the longest side down to about 800px. True only when destPath was
     * written; never throws.
     */
    public static boolean compressImageToJpg(String srcPath, String destPath) {
        try {
            BitmapFactory.Options vOpts = new BitmapFactory.Options();
            vOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the size is read into outWidth and outHeight; a
            // file that can't be decoded leaves them non-positive, which the check below catches.
            BitmapFactory.decodeFile(srcPath, vOpts);
            if (vOpts.outWidth <= 0 || vOpts.outHeight <= 0) {
                return false;
            }
            vOpts.inSampleSize = 1;
            // Doubles the sample size while halving again would still keep the longest side at 800
            // or more. A 4000 px side gives 2 (2000), then 4 (1000), and stops before 8 (500),
            // decoding at 1000 px; a side under 1600 px keeps 1.
            while (Math.max(vOpts.outWidth, vOpts.outHeight) / (vOpts.inSampleSize * 2) >= 800) {
                vOpts.inSampleSize *= 2;
            }
            vOpts.inJustDecodeBounds = false;
            Bitmap vBitmap = BitmapFactory.decodeFile(srcPath, vOpts);
            if (vBitmap == null) {
                return false;
            }
            boolean vOk;
            FileOutputStream vOut = new FileOutputStream(destPath);
            try {
                // JPEG at quality 80.
                vOk = vBitmap.compress(Bitmap.CompressFormat.JPEG, 80, vOut);
            } finally {
                // Runs even if compress throws; the throw then reaches the outer catch, which
                // deletes the partial file.
                vOut.close();
                vBitmap.recycle();
            }
            if (!vOk) {
                new File(destPath).delete();
            }
            return vOk;
        } catch (Throwable e) {
            new File(destPath).delete();
            return false;
        }
    }

    /**
     * 弹出软键盘
     */
    public static void toggleSoftIMM(Context pContext, View pView) {
        InputMethodManager vImm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        vImm.showSoftInput(pView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public static void closeIMM(Context pContext, View pView) {
        InputMethodManager vImm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is hidden; flags 0.
        vImm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
    }

    /**
     * yyyy-MM-dd
     */
    public static String longToDateFormat1(long pTime) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(pTime));
    }

    /**
     * 当前版本名, e.g. "1.0.3"
     */
    public static String getAppVersion(Context pContext) {
        try {
            String vName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            if (vName != null) {
                return vName;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        // Reached when the package lookup throws or versionName is null.
        return BuildConfig.VERSION_NAME;
    }
}
