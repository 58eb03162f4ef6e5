/*
 * Notification detail screen: it shows its layout with a back button and a title. initView does
 * nothing, and the only handled click, the navigation back button, closes the activity.
 */
package com.fennovel.education.modules.education.teacher;

import android.os.Bundle;
import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

//通知详情页面
@ContentView(R.layout.education_notification_detail)
public class NotificationDetail extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.title_notification_detail);
    }

    public void initView() {

    }

    /**
     * xUtils binds this handler to nav_back_btn only, so the switch sees no other view id.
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
