/*
 * Holds the permission name used for JPush messages.
 */
package com.fennovel.education;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fennovel.jsbeidou.permission.JPUSH_MESSAGE";
  }
}
