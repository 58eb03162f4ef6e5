package com.fennovel.education.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view T. Pulling down at its top (header) or up at its end (footer), as the
 * mode allows, grows an indicator; releasing past the threshold starts a refresh and calls
 * OnRefreshListener.onRefresh once, until onRefreshComplete(). isHeaderShown() tells which end
 * started the running refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The indicator grows by half the finger's travel. */
    private static final float FRICTION = 2f;

    protected final T mRefreshableView;
    /** Header and footer indicators, each wrapped in a layout that collapses while it is GONE. */
    protected final FrameLayout mHeaderLayout;
    protected final FrameLayout mFooterLayout;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final int mTouchSlop;
    private final int mThreshold;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mStartY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderText = newIndicator();
        mFooterText = newIndicator();
        mHeaderLayout = wrap(mHeaderText);
        mFooterLayout = wrap(mFooterText);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the wrapped view and places mHeaderLayout / mFooterLayout in it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode pMode) {
        mMode = pMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> pListener) {
        mRefreshListener = pListener;
    }

    /** True while the running (or last) refresh was started by a pull at the top. */
    public boolean isHeaderShown() {
        return mCurrentMode == Mode.PULL_FROM_START;
    }

    /** Ends the running refresh; does nothing when none is running. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setIndicator(0, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        int vAction = ev.getActionMasked();
        if (vAction == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mBeingDragged = false;
        } else if (vAction == MotionEvent.ACTION_MOVE && !mBeingDragged) {
            float vDy = ev.getY() - mStartY;
            if (vDy > mTouchSlop && mMode.canPullStart() && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mBeingDragged = true;
            } else if (vDy < -mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mBeingDragged = true;
            }
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!onInterceptTouchEvent(ev)) {
                    return true;
                }
                int vPull = pullDistance(ev);
                boolean vStart = mCurrentMode == Mode.PULL_FROM_START;
                setIndicator(vPull, vPull < mThreshold ? (vStart ? "下拉刷新" : "上拉加载更多") : "松开刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(ev) >= mThreshold) {
                        mRefreshing = true;
                        setIndicator(mThreshold, "正在加载...");
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(this);
                        }
                    } else {
                        setIndicator(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int pullDistance(MotionEvent ev) {
        return Math.max(0, (int) (Math.abs(ev.getY() - mStartY) / FRICTION));
    }

    /**
     * Shows the indicator of the current pull direction with the given height, or hides both
     * indicators for height 0.
     */
    protected void setIndicator(int pHeight, String pText) {
        TextView vShown = mCurrentMode == Mode.PULL_FROM_START ? mHeaderText : mFooterText;
        for (TextView vText : new TextView[]{mHeaderText, mFooterText}) {
            boolean vVisible = pHeight > 0 && vText == vShown;
            vText.setVisibility(vVisible ? VISIBLE : GONE);
            if (vVisible) {
                vText.getLayoutParams().height = pHeight;
                vText.setText(pText);
                vText.requestLayout();
            }
        }
    }

    private TextView newIndicator() {
        TextView vText = new TextView(getContext());
        vText.setGravity(Gravity.CENTER);
        vText.setTextSize(14);
        vText.setTextColor(0xff888888);
        vText.setVisibility(GONE);
        return vText;
    }

    private FrameLayout wrap(TextView pText) {
        FrameLayout vLayout = new FrameLayout(getContext());
        vLayout.addView(pText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        return vLayout;
    }
}
