/*
 * DATA is empty, so readers get an array of length zero.
 */
package com.fennovel.education.modules.im.emojicon.emoji;

/**
 * 符号
 */
@SuppressWarnings("all")
public class Symbols {

    public static final Emojicon[] DATA = new Emojicon[] {
    };

}
