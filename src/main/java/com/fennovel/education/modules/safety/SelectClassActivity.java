/*
 * Selection list screen with a title and a back button; the layout supplies the list, and the only
 * handled click closes the screen.
 */
package com.fennovel.education.modules.safety;

import android.view.View;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.safety_select_list)
public class SelectClassActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.common_text_select);
    }

    @OnClick({R.id.nav_back_btn})
    @Override
    public void onClick(View v) {
        // Only the back button is bound by the annotation, so the switch needs a single case.
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
        }
    }
}
