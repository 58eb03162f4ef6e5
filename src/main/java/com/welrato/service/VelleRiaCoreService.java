/*
 * Exposes the running service through a static field so other code can use it as a Context. The
 * field is set in onCreate and cleared in onDestroy. onBind returns null, so the service can only
 * be started, never bound.
 */
package com.welrato.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 核心服务：运行时提供Context给闹钟和网络检查
 */
public class VelleRiaCoreService extends Service {
    private static VelleRiaCoreService instance;

    /**
     * The running service, or null when it is not running.
     */
    public static VelleRiaCoreService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
