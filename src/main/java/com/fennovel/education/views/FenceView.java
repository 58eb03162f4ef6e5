package com.fennovel.education.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent overlay above the map that draws the fence circle at a fixed screen point, with
 * the radius in metres as label. It takes no touches, so the map beneath can be dragged.
 * The fields are written from the map's draw thread; redraw through postInvalidate().
 */
public class FenceView extends View {

    /** Circle centre in px; 0,0 means not set yet. */
    public volatile int mCx;
    public volatile int mCy;
    /** Radius in px. */
    public volatile int radius;
    /** Radius in metres, shown as label. */
    public volatile int radiusText;

    private float mTextY;
    private final float mDotRadius;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float vDensity = getResources().getDisplayMetrics().density;
        mDotRadius = 4 * vDensity;
        mFillPaint.setColor(0x332fa8e1);
        mLinePaint.setColor(0xff2fa8e1);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * vDensity);
        mTextPaint.setColor(0xff2fa8e1);
        mTextPaint.setTextSize(16 * vDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Places the label below the centre marker; call after mCx/mCy are set.
     */
    public void setXY() {
        mTextY = mCy + mDotRadius + mTextPaint.getTextSize() + 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((mCx == 0 && mCy == 0) || radius <= 0) {
            return;
        }
        canvas.drawCircle(mCx, mCy, radius, mFillPaint);
        canvas.drawCircle(mCx, mCy, radius, mLinePaint);
        canvas.drawCircle(mCx, mCy, mDotRadius, mLinePaint);
        canvas.drawText(radiusText + "米", mCx, mTextY, mTextPaint);
    }
}
