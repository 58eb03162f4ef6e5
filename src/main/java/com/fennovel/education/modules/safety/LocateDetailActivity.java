/*
 * Displays the name, IMEI, formatted time and address of a LocationInfo received as the
 * serializable "location_info" extra, which LocateActivity sends from its info window. The fields
 * are filled once in onCreate, and the back button closes the screen.
 */
package com.fennovel.education.modules.safety;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.entitys.LocationInfo;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.safety_locate_detail)
public class LocateDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.safety_detail_name)
    TextView mNameTv;

    @ViewInject(R.id.safety_detail_imei)
    TextView mImeiTv;

    @ViewInject(R.id.safety_detail_time)
    TextView mTimeTv;

    @ViewInject(R.id.safety_detail_position)
    TextView mPositionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present, because its fields are read without a null check. The address
        // is whatever LocateActivity stored from its geocode callback.
        LocationInfo vLocationInfo = (LocationInfo) getIntent().getSerializableExtra("location_info");
        mNameTv.setText(vLocationInfo.name);
        mImeiTv.setText(vLocationInfo.imei);
        mTimeTv.setText(DateToStringUtils.timeStamp2Date(vLocationInfo.time, null));
        mPositionTv.setText(vLocationInfo.address);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.safety_locate_detail);
    }

    @OnClick(R.id.nav_back_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
        }
    }
}
