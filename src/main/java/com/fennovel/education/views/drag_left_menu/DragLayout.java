/*
 * Holds the content offset in mOffset, clamped to 0..mRange, where mRange is 60% of the width and
 * is recomputed on layout. The last child is moved by that offset. Drags set the offset directly.
 * Releases, taps and open()/close() go through moveTo, which either jumps or runs a Scroller
 * stepped by a runnable posted every 16 ms. setOffset reports progress to the DragListener and
 * derives Open, Close or Drag from the offset.
 */
package com.fennovel.education.views.drag_left_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Left drag menu. The first child is the menu, the last child the main content; the content slides
 * right by up to 60% of the width to reveal the menu, by a horizontal drag or by open()/close().
 * While open, a tap on the content closes the menu.
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onDrag(float percent);

        void onClose();
    }

    private static final int ANIM_FRAME = 16;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private DragListener mDragListener;
    private Status mStatus = Status.Close;
    /** Current content offset in px, 0..mRange. */
    private int mOffset;
    private int mRange;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the 300 ms scroll has finished, which ends
            // the repost chain. The final position was already applied on the previous step.
            if (mScroller.computeScrollOffset()) {
                setOffset(mScroller.getCurrX());
                postDelayed(this, ANIM_FRAME);
            }
        }
    };

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener pListener) {
        mDragListener = pListener;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void open(boolean pAnimate) {
        moveTo(mRange, pAnimate);
    }

    public void close(boolean pAnimate) {
        moveTo(0, pAnimate);
    }

    private void moveTo(int pOffset, boolean pAnimate) {
        // Any running animation is stopped first, so two movements never drive the offset at the
        // same time.
        removeCallbacks(mAnimation);
        mScroller.abortAnimation();
        if (pAnimate) {
            // startScroll takes a distance: going from offset 100 to range 600 scrolls by 500 over
            // 300 ms.
            mScroller.startScroll(mOffset, 0, pOffset - mOffset, 0, 300);
            post(mAnimation);
        } else {
            setOffset(pOffset);
        }
    }

    private void setOffset(int pOffset) {
        mOffset = Math.max(0, Math.min(mRange, pOffset));
        View vContent = getContent();
        if (vContent != null) {
            // offsetLeftAndRight moves by a delta, so the current left is subtracted. For example,
            // left 200 with target 150 moves the content by -50.
            vContent.offsetLeftAndRight(mOffset - vContent.getLeft());
            invalidate();
        }
        if (mDragListener != null) {
            // Progress is offset divided by range, and 0 before the range is known; offset 300 of
            // range 600 gives 0.5.
            mDragListener.onDrag(mRange == 0 ? 0 : mOffset / (float) mRange);
        }
        Status vStatus = mOffset == 0 ? Status.Close : mOffset == mRange ? Status.Open : Status.Drag;
        // onOpen or onClose fires only when that state is entered, not on each step. Entering Drag
        // calls no callback.
        if (vStatus != mStatus) {
            mStatus = vStatus;
            if (mDragListener != null && vStatus == Status.Open) {
                mDragListener.onOpen();
            } else if (mDragListener != null && vStatus == Status.Close) {
                mDragListener.onClose();
            }
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int vRange = (int) (getWidth() * 0.6f);
        if (vRange != mRange) {
            // keeps an open menu open when the width changes
            mOffset = mStatus == Status.Open ? vRange : Math.min(mOffset, vRange);
            mRange = vRange;
        }
        View vContent = getContent();
        if (vContent != null) {
            // The base layout has just put the content back at its laid-out left, so the offset is
            // applied again here to keep it in place.
            vContent.offsetLeftAndRight(mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // a touch on the content of an open menu is taken, to close it
                return mStatus != Status.Close && ev.getX() > mOffset;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            default:
                return false;
        }
    }

    /**
     * Starts a drag once the finger moved horizontally past the touch slop in a direction the
     * content can still move.
     */
    private boolean checkDrag(MotionEvent ev) {
        float vDx = ev.getX() - mDownX;
        // The direction test keeps a drag from starting toward an end already reached, such as a
        // left swipe while the menu is closed.
        if (!mDragging && Math.abs(vDx) > mTouchSlop && Math.abs(vDx) > Math.abs(ev.getY() - mDownY)
                && (vDx > 0 ? mOffset < mRange : mOffset > 0)) {
            mDragging = true;
            mLastX = ev.getX();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    removeCallbacks(mAnimation);
                    setOffset(mOffset + (int) (ev.getX() - mLastX));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // On release the menu snaps to the nearer end: with range 600, offset 350
                    // opens it and offset 250 closes it.
                    moveTo(mOffset > mRange / 2 ? mRange : 0, true);
                } else if (mStatus != Status.Close) {
                    // A tap without a drag on the content of an open or half-open menu closes it.
                    // This is the touch taken on down in onInterceptTouchEvent.
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }
}
