/*
 * Generic message carrying an int type code, a typed payload and a text message. The constructor
 * sets only the type, so data and msg are null until assigned.
 */
package com.fennovel.education.entitys;

/**
 * EventBus传递数据实体
 */
public class EventBusModel<T> {
    /**
     * Type codes that receivers compare against type. The values are not consecutive, so they
     * should be matched by constant, not by range.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_ADD_FENCE = 2;
    public static final int TYPE_DEL_FENCE = 3;
    public static final int TYPE_WARRING = 11;
    public static final int TYPE_EXMT = 14;
    public static final int TYPE_ATTENDANCE = 22;
    public static final int TYPE_NOTIFICATION = 33;
    public int type;

    public T data;
    public String msg;

    public EventBusModel(int pType) {
        this.type = pType;
    }
}
