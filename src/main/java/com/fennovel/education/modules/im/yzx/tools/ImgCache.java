package com.fennovel.education.modules.im.yzx.tools;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存: init keeps the application context and makes the disk cache folder for chat images.
 */
public class ImgCache {

    private static ImgCache mInstance;
    private Context mContext;
    private File mCacheDir;

    private ImgCache() {
    }

    public static synchronized ImgCache getInstance() {
        if (mInstance == null) {
            mInstance = new ImgCache();
        }
        return mInstance;
    }

    public void init(Context pContext) {
        mContext = pContext.getApplicationContext();
        mCacheDir = new File(mContext.getCacheDir(), "img");
        mCacheDir.mkdirs();
    }
}
