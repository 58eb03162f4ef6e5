package com.fennovel.education.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovel.education.R;

/**
 * Title bar: back button (nav_back_btn) or menu button on the left, a title, and a right button
 * (nav_right_btn). Back and right are hidden until shown; the menu button shows while a menu
 * listener is set and the back button is hidden.
 */
public class NavigationView extends FrameLayout {

    private TextView mBackBtn;
    private TextView mMenuBtn;
    private TextView mTitle;
    private TextView mRightBtn;

    private OnClickListener mBackListener;
    private OnClickListener mMenuListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this, true);
        mBackBtn = (TextView) findViewById(R.id.nav_back_btn);
        mMenuBtn = (TextView) findViewById(R.id.nav_menu_btn);
        mTitle = (TextView) findViewById(R.id.nav_title);
        mRightBtn = (TextView) findViewById(R.id.nav_right_btn);
        // The stored listeners are called from here, so an @OnClick binding made on nav_back_btn
        // after inflation replaces this one and wins over setOnBackClickListener.
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                }
            }
        });
        mMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuListener != null) {
                    mMenuListener.onClick(v);
                }
            }
        });
    }

    public void setOnBackClickListener(OnClickListener pListener) {
        mBackListener = pListener;
    }

    public void setOnMenuClickListener(OnClickListener pListener) {
        mMenuListener = pListener;
        updateMenuButton();
    }

    public boolean checkBackClickListenerIsNull() {
        return mBackListener == null;
    }

    public boolean checkMenuClickListenerIsNull() {
        return mMenuListener == null;
    }

    public void setShowBackButton(boolean pShow) {
        mBackBtn.setVisibility(pShow ? VISIBLE : GONE);
        updateMenuButton();
    }

    public void setShowRightButton(boolean pShow) {
        mRightBtn.setVisibility(pShow ? VISIBLE : GONE);
    }

    public TextView getRightButton() {
        return mRightBtn;
    }

    public void setNavTitle(int pResId) {
        mTitle.setText(pResId);
    }

    public void setNavTitle(String pTitle) {
        mTitle.setText(pTitle);
    }

    private void updateMenuButton() {
        mMenuBtn.setVisibility(mMenuListener != null && mBackBtn.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }
}
