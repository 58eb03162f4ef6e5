/*
 * Exposes a fixed Emojicon array built only with fromCodePoint, which is why only that method is
 * imported, through the public static DATA field.
 */
package com.fennovel.education.modules.im.emojicon.emoji;

import static com.fennovel.education.modules.im.emojicon.emoji.Emojicon.fromCodePoint;

@SuppressWarnings("all")
public class PeopleC {

    /**
     * Every value exceeds 0xFFFF, so each needs fromCodePoint rather than a single char.
     */
    public static final Emojicon[] DATA = new Emojicon[] {
        fromCodePoint(0x1f60f),
        fromCodePoint(0x1f611), 
		fromCodePoint(0x1f472),
		fromCodePoint(0x1f473),
		fromCodePoint(0x1f46e),
        fromCodePoint(0x1f477),
		fromCodePoint(0x1f482),
		fromCodePoint(0x1f476),
        fromCodePoint(0x1f466), 
		fromCodePoint(0x1f467), 
		fromCodePoint(0x1f468), 
		fromCodePoint(0x1f469), 
		fromCodePoint(0x1f474), 
		fromCodePoint(0x1f475), 
		fromCodePoint(0x1f471), 
		fromCodePoint(0x1f47c), 
		fromCodePoint(0x1f478), 
		fromCodePoint(0x1f63a), 
		fromCodePoint(0x1f638), 
		fromCodePoint(0x1f63b), 
		fromCodePoint(0x1f63d), 
		fromCodePoint(0x1f63c), 
		fromCodePoint(0x1f640), 
		fromCodePoint(0x1f63f)
    };

}
