// Stands in for Umeng's UpdateResponse (update server). Plain stand-in: the latest version found.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
