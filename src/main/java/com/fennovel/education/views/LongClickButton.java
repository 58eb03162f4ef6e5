/*
 * A long press posts a Runnable that calls the listener and then posts itself again after
 * REPEAT_INTERVAL ms. That chain is removed on touch up or cancel and on detach. Because
 * onLongClick returns true, the release does not also fire a normal click.
 */
package com.fennovel.education.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Button that, once long-pressed, repeats its action every REPEAT_INTERVAL ms on the UI thread
 * until released. A short tap stays a normal click.
 */
public class LongClickButton extends Button {

    private static final long REPEAT_INTERVAL = 100;

    private LongClickRepeatListener mRepeatListener;

    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            if (mRepeatListener != null) {
                mRepeatListener.repeatAction();
            }
            // This reposts even when no listener is set, so the loop runs until removeCallbacks
            // stops it. The first repeat fires at once, then one follows every 100 ms.
            postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                post(mRepeat);
                return true;
            }
        });
    }

    public void setLongClickRepeatListener(LongClickRepeatListener pListener) {
        mRepeatListener = pListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int vAction = event.getActionMasked();
        if (vAction == MotionEvent.ACTION_UP || vAction == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mRepeat);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRepeat);
        super.onDetachedFromWindow();
    }

    public interface LongClickRepeatListener {
        void repeatAction();
    }
}
