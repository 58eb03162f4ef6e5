/*
 * Selection list screen with back and done buttons in the navigation bar. Both buttons only close
 * the screen, and no choice is handed back to the caller here.
 */
package com.fennovel.education.modules.safety;

import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.safety_select_list)
public class SelectStudentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.common_text_select);
        getNavigation().getRightButton().setText(R.string.common_done);
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            // Done behaves like back: no result is set before finishing.
            case R.id.nav_right_btn:
                finish();
                break;
        }
    }
}
