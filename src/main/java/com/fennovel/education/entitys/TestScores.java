/*
 * Six string slots named test1 to test6; all start null.
 */
package com.fennovel.education.entitys;

public class TestScores {
    public String test1;
    public String test2;
    public String test3;
    public String test4;
    public String test5;
    public String test6;
}
