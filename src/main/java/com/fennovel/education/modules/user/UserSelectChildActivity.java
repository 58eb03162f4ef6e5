/*
 * Shows the students of the role saved in preferences and makes the tapped one current, saving its
 * id to preferences and the student itself to GlobalData. Three intent flags decide what follows.
 * Without mISMain, a choice opens MainActivity; with it, the screen returns result 2 to its
 * caller. mISLogin or isMainClose make back navigation go to the login screen in a cleared task.
 * isMainClose also finishes MainActivity when this screen is destroyed, unless a child was picked.
 */
package com.fennovel.education.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.MainActivity;
import com.fennovel.education.R;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.UserSelectChildAdapter;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.user_select_child_list)
public class UserSelectChildActivity extends BaseActivity{
	@ViewInject(R.id.pet_loadingview)
	private LoadingView mLoadingView;
	@ViewInject(R.id.pet_listview)
	private PullToRefreshListView mListView;
	private UserSelectChildAdapter mAdapter;
	/**
	 * True when opened from MainActivity, which then expects a result rather than a new
	 * MainActivity.
	 */
	private boolean mISMain = false;
	private boolean mIsMainClose = false;
	private boolean mISLogin = false;
	private SharedPre mSp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mISMain = getIntent().getBooleanExtra("mISMain", false);
        mISLogin = getIntent().getBooleanExtra("mISLogin", false);
        mIsMainClose = getIntent().getBooleanExtra("isMainClose", false);
        mSp = SharedPre.getInstance(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.select_child);
    }

    @OnClick(value = {R.id.nav_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                goBack();
                break;
            default:
                break;
        }
    }

    public void initView() {
        mLoadingView.setVisibility(View.GONE);
        mAdapter = new UserSelectChildAdapter(this, null);
        // getRole must be a valid index into roles, as saved by UserSelectRoleActivity.
        mAdapter.addData(GlobalData.getUser().roles.get(mSp.getRole()).students);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Click positions run one above list indexes, so position 1 selects students
                // element 0.
                mSp.saveChild(GlobalData.getUser().roles.get(mSp.getRole()).students.get(i - 1).id);
                GlobalData.setmStudent(GlobalData.getUser().roles.get(mSp.getRole()).students.get(i - 1));//设置全局学生
                if (mISMain == false) {
                    Intent intentmain = new Intent(UserSelectChildActivity.this, MainActivity.class);
                    startActivity(intentmain);
                } else {
                    setResult(2);
                    // Cleared so that onDestroy leaves MainActivity open once a child has been
                    // picked.
                    mIsMainClose = false;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, including back and item selection, but not when the screen is
        // only recreated, e.g. on rotation.
        if(mIsMainClose == true && isFinishing()){//判断是否需要关闭MainAct
            MainActivity.instance.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so a held key does not call goBack again, and the
        // hardware key takes the same path as the navigation button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void goBack() {
        if(mIsMainClose == true || mISLogin == true){//跳转回登录页
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, MainActivity
            // included, before the login screen shows.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
