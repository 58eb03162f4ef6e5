/*
 * Edits up to three SOS numbers for the student's device. On creation it splits the
 * comma-separated sos field of the device held in GlobalData and fills the fields in order. The
 * done button joins the three trimmed fields with commas and sends them with SetPhone. A reply
 * code of 0 asks NumberSetActivity, through its static instance, to reload device info so
 * GlobalData holds the saved list.
 */
package com.fennovel.education.modules.safety;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * SOS号码设置
 *
 */
@ContentView(R.layout.safety_sos_number_set)
public class SOSNumberSetActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.number_set_one)
    private EditText mPhone1;
    @ViewInject(R.id.number_set_two)
    private EditText mPhone2;
    @ViewInject(R.id.number_set_three)
    private EditText mPhone3;
    private String[] mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // String.split drops trailing empty parts. "123,," gives one element, so only the first
        // field is filled, while "123,,789" gives three with an empty middle one. An empty sos
        // string gives a single empty element.
        mPhone = GlobalData.getmDevice().sos.split(",");

        switch (mPhone.length) {
            case 1:
                mPhone1.setText(mPhone[0]);
                break;
            case 2:
                mPhone1.setText(mPhone[0]);
                mPhone2.setText(mPhone[1]);
                break;
            case 3:
                mPhone1.setText(mPhone[0]);
                mPhone2.setText(mPhone[1]);
                mPhone3.setText(mPhone[2]);
                break;
        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.sos_number);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText("完成");
    }

    @OnClick({R.id.nav_back_btn,
            R.id.nav_right_btn
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;

            case R.id.nav_right_btn:
                // Empty fields are still sent as empty slots, so clearing only the second field
                // sends "123,,789" and keeps each number in its position for the split in
                // onCreate.
                String mNumberSetOneStr = mPhone1.getText().toString().trim();
                String mNumberSetTwoStr = mPhone2.getText().toString().trim();
                String mNumberSetThreeStr = mPhone3.getText().toString().trim();
                // Both handler callbacks close this dialog, whether the request succeeds or fails.
                showProgressDialog("正在设置中，请稍等", false);
                RequestApi.User.SetPhone(this, GlobalData.getmStudent().imei, "0", "sos",
                        mNumberSetOneStr + "," + mNumberSetTwoStr + "," + mNumberSetThreeStr,
                        MyObjectHttpResponseHandler);
                break;

        }
    }

    private ObjectHttpResponseHandler<PackageModel> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel>() {

        @Override
        public void onSuccess(PackageModel vPackageModel) {
            // The server message is shown for every reply code; only code 0 triggers the reload on
            // the number settings screen.
            showToast(vPackageModel.msg);
            closeProgressDialog();
            if (vPackageModel.code == 0) {
                NumberSetActivity.instance.ref();
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            showToast(rsp);
            closeProgressDialog();
        }
    };
}
