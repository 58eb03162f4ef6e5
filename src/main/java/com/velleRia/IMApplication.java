package com.velleRia;

import android.app.Application;

/**
 * 聊天SDK的Application基类
 */
public class IMApplication extends Application {
}
