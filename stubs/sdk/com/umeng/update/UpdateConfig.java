// Stands in for Umeng's UpdateConfig (update server). Plain stand-in: does nothing.
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
