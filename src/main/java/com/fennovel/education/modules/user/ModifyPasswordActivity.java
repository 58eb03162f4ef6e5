/*
 * Change-password screen. Confirm checks, in order, that the old, new and repeated passwords are
 * non-empty after trimming and that the new and repeated passwords match. It shows the first
 * failing message and stops there. When all checks pass it sends the user id with the trimmed old
 * and new passwords. On a code 0 reply the new password is saved for auto login, and the server
 * message is shown for every reply.
 */
package com.fennovel.education.modules.user;

import android.view.View;
import android.widget.EditText;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.UserInfo;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.modify_password_activity)
public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.old_password)
    private EditText mOldPass;
    @ViewInject(R.id.new_password)
    private EditText mNewPass;
    @ViewInject(R.id.confirm_password)
    private EditText mAginPass;

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_password);
    }

    @OnClick({R.id.nav_back_btn, R.id.button_confirm_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.button_confirm_ok:
                // The checks are nested, so only the first failure is reported. For example, a
                // filled old field with an empty new field shows only the new-password message.
                if (mOldPass.getText().toString().trim().equals("")) {
                    showToast("请输入原始密码");
                } else {
                	if (mNewPass.getText().toString().trim().equals("")) {
                    	showToast("请输入新密码");
                	} else {
                    	if (mAginPass.getText().toString().trim().equals("")) {
                    		showToast("请再输入密码");
                    	} else {
                    		// The comparison uses trimmed text, so "abc" and "abc " count as equal
                    		// and "abc" is what gets sent.
                    		if (!mNewPass.getText().toString().trim().equals(mAginPass.getText().toString().trim())) {
                        		showToast("两次密码输入不同");
                    		} else {
                    			//修改密码
                    		    RequestApi.User.ChangePassword(this,GlobalData.getUser().id,mOldPass.getText().toString().trim(),mNewPass.getText().toString().trim(),MyObjectHttpResponseHandler);
                    		}
                    	}
                	}
                }      			
                break;
        }
    }
    /**
     * onSuccess reads mNewPass again when the reply arrives, so the saved password is whatever the
     * field holds at that moment.
     */
    private ObjectHttpResponseHandler<PackageModel<UserInfo>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<UserInfo>>() {

        @Override
        public void onSuccess(PackageModel<UserInfo> packageModel) {
            showToast(packageModel.msg);
            if (packageModel.code == 0) {
                // Updates the stored password only for code 0, so any other reply leaves the saved
                // credentials unchanged.
                SharedPre.getInstance(ModifyPasswordActivity.this).savePswd(mNewPass.getText().toString().trim());// 自动登录用新密码
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // Only a toast is shown on failure; no stored password changes.
            showToast("密码修改失败，");
        }
    };
}
