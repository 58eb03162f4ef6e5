/*
 * Abstract base for the app's activities that wires shared lifecycle work and helpers. onCreate
 * injects annotated views, registers the activity with MainApplication, builds an ImageHelper,
 * looks up the nav_bar view, lets the subclass configure it through initNavigationBar and then, if
 * the bar exists, makes its back button finish the activity; onDestroy unregisters the activity
 * again. onResume and onPause report to MobclickAgent analytics, and each lifecycle step is logged
 * under the concrete class name. The remaining methods are wrappers for toasts, logging, one
 * tracked progress dialog, starting activities with optional extras and request code, inflating
 * layouts and checking network state.
 */
package com.fennovel.education.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fennovel.education.MainApplication;
import com.fennovel.education.R;
import com.fennovel.education.common.Functions;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.common.ToastUtil;
import com.fennovel.education.views.NavigationView;
import com.fennovel.education.views.WaitProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

    /**
     * Looked up by id in onCreate; it stays null when the layout has no nav_bar view, so a
     * subclass calling getNavigation() in initNavigationBar relies on its layout containing one.
     */
    protected NavigationView mNavigation;
    /**
     * The one progress dialog this activity tracks; showProgressDialog dismisses the earlier one
     * before replacing it.
     */
    protected WaitProgressDialog mProgressDialog = null;
    protected ImageHelper mImageHelper;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
        classLog("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 统计时长
        classLog("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        MainApplication.getInstance().removeActivity(this);
        classLog("onDestroy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so the layout and annotated fields exist before the nav_bar lookup
        // and initNavigationBar below; done later, the lookup would find nothing.
        ViewUtils.inject(this);
        MainApplication.getInstance().addActivity(this);
        classLog("onCreate");
        mImageHelper = new ImageHelper(this);
        mNavigation = (NavigationView) Functions.findViewById(this, R.id.nav_bar);
        // The subclass hook runs before the default back listener is attached, and mNavigation may
        // still be null here.
        initNavigationBar();
        // Only a present bar gets the default back action of finishing this activity.
        if (mNavigation != null) {
            getNavigation().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    public ImageHelper getImageLoaderHelper() {
        return mImageHelper;
    }

    /**
     * 初始化NavigationBar
     */
    public abstract void initNavigationBar();

    /**
     * 显示Toast
     *
     * @param msg
     * @param duration
     */
    public void showToast(String msg, int duration) {
        ToastUtil.showToast(this, msg, duration);
    }

    public void showToast(int resId, int duration) {
        ToastUtil.showToast(this, resId, duration);
    }

    public void showToast(String msg) {
        // Uses a fixed duration of 1000, passed through to ToastUtil as is; the resource-id
        // overload below does the same.
        showToast(msg, 1000);
    }

    public void showToast(int resId) {
        showToast(resId, 1000);
    }

    public void log(String pMsg) {
        LogUtil.e(pMsg);
    }

    public void log(String pTag, String pMsg) {
        LogUtil.e(pTag, pMsg);
    }

    public void classLog(String pMsg) {
        // Tags the message with the runtime subclass name, e.g. AttendanceRecordsListActivity, so
        // the shared lifecycle logs tell activities apart.
        LogUtil.e(this.getClass().getSimpleName(), pMsg);
    }

    public NavigationView getNavigation() {
        return mNavigation;
    }


    public void showProgressDialog(String pMsg, boolean isCancelable) {
        // Dismissing first keeps at most one dialog shown through this method on screen.
        closeProgressDialog();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, pMsg, isCancelable);
    }

    public void showProgressDialog(String pMsg) {
        // Defaults to a cancelable dialog.
        showProgressDialog(pMsg, true);
    }

    public void showProgressDialog(int pResId) {
        String vMsg = this.getString(pResId);
        showProgressDialog(vMsg, true);
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj) {
        // A request code of -1 selects a plain start with no result expected.
        this.startActivity(classObj, null, -1);
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj, android.os.Bundle params) {
        this.startActivity(classObj, params, -1);
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj, int requestCode) {
        this.startActivity(classObj, null, requestCode);
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj, android.os.Bundle params, int requestCode) {
        Intent intent = new Intent(this, classObj);
        if (params != null) {
            intent.putExtras(params);
        }
        // Any non-negative code, including 0, goes through startActivityForResult so
        // onActivityResult receives it; negatives such as the -1 default use a plain
        // startActivity.
        if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 获取LayoutInflater实例，用于读XML布局文件
     *
     * @return
     */
    public LayoutInflater getLayout() {
        return (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    public View getLayout(int layoutId) {
        // Inflates with no parent, so the root's layout params are not applied until the view is
        // added to a container.
        return getLayout().inflate(layoutId, null);
    }

    public boolean isNetworkDisable() {
        // Treats a state of 0 from Functions.getNetworkState as no network.
        return Functions.getNetworkState(this) == 0;
    }
}
