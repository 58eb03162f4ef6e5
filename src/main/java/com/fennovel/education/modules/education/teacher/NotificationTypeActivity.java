/*
 * Notification-type selection screen: it shows its layout with only a back button enabled.
 * initView does nothing, and the navigation back button closes the activity.
 */
package com.fennovel.education.modules.education.teacher;

import android.os.Bundle;
import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

//选择通知类型的页面
@ContentView(R.layout.education_notification_type_activity)
public class NotificationTypeActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        // Only the back button is set up; no title or right button is set here.
        getNavigation().setShowBackButton(true);
    }

    public void initView() {

    }

    /**
     * xUtils binds this handler to nav_back_btn only, so finish is the only action.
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
