// Stands in for the Baidu map SDK's initializer (a renderer: plain stand-in). Nothing needs setting up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
