/*
 * Feedback screen with a back button and a commit button. Both buttons only call finish, and no
 * other work is done on commit.
 */
package com.fennovel.education.modules.user;

import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.feedback_activity)
public class FeedbackActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_feedback);
    }

    @OnClick({R.id.nav_back_btn, R.id.button_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.button_commit:
                finish();
                break;
            default:
                break;
        }
    }
}
