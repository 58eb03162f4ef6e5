// Stands in for the Baidu location SDK's listener (a device: plain stand-in).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
