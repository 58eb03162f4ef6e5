/*
 * Mutable generic pair with public fields. The no-argument constructor leaves both values null.
 */
package com.fennovel.education.common;

public class TwoValues<F, S> {

    public F mFirst;
    public S mSecond;

    public TwoValues(F pFirst, S pSecond) {
        this.mFirst = pFirst;
        this.mSecond = pSecond;
    }

    public TwoValues() {
    }
}
