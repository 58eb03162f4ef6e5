/*
 * Lists the signed-in user's roles and makes the tapped one current. Its index goes to
 * preferences, where UserSelectChildActivity reads it back, and the role object goes to
 * GlobalData. Opened without mISChild, the screen moves on to child selection; with it, it returns
 * result 2 to its caller instead. Either way the screen finishes after a pick.
 */
package com.fennovel.education.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.UserSelectRoleAdapter;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.user_select_role_list)
public class UserSelectRoleActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.pet_loadingview)
	private LoadingView mLoadingView;
	@ViewInject(R.id.pet_listview)
	private PullToRefreshListView mListView;
	private UserSelectRoleAdapter mAdapter;
	/**
	 * True when the caller wants only the role changed and waits for a result, so no child screen
	 * follows.
	 */
	private boolean mISChild = false;
	private SharedPre mSp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mISChild = getIntent().getBooleanExtra("mISChild", false);
        mSp = SharedPre.getInstance(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.select_role);
    }

    @Override
    @OnClick(value = {R.id.nav_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    public void initView() {
        mLoadingView.setVisibility(View.GONE);
        mAdapter = new UserSelectRoleAdapter(this, null);
        mAdapter.addData(GlobalData.getUser().roles);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Click positions run one above list indexes, so position 1 saves role 0; the
                // index stored here is the one UserSelectChildActivity later uses to look up
                // students.
                mSp.saveRole(i -1);
                GlobalData.setmRole(GlobalData.getUser().roles.get(i - 1));//设置全局权限
                if(mISChild == false){//子页面选择
                    Intent intentmain = new Intent(UserSelectRoleActivity.this, UserSelectChildActivity.class);
                    startActivity(intentmain);
                }else{
                    setResult(2);
                }
                finish();
            }
        });
    }
}
