/*
 * Fills an inner vertical LinearLayout with one fixed-height TextView per item, padded by mOffset
 * blank rows at each end, and sizes itself to exactly 2 * offset + 1 rows. The selected item is
 * scrollY divided by the row height. onScrollChanged recolours the middle row. The mSettle
 * runnable, rescheduled after each scroll change or finger release, snaps to a whole row and
 * reports a changed selection. mTouching stops scroll changes from scheduling a settle while the
 * finger is down.
 */
package com.fennovel.education.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing 2 * offset + 1 rows; the middle row is the selection (item 0 at
 * first). When a scroll settles it snaps to the nearest item and reports it through
 * onSelected(index in the item list, item).
 */
public class WheelView extends ScrollView {

    /**
     * A settle runs only after this many ms pass with no new scroll change, so it waits for a
     * fling to come to rest.
     */
    private static final long SETTLE_DELAY = 100;

    private final LinearLayout mRows;
    private final int mItemHeight;
    private final Paint mLinePaint = new Paint();
    private List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    private int mSelected;
    private boolean mTouching;
    private OnWheelViewListener mListener;

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mItems.isEmpty()) {
                return;
            }
            // Rounding picks the nearest row. With 80 px rows, scrollY 130 gives 1.625, which
            // rounds to 2, so the view scrolls to 160. The min keeps the index inside the list.
            int vIndex = Math.min(Math.round(getScrollY() / (float) mItemHeight), mItems.size() - 1);
            if (getScrollY() != vIndex * mItemHeight) {
                scrollTo(0, vIndex * mItemHeight);
            }
            // The listener fires only when the index changes. Since setItems resets mSelected to
            // 0, settling back on item 0 is not reported.
            if (vIndex != mSelected) {
                mSelected = vIndex;
                if (mListener != null) {
                    mListener.onSelected(vIndex, mItems.get(vIndex));
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(0xff2fa8e1);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    /** Number of rows shown above and below the selected one; call before setItems. */
    public void setOffset(int pOffset) {
        mOffset = pOffset;
    }

    public void setItems(List<String> pItems) {
        mItems = pItems;
        mRows.removeAllViews();
        // offset blank rows before and after the items let the first and last reach the middle
        for (int i = -mOffset; i < mItems.size() + mOffset; i++) {
            TextView vRow = new TextView(getContext());
            vRow.setGravity(Gravity.CENTER);
            vRow.setTextSize(18);
            vRow.setSingleLine(true);
            vRow.setText(i >= 0 && i < mItems.size() ? mItems.get(i) : "");
            mRows.addView(vRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        mSelected = 0;
        scrollTo(0, 0);
        highlight(0);
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener pListener) {
        mListener = pListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to rows × row height whatever the parent asks; offset 1 with 80 px
        // rows gives 240 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlight(Math.round(t / (float) mItemHeight));
        if (!mTouching) {
            scheduleSettle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int vAction = ev.getActionMasked();
        // Any action other than down or move, such as up or cancel, counts as a release and starts
        // the settle countdown.
        mTouching = vAction == MotionEvent.ACTION_DOWN || vAction == MotionEvent.ACTION_MOVE;
        if (!mTouching) {
            scheduleSettle();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // lines above and below the middle row
        float vTop = getScrollY() + mOffset * mItemHeight;
        // Children are drawn in scrolled content coordinates, so adding getScrollY keeps these
        // lines fixed on the middle row on screen.
        canvas.drawLine(0, vTop, getWidth(), vTop, mLinePaint);
        canvas.drawLine(0, vTop + mItemHeight, getWidth(), vTop + mItemHeight, mLinePaint);
    }

    private void scheduleSettle() {
        removeCallbacks(mSettle);
        postDelayed(mSettle, SETTLE_DELAY);
    }

    private void highlight(int pIndex) {
        // Child i shows item i - mOffset, so the highlighted child is pIndex + mOffset.
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((TextView) mRows.getChildAt(i)).setTextColor(i == pIndex + mOffset ? 0xff2fa8e1 : 0xffbbbbbb);
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
