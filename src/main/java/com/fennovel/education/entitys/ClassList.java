/*
 * Pairs a class name with its id; both fields start null.
 */
package com.fennovel.education.entitys;

public class ClassList {
    public String className;
    public String id;
}
