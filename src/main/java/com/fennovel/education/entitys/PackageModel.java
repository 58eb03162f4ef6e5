/*
 * Generic wrapper pairing a typed payload with an int code and a message string.
 */
package com.fennovel.education.entitys;

public class PackageModel<T> {
    public T data;
    public String msg;
    public int code;
}
