/*
 * Login screen. On start it fills the account field with the saved account, shows the delete icon
 * when that text is non-empty, and loads the saved avatar. A text watcher keeps the icon and
 * avatar in step with the typed account. Login checks both fields, shows a progress dialog and
 * sends a request whose handler stores the user, token and credentials, picks a role and a child,
 * and opens either the child picker or the main screen. Ten taps on the avatar switch the shared
 * request hosts to the test environment, and later taps switch them back.
 */
package com.fennovel.education.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.MainActivity;
import com.fennovel.education.R;
import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.common.ToastUtil;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.RolesModel;
import com.fennovel.education.entitys.UserInfo;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.CircleImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.login_activity)
public class LoginActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.enter_account)
    private EditText mEDAccount;
    @ViewInject(R.id.personal_phone)
    private EditText mEDPassword;
    @ViewInject(R.id.login_head_icon)
    private CircleImageView mCircleImageView;
    @ViewInject(R.id.button_forget_login)
    private Button mForGetPass;
    @ViewInject(R.id.button_login)
    private Button mLogin;
    @ViewInject(R.id.delete_account)
    private ImageView mDel;

    private UserInfo mUserInfo;

    private ImageHelper mImageHelper;

    private SharedPre mSp;

    /**
     * Static reference set in onCreate; nothing in this class clears it.
     */
    public static LoginActivity instance;
    private String mAccount;
    private String mPassword;

    /**
     * Counts avatar taps for the host toggle. Example: taps 1 to 9 do nothing, tap 10 sets the
     * counter to -10 and selects the test hosts, taps 11 to 18 move it from -9 to -2, and tap 19
     * reaches -1, resets it to 0 and selects the production hosts.
     */
    private int mHeadTapCount = 0;
    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mSp = SharedPre.getInstance(this);
        mImageHelper = getImageLoaderHelper();

        // The account is filled before the watcher is attached, so this setText does not fire the
        // watcher; visibility and avatar are set directly below instead.
        mEDAccount.setText(mSp.getAccount());
        if (!mEDAccount.getText().toString().trim().equals("")) {
            mDel.setVisibility(View.VISIBLE);
        } else {
            mDel.setVisibility(View.GONE);
        }
        // The avatar is looked up by the saved account, the same key savePic uses after a login.
        mImageHelper.loadImage(mSp.getPic(mSp.getAccount()), mCircleImageView);
        mEDAccount.addTextChangedListener(watcher);
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEDAccount.setText("");
            }
        });
    }

    @OnClick({R.id.login_head_icon, R.id.button_login, R.id.button_forget_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_head_icon:
                mHeadTapCount += 1;
                if (mHeadTapCount == 10) {
                    mHeadTapCount = -10;
                    // These are static fields on HttpRequest, so the switch applies to every later
                    // request in the process.
                    HttpRequest.API_HOST = "http://172.16.0.103:8680/app";
                    HttpRequest.API_HOST_LOGIN = "http://172.16.0.103:8680/appcas";
                    HttpRequest.SCHEDULE_URL = "http://172.16.0.103:8680/app?ver=1&method=toFindCourseSchedule&userType=parent&studentId=";
                    showToast("当前环境为测试环境");
                } else if (mHeadTapCount == -1) {
                    mHeadTapCount = 0;
                    HttpRequest.API_HOST = "http://api.example//app";
                    HttpRequest.API_HOST_LOGIN = "http://api.example//appcas";
                    HttpRequest.SCHEDULE_URL = "http://api.example//app?ver=1&method=toFindCourseSchedule&userType=parent&studentId=";
                    showToast("当前环境为正式环境");
                }
            	break;
            case R.id.button_login:
            	// Both values are trimmed and kept in fields because the response handler saves
            	// them after a successful login.
            	mAccount = mEDAccount.getText().toString().trim();
            	mPassword = mEDPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mAccount)) {
                    ToastUtil.showToast(this, "用户名不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtil.showToast(this, "密码不能为空");
                    break;
                }
                // The progress dialog stays open until the handler's onSuccess or onFailure closes
                // it.
                showProgressDialog("登录中，请稍等");
                RequestApi.User.login(this, mAccount, mPassword, MyObjectHttpResponseHandler);
                break;
            case R.id.button_forget_login:
                this.startActivity(ForgotPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike onCreate this check does not trim, so text made only of spaces still shows
            // the delete icon.
            if (!s.toString().equals("")) {
                mDel.setVisibility(View.VISIBLE);
            } else {
                mDel.setVisibility(View.GONE);
            }
            // Shows the avatar stored for the typed account, or the default head drawable when
            // none is stored, so typing an unknown account resets the picture.
            String vPIC = mSp.getPic(s.toString());

            if (vPIC != null && !vPIC.equals("")) {
                mImageHelper.loadImage(vPIC, mCircleImageView);
            } else {
                mImageHelper.loadDrawableImage(R.drawable.login_head_icon,
                        mCircleImageView);
            }
        }
    };


    private ObjectHttpResponseHandler<PackageModel<UserInfo>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<UserInfo>>() {
        @Override
        public void onSuccess(PackageModel<UserInfo> vPackageModel) {
            // Success needs both a payload and code 0, and code 1002 gets a credentials-error
            // toast. After either branch, the server message is toasted and the dialog closed.
            if (vPackageModel.data != null && vPackageModel.code==0) {
                mUserInfo = vPackageModel.data;
                // The password from the form is put on the user object before the object is stored
                // globally.
                mUserInfo.password = mPassword;
                GlobalData.setUser(mUserInfo);
                GlobalData.setToken(mUserInfo.token);
                mSp.saveAccount(mAccount);
                mSp.savePswd(mPassword);
                // A missing picture is stored as an empty string, which the watcher treats as no
                // avatar.
                mSp.savePic(mAccount, mUserInfo.pic == null ? "" : mUserInfo.pic);

                mSp.saveAutoLogin(true);

                mImageHelper.loadImage(mUserInfo.pic, mCircleImageView);
                // 从集合中取出家长角色的位置
                int vI = 0;
                // The loop keeps overwriting the saved index, so with several PARENT roles the
                // last one wins. With none, the previously saved value is left in place.
                for (RolesModel pModel : mUserInfo.roles) {
                    if (pModel.code.equals("PARENT")) {
                        mSp.saveRole(vI);
                    }
                    vI++;
                }
                // A negative saved index falls back to the first role, index 0.
                if (mSp.getRole() < 0) {// 退出登录后没有家长角色时取第一个角色
                    mSp.saveRole(0);
                }

                GlobalData.setmRole(mUserInfo.roles.get(mSp.getRole()));
                Intent vIntent;
                // Exactly one student is chosen automatically. Zero or two or more students open
                // the picker with the extra mISLogin set to true.
                if (mUserInfo.roles.get(mSp.getRole()).students.size() != 1) {// 没有或多个宝贝时去选择
                    vIntent = new Intent(LoginActivity.this, UserSelectChildActivity.class);
                    vIntent.putExtra("mISLogin", true);
                } else {
                    mSp.saveChild(mUserInfo.roles.get(mSp.getRole()).students.get(0).id);// 宝贝Id
                    GlobalData.setmStudent(mUserInfo.roles.get(mSp.getRole()).students.get(0));// 宝贝信息
                    vIntent = new Intent(LoginActivity.this, MainActivity.class);
                }

                startActivity(vIntent);
                // Finishing removes the login screen, so going back from the next screen does not
                // return here.
                finish();
            } else if (vPackageModel.code == 1002) {
                ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
            }
            ToastUtil.showToast(LoginActivity.this,vPackageModel.msg);
            closeProgressDialog();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // Any transport failure ends here with a network hint and closes the progress dialog.
            ToastUtil.showToast(LoginActivity.this, "登录失败，请检查网络是否连接");
            closeProgressDialog();
        }
    };
}
