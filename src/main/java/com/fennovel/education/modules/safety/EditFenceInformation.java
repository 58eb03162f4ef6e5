/*
 * Collects a name, a trigger type and an SOS type for a new fence. It submits them as a geozone
 * for the current student's device, together with the centre and radius from AddNewFenceActivity's
 * intent extras. On success it finishes with result code 2, which the calling screen passes up
 * before closing too.
 */
package com.fennovel.education.modules.safety;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.CheckForm;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.edit_fence_information)
public class EditFenceInformation extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fence_name)
    private EditText mFenceNameEt;
    @ViewInject(R.id.trigger_rg)
    private RadioGroup mTriggerRg;
    @ViewInject(R.id.sos_type_rg)
    private RadioGroup mSosTypeRg;

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_fence_new_add);
        getNavigation().getRightButton().setText(R.string.common_done);
    }

    @Override
    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // An empty name stops the submit before any request is made.
                if (CheckForm.getInstance().isEmpty(mFenceNameEt))
                    return;
                // The radius arrives in metres as an int and is sent divided by 100, so 250
                // becomes 2.5. Missing extras default to 0.
                double vRadius = getIntent().getIntExtra("radius", 0);
                double vLat = getIntent().getDoubleExtra("lat", 0);
                double vLng = getIntent().getDoubleExtra("lng", 0);
                String vFenceName = mFenceNameEt.getText().toString();
                // Trigger and SOS type are read from the tags of the checked radio buttons, so
                // each button needs a tag and each group needs a checked button.
                String vTrigger = mTriggerRg.findViewById(mTriggerRg.getCheckedRadioButtonId()).getTag().toString();
                String vSosType = mSosTypeRg.findViewById(mSosTypeRg.getCheckedRadioButtonId()).getTag().toString();
                showProgressDialog(R.string.common_is_submitted);
                RequestApi.Safety.addGeozone(this, GlobalData.getmStudent().imei, vFenceName, vRadius / 100, vTrigger, vSosType, vLat, vLng, mAddGeozoneHandler);
                break;
            default:
                break;
        }
    }

    ObjectHttpResponseHandler<PackageModel> mAddGeozoneHandler = new ObjectHttpResponseHandler<PackageModel>() {

        @Override
        public void onSuccess(PackageModel pPackageModel) {
            closeProgressDialog();
            if (pPackageModel.code == 0) {
                showToast(R.string.common_success);
                // Result 2 tells AddNewFenceActivity that the fence was saved.
                setResult(2);
                finish();
                return;
            }
            showToast(pPackageModel.msg);
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            closeProgressDialog();
            showToast(rsp);
        }
    };
}
