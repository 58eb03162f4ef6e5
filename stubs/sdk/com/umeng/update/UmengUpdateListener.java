// Stands in for Umeng's UmengUpdateListener (update server). Plain stand-in: called by UmengUpdateAgent.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus: 0 update available, 1 already the latest, 2 no Wi-Fi, 3 time-out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
