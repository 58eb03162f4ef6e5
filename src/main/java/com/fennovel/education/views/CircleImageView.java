/*
 * Draws the image as usual into an offscreen layer, then paints the area outside a centred circle
 * with a DST_OUT paint to erase it, and merges the layer back. The circle path is rebuilt on every
 * draw from the current size.
 */
package com.fennovel.education.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image: the image is drawn center-cropped and everything outside the largest centered
 * circle is cleared.
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The separate layer makes DST_OUT clear only this view's image pixels, not what the
        // parent drew beneath.
        int vLayer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        mMask.reset();
        // The radius is half the shorter side, so a 100×60 view gets radius 30 centred at (50,
        // 30).
        mMask.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // the inverse fill covers everything outside the circle
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMask, mMaskPaint);
        canvas.restoreToCount(vLayer);
    }
}
