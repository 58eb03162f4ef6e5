/*
 * Hub screen for number settings. On creation it requests the device info for the current
 * student's imei. When the reply carries data it stores it in GlobalData, where
 * SOSNumberSetActivity reads the current SOS numbers. The screen publishes itself in a static
 * field so another screen can call ref() to reload that info after a change. A failed request
 * shows the server text and closes the screen, and clicks open the family or SOS number screens or
 * go back.
 */
package com.fennovel.education.modules.safety;

import android.os.Bundle;
import android.view.View;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.entitys.DeviceInfoModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 号码设置
 */
@ContentView(R.layout.safety_number_set)
public class NumberSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and not cleared in this class; SOSNumberSetActivity reaches this screen
     * through it to call ref() after a successful save.
     */
    public static NumberSetActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        RequestApi.User.GetDeviceInfo(this, GlobalData.getmStudent().imei, MyObjectHttpResponseHandler);
    }

    /**
     * Repeats the onCreate request so GlobalData picks up numbers saved on another screen. It
     * shares the same handler, so a failure here also closes this screen.
     */
    public void ref() {
        LogUtil.i("lun", "***** comming *****");
        RequestApi.User.GetDeviceInfo(this, GlobalData.getmStudent().imei, MyObjectHttpResponseHandler);
    }

    private ObjectHttpResponseHandler<PackageModel<DeviceInfoModel>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<DeviceInfoModel>>() {

        @Override
        public void onSuccess(PackageModel<DeviceInfoModel> vdeviceInfoModel) {
            // A reply without data leaves the device already held in GlobalData unchanged.
            if (vdeviceInfoModel.data != null){
                GlobalData.setmDevice(vdeviceInfoModel.data);
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            showToast(rsp);
            finish();
        }
    };


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.item_text_number_set);
    }

    @OnClick({R.id.nav_back_btn,
            R.id.family_number_set, R.id.sos_number_set
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.family_number_set:
                startActivity(FamilyNumberSetActivity.class);
                break;

            case R.id.sos_number_set:
                startActivity(SOSNumberSetActivity.class);
                break;
        }
    }
}
