package com.fennovel.education.modules.im.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji tables, kept as its text.
 */
public class Emojicon implements Serializable {

    private String emoji;

    private Emojicon(String pEmoji) {
        emoji = pEmoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }
}
