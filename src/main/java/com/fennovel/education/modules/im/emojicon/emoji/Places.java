/*
 * DATA is empty, so readers get an array of length zero.
 */
package com.fennovel.education.modules.im.emojicon.emoji;

/**
 * 场景
 */
@SuppressWarnings("all")
public class Places {

    public static final Emojicon[] DATA = new Emojicon[] {
    };

}
