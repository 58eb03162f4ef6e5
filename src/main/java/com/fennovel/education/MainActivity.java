/*
 * Main host screen: it sets up the bottom tab bar and the left drag menu, starts location, then
 * restores a session by auto-login or sends the user to the login screen. After login it binds
 * JPush alias and tags, connects UCSManager and opens the list named by a tapped push message.
 * Tabs swap root fragments that are added once and then shown or hidden. Sub-fragments go on the
 * back stack under their class name. The back key tries the top fragment, then the open menu, then
 * the stack, then a double-press exit. Session data is shared through GlobalData, and tab red dots
 * come from EventBus events.
 */
package com.fennovel.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennovel.education.common.Functions;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.common.ToastUtil;
import com.fennovel.education.entitys.EventBusModel;
import com.fennovel.education.entitys.NotifiPushModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.StudentModel;
import com.fennovel.education.entitys.UserInfo;
import com.fennovel.education.modules.BaseFragment;
import com.fennovel.education.modules.education.AttendanceRecordsListActivity;
import com.fennovel.education.modules.education.EducationHomeFragment;
import com.fennovel.education.modules.education.parents.ParentsNotificationListActivity;
import com.fennovel.education.modules.misc.map.LocationService;
import com.fennovel.education.modules.safety.SafetyFragment;
import com.fennovel.education.modules.safety.WarningActivity;
import com.fennovel.education.modules.session.ConversationFragment;
import com.fennovel.education.modules.setting.SettingFragment;
import com.fennovel.education.modules.user.CheckUpdateActivity;
import com.fennovel.education.modules.user.LoginActivity;
import com.fennovel.education.modules.user.UserInformationActivity;
import com.fennovel.education.modules.user.UserSelectChildActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.CircleImageView;
import com.fennovel.education.views.WaitProgressDialog;
import com.fennovel.education.views.drag_left_menu.DragLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.welrato.UCSManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ContentView(R.layout.main_activity)
public class MainActivity extends FragmentActivity implements View.OnClickListener, TagAliasCallback,
		CompoundButton.OnCheckedChangeListener {
	public static MainActivity instance;
	@ViewInject(R.id.main_bottom_bar)
	private RadioGroup mBottomBar;// 底部空间ID
	@ViewInject(R.id.drag_layout)
	private DragLayout mDragMenu;
	@ViewInject(R.id.left_menu_head_icon)
	private CircleImageView mHeardImg;// 头像
	@ViewInject(R.id.left_nemu_head_name)
	private TextView mUserName;// 用户名
	@ViewInject(R.id.bottom_item_1)
	private RadioButton mEducationRb;
	@ViewInject(R.id.item_education_red_dot)
	private ImageView mEducation_red;
	@ViewInject(R.id.item_safety_red_dot)
	private ImageView mSafety_red;
	protected WaitProgressDialog mProgressDialog = null;
	/**
	 * 顶层Fragment集合
	 */
	private List<BaseFragment> mRootFragments = new ArrayList<BaseFragment>();
	/**
	 * 最后一个顶层Fragment
	 */
	private BaseFragment mLastRootFragemtn;
	private long mPressBackTime;
	private ImageHelper mImageHelper;
	private UserInfo mUserInfo;
	private SharedPre mSP;
	EducationHomeFragment mHomeFragemt;
	SafetyFragment mSafetyFragment;
	SettingFragment mSettingFragment;
	ConversationFragment mConversationFragment;
	private LocationService mLocationService;
	private NotifiPushModel mModel;
	DragLayout.DragListener mDragListener = new DragLayout.DragListener() {
		@Override
		public void onOpen() {
		}

		@Override
		public void onDrag(float percent) {
		}

		@Override
		public void onClose() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 开启注入
		ViewUtils.inject(this);
		// Injection runs before super.onCreate, so the annotated view fields are already filled
		// when the code below uses them.
		super.onCreate(savedInstanceState);
		instance = this;
		mSP = SharedPre.getInstance(this);
		// The activity stays in the application's list until onDestroy removes it, so
		// MainApplication.exit can finish it.
		MainApplication.getInstance().addActivity(this); // 把当前Activity对象加入到Application的集合当中
		mImageHelper = new ImageHelper(this);
		// 注册事件
		EventBus.getDefault().register(this);
		umengUpdate();
		initView();
		mDragMenu.setDragListener(mDragListener);
		// On a fresh start, checking the first tab fires onCheckedChanged, which shows the home
		// fragment. After a restore this step is skipped.
		if (savedInstanceState == null) {
			mEducationRb.setChecked(true);
		}

		mLocationService = new LocationService(this);
		mLocationService.startLoc();

		// Runs last because it may start LoginActivity and finish this activity.
		loginTask();
	}

	/*
	 * 初始化控件、initialUI
	 */
	private void initView() {
		// Every child of the bottom bar is cast to RadioButton, so the layout must hold only radio
		// buttons there.
		for (int i = 0; i < mBottomBar.getChildCount(); i++) {
			RadioButton vChild = (RadioButton) mBottomBar.getChildAt(i);
			vChild.setOnCheckedChangeListener(this);
		}
		// Also creates the four tab fragments, which must exist before the first tab is checked in
		// onCreate.
		initialMenu();
	}

	/*
	 * 初始化菜单、initial menu
	 */
	private void initialMenu() {
		// The three arrays are read at the same index, so they must have the same length; the loop
		// runs to names.length.
		int[] ids = new int[] { R.id.left_menu_item_1, R.id.left_menu_item_2 };
		int[] icons = new int[] { R.drawable.switch_role_icon, R.drawable.check_update_icon };
		int[] names = new int[] { R.string.left_menu_switch_role, R.string.left_menu_check_update };
		mHomeFragemt = new EducationHomeFragment();
		mSettingFragment = new SettingFragment();
		mSafetyFragment = new SafetyFragment();
		mConversationFragment=new ConversationFragment();
		for (int i = 0; i < names.length; i++) {
			View item = findViewById(ids[i]);
			item.setOnClickListener(this);
			ImageView icon = (ImageView) Functions.findViewById(item, R.id.left_menu_item_icon);
			TextView name = (TextView) Functions.findViewById(item, R.id.left_menu_item_name);
			icon.setImageResource(icons[i]);
			name.setText(names[i]);
			item.findViewById(R.id.left_menu_red_dot).setVisibility(View.INVISIBLE);
		}
	}

	private void umengUpdate() {
		UmengUpdateAgent.setUpdateCheckConfig(false); /* 关闭集成配置检测 */
		UpdateConfig.setDebug(false); /* 关闭调试模式 */
		UmengUpdateAgent.update(this); /* 友盟更新 */
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi环境下也提示更新
	}
	/**
	 * 自动登录
	 */
	private void loginTask() {
		// Already logged in goes straight to NotifiClick. Otherwise, with auto-login off the user
		// is sent to LoginActivity; with it on, the stored account and password are sent and the
		// handler below decides.
		if (GlobalData.getUser() == null) {
			if (!mSP.getAutoLogin()) {
				 ToLogin();
			} else {
				// The dialog cannot be cancelled and is closed in both handler callbacks.
				showProgressDialog("登录中...", false);
				RequestApi.User.login(MainActivity.this, mSP.getAccount(), mSP.getPswd(),
						MyObjectHttpResponseHandler);
			}
		} else {
			NotifiClick();
		}
	}
	/**
	 * 网络登录
	 */
	private ObjectHttpResponseHandler<PackageModel<UserInfo>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<UserInfo>>() {

		@Override
		public void onSuccess(PackageModel<UserInfo> vPackageModel) {
			// Success needs code 0 with data. Any other reply sends the user back to login; 1002
			// also says that the account or password is wrong.
			if (vPackageModel.data != null && null != vPackageModel.data && vPackageModel.code == 0) {
				mUserInfo = vPackageModel.data;
				GlobalData.setUser(mUserInfo);
				GlobalData.setToken(mUserInfo.token);
				// The stored role is used as an index into the user's roles list.
				GlobalData.setmRole(GlobalData.getUser().roles.get(mSP.getRole()));
				// The stored child id is compared with each student's id; with no match the
				// GlobalData student stays as it was, and NotifiClick asks for a child when it is
				// null.
				for (StudentModel pStudent : GlobalData.getUser().roles.get(mSP.getRole()).students) {
					if (mSP.getChild().equals(pStudent.id)) {

						GlobalData.setmStudent(pStudent);
					}
				}
				NotifiClick();
			} else if (vPackageModel.code == 1002) {
				ToastUtil.showToast(MainActivity.this, "用户名或密码错误");
				ToLogin();
			} else {
				ToLogin();
			}
			// Runs after any of the three branches, including the ones that finish this activity.
			closeProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String rsp, Throwable throwable) {
			// Network or HTTP failure always ends on the login screen after a toast.
			ToastUtil.showToast(MainActivity.this, "登录失败，请检查网络是否连接");
			closeProgressDialog();
			ToLogin();

		}
	};

	/**
	 * Finishing here means back from the login screen does not return to this activity.
	 */
	private void ToLogin() {
		Intent vLogin = new Intent(this, LoginActivity.class);
		startActivity(vLogin);
		finish();
	}

	/**
	 * 极光推送入口
	 */
	private void NotifiClick() {
		/* 如果Student为空的话，判断，并跳转到选择student页面 */
		if (GlobalData.getmStudent() == null) {
			// When no student is selected, child selection opens for REQUESTCODE_1. The rest of
			// the method still runs, so push tags and chat connection are set before a child is
			// picked.
			Intent vSelectChild = new Intent(this, UserSelectChildActivity.class);
			vSelectChild.putExtra("mISMain", true);
			vSelectChild.putExtra("isMainClose", true);
			startActivityForResult(vSelectChild, GlobalData.REQUESTCODE_1);
		}
		setAliasAndTags();
		ShowHeardAndName();
		// Connects UCSManager with the user's id and token.
		UCSManager.connect(GlobalData.getUser().id, GlobalData.getUser().token);// 聊天登录

		// The push payload comes from the intent that launched this activity, and it is acted on
		// only when msg_click is true.
		mModel = (NotifiPushModel) getIntent().getSerializableExtra("msg_model");

		if (mModel != null && getIntent().getBooleanExtra("msg_click", false)) {
			// jPushType "1" opens warnings, "2" attendance records and "3" parent notifications;
			// any other value opens nothing.
			switch (mModel.jPushType) {
			case "1":
				startActivity(WarningActivity.class);
				break;
			case "2":
				startActivity(AttendanceRecordsListActivity.class);
				break;
			case "3":
				startActivity(ParentsNotificationListActivity.class);
				break;
			default:
				break;
			}
		}
	}

	public void ShowHeardAndName() {
		String vHeadUrl = GlobalData.getUser().pic;
		// A null or empty picture URL falls back to the default head drawable.
		if (vHeadUrl != null && !vHeadUrl.equals("")) {
			mImageHelper.loadImage(vHeadUrl, mHeardImg);
		} else {
			mImageHelper.loadDrawableImage(R.drawable.login_head_icon, mHeardImg);
		}
		mHeardImg.setOnClickListener(this);
		mUserName.setText(GlobalData.getUser().name);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume resets both dots to the GlobalData flags, so a dot shown only by an event is
		// hidden again if its flag is false.
		if (GlobalData.mEducationBottom) {
			mEducation_red.setVisibility(View.VISIBLE);
		} else {
			mEducation_red.setVisibility(View.INVISIBLE);
		}
		if (GlobalData.mSafeBottom) {
			mSafety_red.setVisibility(View.VISIBLE);
		} else {
			mSafety_red.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 切换顶层fragment，并清空回退栈
	 * @param targetFragment
	 */
	public synchronized void pushRootFragment(BaseFragment targetFragment) {
		// A null target, or the fragment already showing, leaves everything unchanged.
		if (targetFragment != null && mLastRootFragemtn != targetFragment) {
			FragmentManager vFm = getSupportFragmentManager();
			// Each root fragment is added once under its class name and later only shown or
			// hidden, so it keeps its view and state between tab switches.
			FragmentTransaction vFt = vFm.beginTransaction();// 开启一个Fragmetn事务

			// 出栈
			while (vFm.getBackStackEntryCount() != 0) {
				// Pops immediately so that all pushed sub-fragments are gone before the root
				// switch is committed.
				vFm.popBackStackImmediate();
			}
			// 隐藏上一个Fragment
			if (mLastRootFragemtn != null) {
				vFt.hide(mLastRootFragemtn);
			}

			// 判断目标Fragment是否已经保存到集合中
			if (mRootFragments.contains(targetFragment)) {
				// 显示目标Fragment
				vFt.show(targetFragment);
			} else {
				// 添加目标Fragment到Fragment事务
				vFt.add(R.id.main_fragment, targetFragment, targetFragment.getClass().getName());
				// 保存目标Fragment
				mRootFragments.add(targetFragment);
			}

			// 保存最后一个顶层Fragment
			mLastRootFragemtn = targetFragment;

			// 提交事务
			vFt.commit();
		}
	}

	/**
	 * 压栈fragment
	 * @param targetFragment
	 */
	public synchronized void pushFragment(BaseFragment targetFragment) {
		FragmentManager vFm = getSupportFragmentManager();
		FragmentTransaction vFt = vFm.beginTransaction();
		// Enter and exit slide left on push; the two pop animations slide right on back.
		vFt.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_right_exit);

		int vBackStakeCount = vFm.getBackStackEntryCount();
		// Only the top entry is compared. With stack [A, B], pushing another B is skipped, but
		// pushing A adds a second A.
		if (vBackStakeCount == 0
				|| !vFm.getBackStackEntryAt(vBackStakeCount - 1).getName().equals(targetFragment.getClass().getName())) {
			// The class name is both the tag and the back-stack name; onKeyDownIntercept relies on
			// this to find the top fragment.
			vFt.add(R.id.main_fragment, targetFragment, targetFragment.getClass().getName());
			vFt.addToBackStack(targetFragment.getClass().getName());
			vFt.commit();
		}
	}
	
	/**
	 * 出栈fragment
	 * @return
	 */
	public synchronized boolean popFragment() {
		FragmentManager vFm = getSupportFragmentManager();
		if (vFm.getBackStackEntryCount() > 0) {
			// The pop is queued rather than immediate. True means an entry existed, so the back
			// key is consumed.
			vFm.popBackStack();
			return true;
		}
		return false;
	}

	/**
	 * 判断是否没有可用网络
	 * 
	 * @return
	 */
	public boolean isNetworkDisable() {
		// A network state of 0 counts as no network.
		return Functions.getNetworkState(this) == 0;
	}

	public ImageHelper getImageLoader() {
		return mImageHelper;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate and clears the static
		// CheckUpdateActivity.instance.
		MainApplication.getInstance().removeActivity(this);
		CheckUpdateActivity.instance = null;
		// 结束事件
		EventBus.getDefault().unregister(this);
	}

	/**
	 * event handling
	 * 
	 * @param pEventBusModel
	 */
	public void onEventMainThread(EventBusModel pEventBusModel) {
		// A warning marks the safety tab; attendance and notices mark the education tab.
		switch (pEventBusModel.type) {
		case EventBusModel.TYPE_WARRING:
			// Only the view is changed, not the GlobalData flags, so the next onResume may hide
			// the dot again.
			mSafety_red.setVisibility(View.VISIBLE);
			break;
		case EventBusModel.TYPE_ATTENDANCE:
			mEducation_red.setVisibility(View.VISIBLE);
			break;
		case EventBusModel.TYPE_NOTIFICATION:
			mEducation_red.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断栈顶Fragment是否拦截按键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	private boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
		boolean vIntercept = false;
		FragmentManager vFm = getSupportFragmentManager();
		int vBackStakeCount = vFm.getBackStackEntryCount();
		if (vBackStakeCount != 0) {
			// The top back-stack entry's name is used as the fragment tag. Root fragments are
			// never on the back stack, so they are never asked.
			BaseFragment vBf = (BaseFragment) vFm.findFragmentByTag(vFm.getBackStackEntryAt(vBackStakeCount - 1)
					.getName());
			if (vBf != null) {
				if (vBf.onKeyDown(keyCode, event)) {
					vIntercept = true;
				}
			}
		}
		return vIntercept;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key order: the top pushed fragment, then closing an open left menu, then popping
		// the back stack, then the double-press exit.
		if (!onKeyDownIntercept(keyCode, event)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				if (getDragLayout().getStatus() == DragLayout.Status.Open) {// 如果左侧菜单为打开状态，则先关闭菜单
					getDragLayout().close(true);
					return true;
				} else if (popFragment()) {// 回退栈中有Fragment时先出栈
					return true;
				} else {
					long vCurTime = System.currentTimeMillis();
					// mPressBackTime starts at 0, so the first press always shows the tip. For
					// example, a press at 5000 ms shows the tip and stores 5000; a press at 5600
					// (600 < 1000) exits, while one at 6200 shows the tip again.
					if (vCurTime - mPressBackTime >= 1000) {
						mPressBackTime = vCurTime;
						ToastUtil.showToast(this, R.string.common_tip_exit_app);
						return true;
					} else {
						// Clears the user, role and student before finishing. The call then falls
						// through to super.onKeyDown.
						GlobalData.setUser(null);
						GlobalData.setmRole(null);
						GlobalData.setmStudent(null);
						finish();
					}
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 显示滚动提示条
	 * 
	 * @param pMessage
	 */
	public void showProgressDialog(String pMessage, boolean pIsCanCel) {
		// Any earlier dialog is dismissed before the field is replaced, so only one stays on
		// screen.
		closeProgressDialog();
		mProgressDialog = new WaitProgressDialog();
		mProgressDialog.show(this, pMessage, pIsCanCel);
	}

	/**
	 * 关闭滚动提示条
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 返回当前DragLayout对象
	 * 
	 * @return
	 */
	public DragLayout getDragLayout() {
		return mDragMenu;
	}

	/**
	 * The annotation wires only the head icon. The two menu items get this listener in
	 * initialMenu, and onClick also serves head-icon clicks set in ShowHeardAndName.
	 */
	@OnClick({ R.id.left_menu_head_icon })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_menu_head_icon:
			startActivity(UserInformationActivity.class);
			break;
		case R.id.left_menu_item_1:
			// Unlike the call in NotifiClick, this does not set isMainClose.
			Intent vSelectChild = new Intent(this, UserSelectChildActivity.class);
			vSelectChild.putExtra("mISMain", true);
			startActivityForResult(vSelectChild, GlobalData.REQUESTCODE_1);
			break;
		case R.id.left_menu_item_2:
			startActivity(CheckUpdateActivity.class);
			break;
		default:
			break;
		}
		// The menu closes after any click, even an unmatched id.
		mDragMenu.close(true);
	}

	/**
	 * 设置绑定别名和Tags
	 */
	public void setAliasAndTags() {
		// Push is resumed first so that the alias and tags below take effect.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
		Set<String> set = new HashSet<String>();
		// Tags are the grade and class ids of the current role's students. The HashSet merges
		// shared ids, so two children in one grade give one grade tag.
		for (StudentModel vS : GlobalData.getUser().roles.get(SharedPre.getInstance(this).getRole()).students) {
			set.add(vS.gradeId);
			set.add(vS.classesId);
		}
		// The alias is the user id. Results arrive in gotResult.
		JPushInterface.setAliasAndTags(getApplicationContext(), GlobalData.getUser().id, set, this);
	}

	/**
	 * Reverses setAliasAndTags: clears notifications, sets an empty alias and null tags, then
	 * stops push. Each call reports to gotResult.
	 */
	public void destroyJPush() {
		JPushInterface.clearAllNotifications(getApplicationContext());
		JPushInterface.setAlias(getApplicationContext(), "", this);
		JPushInterface.setTags(getApplicationContext(), null, this);
		JPushInterface.stopPush(getApplicationContext());
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		LogUtil.e("lun", "alias=" + alias + "    tags=" + tags);
	}

	public void startActivity(Class<?> cls) {
		// A request code of -1 means no result is expected.
		startActivity(cls, null, -1);
	}

	public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Zero or above starts for a result; a negative code starts normally.
		if (requestCode >= 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child selection returns REQUESTCODE_2 as its result code. Re-checking the education tab
		// shows the home fragment only if another tab was checked, because setChecked fires the
		// listener only on a change.
		if (requestCode == GlobalData.REQUESTCODE_1 && resultCode == GlobalData.REQUESTCODE_2) {
			mEducationRb.setChecked(true);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The group also reports the button being unchecked; those calls are ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.bottom_item_1:// 教育
				pushRootFragment(mHomeFragemt);
				break;
			case R.id.bottom_item_2:// 安防
				// With no device IMEI, the safety tab stays checked until the posted task checks
				// the education tab 100 ms later.
				if (GlobalData.getmStudent().imei == null || GlobalData.getmStudent().imei.equals("")) {

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mEducationRb.setChecked(true);
						}
					}, 100);

					ToastUtil.showToast(this, "你还没有添加设备");
				} else {
					pushRootFragment(mSafetyFragment);
				}
				break;
			case R.id.bottom_item_3:// 聊天界面
				pushRootFragment(mConversationFragment);

				break;

			default:
				break;
			}
		}
	}
}
