/*
 * Exposes a fixed Emojicon array built from Unicode code points, in the order written. Callers
 * read the public static DATA field directly.
 */
package com.fennovel.education.modules.im.emojicon.emoji;

import static com.fennovel.education.modules.im.emojicon.emoji.Emojicon.fromChar;
import static com.fennovel.education.modules.im.emojicon.emoji.Emojicon.fromCodePoint;

@SuppressWarnings("all")
public class PeopleA {

   /**
    * 0x263a fits in one Java char, so fromChar can build it. Every other entry lies above 0xFFFF
    * and needs a surrogate pair, so it goes through fromCodePoint.
    */
   public static final Emojicon[] DATA = new Emojicon[] {
        fromCodePoint(0x1f604),
		fromCodePoint(0x1f603), 
		fromCodePoint(0x1f600),
		fromCodePoint(0x1f60a), 
		fromChar((char) 0x263a),
		fromCodePoint(0x1f609),
		fromCodePoint(0x1f60d), 
		fromCodePoint(0x1f618),
		fromCodePoint(0x1f61a), 
		fromCodePoint(0x1f617),
		fromCodePoint(0x1f619),
		fromCodePoint(0x1f61c), 
		fromCodePoint(0x1f61d),
		fromCodePoint(0x1f61b), 
		fromCodePoint(0x1f633),
		fromCodePoint(0x1f601), 
		fromCodePoint(0x1f614),
		fromCodePoint(0x1f60c), 
		fromCodePoint(0x1f612),
		fromCodePoint(0x1f61e),
		fromCodePoint(0x1f623), 
		fromCodePoint(0x1f622),
		fromCodePoint(0x1f602),
		fromCodePoint(0x1f62d),
		fromCodePoint(0x1f62a),
		fromCodePoint(0x1f625),
		fromCodePoint(0x1f630),
		fromCodePoint(0x1f605)
    };

}
