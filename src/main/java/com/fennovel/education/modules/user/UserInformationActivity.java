/*
 * Lets the signed-in user edit their profile and log out. onCreate fills the form from the user
 * held in GlobalData. onActivityResult handles two requests: request 1 takes a picked avatar,
 * uploads it and keeps the name the server returns, and request 2 takes the sex chosen in a bottom
 * dialog. The finish button checks the phone number, then sends every field plus that picture name
 * to changeInfo. Its handler writes the reply back into the shared user, refreshes MainActivity's
 * header and closes the screen.
 */
package com.fennovel.education.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.MainActivity;
import com.fennovel.education.MainApplication;
import com.fennovel.education.R;
import com.fennovel.education.common.CheckForm;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.common.ToastUtil;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.UserInfo;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.album.JMAblumActivity;
import com.fennovel.education.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.CircleImageView;
import com.welrato.UCSManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
@ContentView(R.layout.user_information_activity)
public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_personal_icon)
	private CircleImageView mHeadImage;
	@ViewInject(R.id.personal_name)
	private EditText mName;
	@ViewInject(R.id.personal_address)
	private EditText mAddress;
	@ViewInject(R.id.personal_phone)
	private EditText mPhone;
	@ViewInject(R.id.tv_sex)
	private TextView mSex;
	/**
	 * Sex choices in dialog order: index 0 is 女 and index 1 is 男, which matches the position test
	 * in onActivityResult.
	 */
	private List<String> mSelectData;
	private SharedPre mSP;
	private UserInfo mUser;
	/**
	 * Picture name from the last successful upload; it stays null until an upload succeeds and is
	 * passed to changeInfo as it stands.
	 */
	private String mMd5pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSP = SharedPre.getInstance(this);
		mUser = GlobalData.getUser();
		mSelectData = new ArrayList<String>();
		mSelectData.add("女");
		mSelectData.add("男");
		mImageHelper.loadImage(mUser.pic, mHeadImage);
		mName.setText(mUser.name);
		// setFilters replaces any filters set in the layout, so this length cap is the only one
		// left on the field.
		mName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//限制长度为15个字符
		mPhone.setText(mUser.phone);
		mAddress.setText(mUser.address);
		mAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//限制长度为20个字符
		// A stored sex of "1" shows 男 and any other non-empty value shows 女; null or empty leaves
		// the layout's own text.
		if (mUser.sex != null && !mUser.sex.equals("")) {
			mSex.setText(mUser.sex.equals("1") ? "男" : "女");
		}
		// Moves the cursor to the end of the prefilled name.
		mName.setSelection(mName.getText().length());
	}

	@Override
	public void initNavigationBar() {
		getNavigation().setShowBackButton(true);
		getNavigation().setNavTitle(R.string.text_personal_information);
		getNavigation().setShowRightButton(true);
		getNavigation().getRightButton().setText("完成");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				// Local path of the picked image; it is uploaded and, only after the upload
				// succeeds, shown directly in the avatar view.
				final String headUrl = data.getStringExtra("images");
				showProgressDialog("正在上传头像...", false);
				RequestApi.uploadFile(UserInformationActivity.this, headUrl,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									// The dialog is closed before parsing, so it goes away even
									// when the reply lacks md5 or ext.
									closeProgressDialog();
									String md5 = response.getString("md5");
									String ext = response.getString("ext");
									// md5 and ext are joined with no separator, e.g. "abc" and
									// ".jpg" give "abc.jpg".
									mMd5pic = md5 + ext;
									mImageHelper.loadImage(headUrl, mHeadImage);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString, Throwable throwable) {
								super.onFailure(statusCode, headers,
										responseString, throwable);
								showToast("上传头像失败，请检查网络连接");
								closeProgressDialog();
							}
						});
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The default -1, like any value other than 1, falls through to 女.
				int position = data.getIntExtra("dialogPosition", -1);
				mSex.setText(position == 1 ? "男" : "女");
			}
			break;
		}


	}

	@Override
	@OnClick({ R.id.nav_back_btn, R.id.modify_password, R.id.button_exit, R.id.iv_personal_icon, R.id.tv_sex,
			R.id.nav_right_btn, 2131427901 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_btn:
			finish();
			break;
		case R.id.nav_right_btn:
			// The progress dialog opens before validation, so the invalid-phone branch has to
			// close it again.
			showProgressDialog("正在修改资料...", false);
			if(CheckForm.getInstance().isMobileNo(mPhone)){
			// Sex is sent as "1" only when the label reads exactly 男; any other label, including
			// layout text that was never replaced, sends "0".
			RequestApi.User.changeInfo(this, mUser.id,
					mName.getText().toString().trim(), mMd5pic, mSex.getText()
							.toString().trim().equals("男") ? "1" : "0",
					mPhone.getText().toString().trim(), mAddress.getText().toString()
					.trim(), MyObjectHttpResponseHandler);
			}else{
				closeProgressDialog();
				showToast("手机格式错误");
			}
			break;
		case R.id.iv_personal_icon:
			startActivityForResult(new Intent(this, JMAblumActivity.class), 1);
			break;
		case R.id.tv_sex:
			Intent intent = new Intent(this, ActivityDialogInBottom.class);
			intent.putStringArrayListExtra("menulist",
					(ArrayList<String>) mSelectData);
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.in, 0);
			break;
		case R.id.modify_password:
			startActivity(ModifyPasswordActivity.class);
			break;
		case R.id.button_exit:
			// Logout clears auto-login, password, role (-1) and child, saved and in memory, before
			// the app exits and the login screen starts.
			MainActivity.instance.destroyJPush();
			UCSManager.disconnect();// 聊天退出
			SharedPre.getInstance(this).saveAutoLogin(false);
			SharedPre.getInstance(this).savePswd("");
			SharedPre.getInstance(this).saveRole(-1);
			SharedPre.getInstance(this).saveChild("");
			GlobalData.setUser(null);
			GlobalData.setmRole(null);
			GlobalData.setmStudent(null);
			MainApplication.getInstance().exit();
			startActivity(LoginActivity.class);
			break;
		}

	}

	/**
	 * Handles the changeInfo reply. The message is always toasted. Only a non-null data payload is
	 * copied into the in-memory user and the saved picture; MainActivity then redraws its avatar
	 * and name, and this screen finishes. Without data the user stays on the form.
	 */
	private ObjectHttpResponseHandler<PackageModel<UserInfo>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<UserInfo>>() {
		@Override
		public void onSuccess(PackageModel<UserInfo> packageModel) {
			ToastUtil.showToast(UserInformationActivity.this, packageModel.msg);
			closeProgressDialog();
			if (packageModel.data != null) {
				// The picture is stored against the account currently saved in preferences.
				mSP.savePic(mSP.getAccount(), packageModel.data.pic);
				mUser.pic = packageModel.data.pic;
				mUser.sex = packageModel.data.sex;
				mUser.address = packageModel.data.address;
				mUser.phone = packageModel.data.phone;
				mUser.name = packageModel.data.name;
				GlobalData.setUser(mUser);
				MainActivity.instance.ShowHeardAndName();
				finish();
			}
		}

		@Override
		public void onFailure(int statusCode, String rsp, Throwable throwable) {
			showToast(rsp);
			closeProgressDialog();
		}

	};
}
