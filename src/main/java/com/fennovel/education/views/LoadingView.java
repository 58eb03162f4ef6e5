package com.fennovel.education.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennovel.education.R;

/**
 * Overlay of a list or detail page with three states: loading (the state it starts in),
 * no result, and network error with a retry button. Every show*() makes the view VISIBLE; the
 * pages set it GONE themselves once data arrives.
 */
public class LoadingView extends FrameLayout {

    private View mLoading;
    private View mNoResult;
    private View mNetworkError;

    private onNetworkRetryListener mRetryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        mLoading = findViewById(R.id.loading_progress);
        mNoResult = findViewById(R.id.loading_no_result);
        mNetworkError = findViewById(R.id.loading_network_error);
        findViewById(R.id.loading_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The implementers only reload, so the loading state is shown here.
                if (mRetryListener != null) {
                    showLoadingView();
                    mRetryListener.onNetworkRetryEvent();
                }
            }
        });
    }

    public void setNetworkRetryListener(onNetworkRetryListener pListener) {
        mRetryListener = pListener;
    }

    public void showLoadingView() {
        show(mLoading);
    }

    public void showNoResultData() {
        show(mNoResult);
    }

    public void showNetworkError() {
        show(mNetworkError);
    }

    private void show(View pState) {
        mLoading.setVisibility(pState == mLoading ? VISIBLE : GONE);
        mNoResult.setVisibility(pState == mNoResult ? VISIBLE : GONE);
        mNetworkError.setVisibility(pState == mNetworkError ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public interface onNetworkRetryListener {
        void onNetworkRetryEvent();
    }
}
