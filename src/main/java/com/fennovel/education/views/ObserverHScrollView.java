/*
 * Keeps a list of observers and, after the base class has handled a scroll change, passes the new
 * and old positions to each observer in the order they were added.
 */
package com.fennovel.education.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that passes each scroll change on to its observers.
 */
public class ObserverHScrollView extends HorizontalScrollView {

    private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public ObserverHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener pListener) {
        // There is no null or duplicate check, so a listener added twice is called twice per
        // change.
        mListeners.add(pListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener vListener : mListeners) {
            vListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
