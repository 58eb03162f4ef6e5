/*
 * Displays a result-detail screen whose navigation bar shows a back button and the result-detail
 * title; the back button finishes the activity.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.education_score_detail_activity)
public class ScoreDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        // The back button shown here reaches onClick through the OnClick annotation below.
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_result_detail);
    }

    public void initView() {

    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn: {
                finish();
                break;
            }
        }
    }
}
