/*
 * Loads pictures into ImageViews off the main thread. loadImage records the url a view now waits
 * for and starts a new thread, where decode reads the whole source into memory and samples it
 * down. The result is posted back through a main-looper Handler and dropped unless that url is
 * still the view's pending one. loadDrawableImage clears a view's pending entry, so a late result
 * cannot overwrite the resource it sets.
 */
package com.fennovel.education.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fennovel.education.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载: an http(s) URL or a local file path is read on a worker thread, scaled down to about the
 * screen width and set on the main thread. A null or empty url shows the default head icon; a failed
 * load leaves the view as it is.
 */
public class ImageHelper {

    /**
     * Bound to the main looper, so results reach the views on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The url each view waits for, so a reused view only shows its latest request.
    private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();
    /**
     * At least 1, because a threshold of 0 would never end the sampling loop in decode.
     */
    private final int mMaxSize;

    public ImageHelper(Context ctx) {
        mMaxSize = Math.max(Functions.getScreenWidth(ctx), 1);
    }

    public void loadImage(final String url, final ImageView iv) {
        if (url == null || url.length() == 0) {
            loadDrawableImage(R.drawable.login_head_icon, iv);
            return;
        }
        // Replaces any earlier url for this view, so only the newest request is applied.
        mPending.put(iv, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; null means the read or the decode failed.
                final Bitmap vBitmap = decode(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the bitmap if the view got another url or a drawable after this
                        // request started.
                        if (!url.equals(mPending.get(iv))) {
                            return;
                        }
                        mPending.remove(iv);
                        if (vBitmap != null) {
                            iv.setImageBitmap(vBitmap);
                        }
                    }
                });
            }
        }).start();
    }

    public void loadDrawableImage(int resId, ImageView iv) {
        mPending.remove(iv);
        iv.setImageResource(resId);
    }

    private Bitmap decode(String url) {
        try {
            InputStream vIn;
            HttpURLConnection vConn = null;
            // Only the http and https prefixes use the network; any other string is opened as a
            // file path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                vConn = (HttpURLConnection) new URL(url).openConnection();
                vConn.setConnectTimeout(15000);
                vConn.setReadTimeout(15000);
                vIn = vConn.getInputStream();
            } else {
                vIn = new FileInputStream(url);
            }
            ByteArrayOutputStream vOut = new ByteArrayOutputStream();
            try {
                byte[] vBuf = new byte[8192];
                int n;
                // Buffering the whole stream lets the same bytes be decoded twice, for bounds and
                // then for pixels.
                while ((n = vIn.read(vBuf)) > 0) {
                    vOut.write(vBuf, 0, n);
                }
            } finally {
                vIn.close();
                if (vConn != null) {
                    vConn.disconnect();
                }
            }
            byte[] vData = vOut.toByteArray();
            BitmapFactory.Options vOpts = new BitmapFactory.Options();
            vOpts.inJustDecodeBounds = true;
            // For data that can't be decoded the bounds stay non-positive, the loop below ends at
            // once and the full decode returns null.
            BitmapFactory.decodeByteArray(vData, 0, vData.length, vOpts);
            vOpts.inSampleSize = 1;
            // With a 1080 px screen, a 4000 px side gives sample 2 (4000 / 2 = 2000 >= 1080), then
            // stops (4000 / 4 = 1000), decoding at 2000 px.
            while (Math.max(vOpts.outWidth, vOpts.outHeight) / (vOpts.inSampleSize * 2) >= mMaxSize) {
                vOpts.inSampleSize *= 2;
            }
            vOpts.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(vData, 0, vData.length, vOpts);
        } catch (Throwable e) {
            LogUtil.e("ImageHelper", url + ": " + e);
            return null;
        }
    }
}
