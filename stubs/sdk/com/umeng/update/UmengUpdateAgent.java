// Stands in for Umeng's UmengUpdateAgent (an update server). Plain stand-in: the latest version is
// read from the classpath file umeng/update.properties (versionCode, version, updateLog) and
// compared with the app's versionCode; the answer is posted to the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;
    private static boolean sAutoPopup = true;

    public static void setUpdateCheckConfig(boolean check) {
    }

    /** The app only turns Wi-Fi-only off, so status 2 is never answered. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** Answers once: 0 with the response if the file names a newer versionCode, 1 if not, 3 if it can't be read. */
    public static void update(final Context context) {
        int status;
        final UpdateResponse vResponse = new UpdateResponse();
        Properties vProps = new Properties();
        try (InputStream in = UmengUpdateAgent.class.getResourceAsStream("/umeng/update.properties")) {
            vProps.load(new InputStreamReader(in, "UTF-8"));
            vResponse.version = vProps.getProperty("version");
            vResponse.updateLog = vProps.getProperty("updateLog");
            status = Integer.parseInt(vProps.getProperty("versionCode").trim()) > appVersionCode(context) ? 0 : 1;
        } catch (Exception e) {
            status = 3;
        }
        final int vStatus = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onUpdateReturned(vStatus, vStatus == 0 ? vResponse : null);
                }
                if (vStatus == 0 && sAutoPopup) {
                    showUpdateDialog(context, vResponse);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 V" + response.version)
                .setMessage(response.updateLog).setPositiveButton("确定", null).show();
    }

    private static int appVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
