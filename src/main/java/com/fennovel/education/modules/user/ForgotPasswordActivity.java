/*
 * Forgot-password screen holding phone and code fields, their delete icons, and buttons to get a
 * code and go to the next step. Views come from xUtils injection, and taps on the bound ids are
 * routed to onClick. Only the back button has an action.
 */
package com.fennovel.education.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.forgot_password_activity)
public class ForgotPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    // 手机号，验证码，下一步
    @ViewInject(R.id.phone_number)
    private EditText mPhone;
    @ViewInject(R.id.security_code)
    private EditText mSecurityCode;
    @ViewInject(R.id.button_to_next)
    private Button mNext;

    // 删除手机号，删除验证码，获取验证码
    @ViewInject(R.id.del_phone_number)
    private ImageView mDelPhone;
    @ViewInject(R.id.del_security_code)
    private ImageView mDelSecurityCode;
    @ViewInject(R.id.get_security_code)
    private Button mGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_forgot_password);
    }

    /**
     * Every listed id reaches onClick, but any id other than the back button falls to the default
     * branch and does nothing.
     */
    @OnClick({R.id.nav_back_btn, R.id.get_security_code, R.id.button_to_next, R.id.get_security_code})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
