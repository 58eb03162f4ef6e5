/*
 * Exposes a fixed Emojicon array built with fromCodePoint from code points above 0xFFFF, listed in
 * the order written, through the public static DATA field.
 */
package com.fennovel.education.modules.im.emojicon.emoji;

import static com.fennovel.education.modules.im.emojicon.emoji.Emojicon.fromCodePoint;

@SuppressWarnings("all")
public class PeopleB {

    /**
     * The comma after the last entry is allowed in a Java array initializer and does not add an
     * empty element.
     */
    public static final Emojicon[] DATA = new Emojicon[] {
        fromCodePoint(0x1f613),
		fromCodePoint(0x1f629),
		fromCodePoint(0x1f62b),
		fromCodePoint(0x1f628),
		fromCodePoint(0x1f631),
		fromCodePoint(0x1f620), 
		fromCodePoint(0x1f621),
		fromCodePoint(0x1f624), 
		fromCodePoint(0x1f616), 
		fromCodePoint(0x1f606),
		fromCodePoint(0x1f60b),
		fromCodePoint(0x1f637),
		fromCodePoint(0x1f60e),
		fromCodePoint(0x1f634),
		fromCodePoint(0x1f635),
		fromCodePoint(0x1f632),
		fromCodePoint(0x1f61f),
		fromCodePoint(0x1f626), 
		fromCodePoint(0x1f627),
		fromCodePoint(0x1f608), 
		fromCodePoint(0x1f47f),
		fromCodePoint(0x1f62e),
		fromCodePoint(0x1f62c),
		fromCodePoint(0x1f610),
		fromCodePoint(0x1f615),
		fromCodePoint(0x1f62f),
		fromCodePoint(0x1f636),
		fromCodePoint(0x1f607),
    };

}
