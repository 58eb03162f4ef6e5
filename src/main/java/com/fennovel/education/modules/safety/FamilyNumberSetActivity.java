/*
 * Edits up to three family contacts, which the device stores as one string of name:phone pairs
 * separated by commas. onCreate splits the device's fn field into the name and phone fields. The
 * done button joins the fields back into the same form and sends them for the current student's
 * IMEI. After a successful save, the number settings screen is asked to refresh.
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

@ContentView(R.layout.safety_family_number_set)
public class FamilyNumberSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.number_name_one)
    private EditText mName1;
    @ViewInject(R.id.number_name_two)
    private EditText mName2;
    @ViewInject(R.id.number_name_three)
    private EditText mName3;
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
        //填写显示的值
        if (GlobalData.getmDevice().fn == null || GlobalData.getmDevice().fn.equals(""))
            return;
        // split drops trailing empty parts, so the saved form with its closing comma gives up to
        // three entries. For example "A:111,:,B:222," gives A:111, : and B:222, and the middle
        // entry is skipped below.
        mPhone = GlobalData.getmDevice().fn.split(",");
        switch (mPhone.length) {
            case 1:
                if (mPhone[0] != null) {
                    mName1.setText(mPhone[0].split(":")[0]);
                    // The -1 limit keeps a trailing empty part, so an entry such as "A:" yields an
                    // empty phone instead of a missing index.
                    mPhone1.setText(mPhone[0].split(":", -1)[1]);
                }
                break;
            case 2:
                // An entry of just ":" is a blank contact slot. Plain split(":") would return an
                // empty array for it, so it is skipped.
                if (!mPhone[0].equals(":") && mPhone[0] != null) {
                    mName1.setText(mPhone[0].split(":")[0]);
                    mPhone1.setText(mPhone[0].split(":", -1)[1]);
                }
                if (!mPhone[1].equals(":") && mPhone[1] != null) {
                    mName2.setText(mPhone[1].split(":")[0]);
                    mPhone2.setText(mPhone[1].split(":", -1)[1]);
                }
                break;
            case 3:
                if (!mPhone[0].equals(":") && mPhone[0] != null) {
                    mName1.setText(mPhone[0].split(":")[0]);
                    mPhone1.setText(mPhone[0].split(":", -1)[1]);
                }
                if (!mPhone[1].equals(":") && mPhone[1] != null) {
                    mName2.setText(mPhone[1].split(":")[0]);
                    mPhone2.setText(mPhone[1].split(":", -1)[1]);
                }
                if (!mPhone[2].equals(":") && mPhone[2] != null) {
                    mName3.setText(mPhone[2].split(":")[0]);
                    mPhone3.setText(mPhone[2].split(":", -1)[1]);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.family_number);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText("完成");
    }

    private ObjectHttpResponseHandler<PackageModel> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel>() {
        @Override
        public void onSuccess(PackageModel vPackageModel) {
            showToast(vPackageModel.msg);
            closeProgressDialog();
            if (vPackageModel.code == 0){
                // On code 0, the NumberSetActivity instance held in its static field is told to
                // refresh. The server message is shown whatever the code.
                NumberSetActivity.instance.ref();
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            showToast(rsp);
            closeProgressDialog();
        }
    };

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // Each name is limited to six characters before anything is sent.
                if (mName1.length() > 6 || mName2.length() > 6 || mName3.length() > 6) {
                    showToast(getString(R.string.input_password_morethan_six));
                    return;
                }
                String name1 = mName1.getText().toString().trim();
                String phone1 = mPhone1.getText().toString().trim();
                String name2 = mName2.getText().toString().trim();
                String phone2 = mPhone2.getText().toString().trim();
                String name3 = mName3.getText().toString().trim();
                String phone3 = mPhone3.getText().toString().trim();
                showProgressDialog("正在设置中，请稍等", false);
                // Blank fields are still sent, as ":" slots, and the string keeps a trailing
                // comma, matching what onCreate parses back.
                RequestApi.User.SetPhone(this, GlobalData.getmStudent().imei, "1", "fn", name1 + ":" + phone1 + "," + name2 + ":" + phone2 + "," + name3 + ":" + phone3 + ",", MyObjectHttpResponseHandler);
                break;
            default:
                break;
        }
    }
}
