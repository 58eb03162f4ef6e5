package com.fennovel.education.modules.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseFragment;

/**
 * 设置. Created by MainActivity but not shown yet; its layout holds only the nav bar.
 */
public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment, container, false);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle("设置");
    }
}
