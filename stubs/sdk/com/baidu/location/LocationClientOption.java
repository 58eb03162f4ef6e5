// Stands in for the Baidu location SDK's options (a device: plain stand-in). The stand-in client reads none of
// them: it reports one fix per start() or requestLocation(), as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }
}
