/*
 * Shows a titled navigation bar whose back button closes the screen; the content comes only from
 * the layout, and any other id routed to onClick falls through the default case.
 */
package com.fennovel.education.modules.user;

import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.user_select_school_list)
public class UserSelectSchoolActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.select_school);
    }

    @Override
    @OnClick(value = {R.id.nav_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
