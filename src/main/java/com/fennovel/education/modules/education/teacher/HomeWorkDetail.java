/*
 * Homework detail screen: it shows its layout with a back button and a title. initView does
 * nothing, and the only handled click is the navigation back button, which closes the activity.
 */
package com.fennovel.education.modules.education.teacher;

import android.os.Bundle;
import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

//作业详情页面
@ContentView(R.layout.education_homework_detail)
public class HomeWorkDetail extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.title_homework_detail);
    }

    public void initView() {

    }

    /**
     * xUtils binds this handler to nav_back_btn only, so no other view id reaches the switch.
     */
    @OnClick(R.id.nav_back_btn)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nav_back_btn:
                finish();
                break;
        }
    }
}
