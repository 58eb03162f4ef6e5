/*
 * Shows the installed version and runs a Umeng update check when asked. Tapping the check button
 * shows a progress dialog, turns off the library's automatic popup, registers a listener and then
 * starts the check. The listener closes the dialog and maps the returned status to an update
 * dialog or a toast. The static instance is set in onCreate and cleared in onDestroy, and the
 * listener reports a result only while it is non-null.
 */
package com.fennovel.education.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.education.R;
import com.fennovel.education.common.Functions;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

@ContentView(R.layout.check_update_activity)
public class CheckUpdateActivity extends BaseActivity implements
        View.OnClickListener {
	@ViewInject(R.id.current_version)
	private TextView mVersion;

    /**
     * Shared static reference, set to the newest screen in onCreate and set to null in onDestroy.
     */
    public static CheckUpdateActivity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The version text comes from Functions.getAppVersion and is prefixed with a V.
        mVersion.setText("当前版本 V" + Functions.getAppVersion(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;// 页面关闭后到达的检查结果不再显示
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_check_update);
    }

    @OnClick({R.id.nav_back_btn, R.id.check_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.check_update:
    			showProgressDialog("正在检查更新");
    			// With auto popup off the library shows nothing by itself, which is why status 0
    			// calls showUpdateDialog in the listener.
    			UmengUpdateAgent.setUpdateAutoPopup(false);  
    			// The listener is registered before update is called so that this check's result
    			// reaches it.
    			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
    				
    				@Override
    				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
    					// The progress dialog closes for every status, including statuses the
    					// switch below does not handle.
    					closeProgressDialog();
    					if (instance != null)
    						switch (updateStatus) {
    							case 0:
    								UmengUpdateAgent.showUpdateDialog(CheckUpdateActivity.this, updateInfo);
    								break;
    							case 1:
    								Toast.makeText(CheckUpdateActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
    								break;
    							case 2:
    								Toast.makeText(CheckUpdateActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
    								break;
    							case 3:
    								Toast.makeText(CheckUpdateActivity.this, "超时", Toast.LENGTH_SHORT).show();
    								break;
    						}
    				}
    			});
    			// Starts the asynchronous check; its result arrives in onUpdateReturned.
    			UmengUpdateAgent.update(this);
            	break;
            default:
                break;
        }
    }
}
