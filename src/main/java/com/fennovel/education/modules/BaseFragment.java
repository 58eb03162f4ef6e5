/*
 * Abstract base for fragments hosted inside MainActivity, offering the same helpers as
 * BaseActivity but routed through the host. onActivityCreated injects annotated views into the
 * fragment's root view, caches the host as MainActivity along with its DragLayout, finds nav_bar
 * in the fragment view and calls initNavigationBar. It then requires the bar to exist and fills in
 * only the menu and back listeners the subclass left unset, opening the left menu and popping the
 * fragment respectively. Toasts, dialogs and started activities use the cached host, so they need
 * onActivityCreated to have run; onKeyDown is an overridable hook returning false by default.
 */
package com.fennovel.education.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.fennovel.education.MainActivity;
import com.fennovel.education.R;
import com.fennovel.education.common.Functions;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.common.ToastUtil;
import com.fennovel.education.views.NavigationView;
import com.fennovel.education.views.WaitProgressDialog;
import com.fennovel.education.views.drag_left_menu.DragLayout;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onActivityCreated by casting getActivity(); a host that is not a MainActivity fails
     * there with ClassCastException.
     */
    protected MainActivity mRootActivity;
    protected NavigationView mNavigation;
    protected DragLayout mLeftMenu;
    protected WaitProgressDialog mProgressDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        classLog("onActivityCreated");
        // Injects against getView(), which exists by onActivityCreated because the fragment's view
        // has already been created.
        ViewUtils.inject(this, getView());
        mRootActivity = (MainActivity) getActivity();
        // Cached once; getLeftMenu() returns this instance to the default menu button listener.
        mLeftMenu = mRootActivity.getDragLayout();
        mNavigation = (NavigationView) Functions.findViewById(getView(), R.id.nav_bar);

        // Runs before the null check below, so a layout without nav_bar fails either inside the
        // subclass hook or with the RuntimeException that follows.
        initNavigationBar();
        // Unlike BaseActivity, a fragment without a navigation bar is treated as an error.
        if (mNavigation == null) {
            throw new RuntimeException("is not initial navigation bar! mNavigation == NULL");
        } else {
            // Defaults are installed only where initNavigationBar set no listener, so a subclass
            // handler takes precedence.
            if (getNavigation().checkMenuClickListenerIsNull()) {
                getNavigation().setOnMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLeftMenu().open(true);
                    }
                });
            }

            if (getNavigation().checkBackClickListenerIsNull()) {
                getNavigation().setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back pops the host's fragment instead of finishing the activity.
                        getMainActivity().popFragment();
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        classLog("onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        classLog("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        classLog("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        classLog("onDestroy");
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
        // Uses mRootActivity as the context, which is null until onActivityCreated has run.
        ToastUtil.showToast(mRootActivity, msg, duration);
    }

    public void showToast(int resId, int duration) {
        ToastUtil.showToast(mRootActivity, resId, duration);
    }

    public void showToast(String msg) {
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
        LogUtil.e(getClass().getSimpleName(), pMsg);
    }

    public NavigationView getNavigation() {
        return mNavigation;
    }

    public DragLayout getLeftMenu() {
        return mLeftMenu;
    }

    public MainActivity getMainActivity() {
        return mRootActivity;
    }

    public ImageHelper getImageLoad() {
        // Shares the host activity's ImageHelper instead of creating one per fragment.
        return getMainActivity().getImageLoader();
    }

    public void showProgressDialog(String pMsg, boolean isCancelable) {
        // Dismisses the previous dialog before showing the new one on the host activity.
        closeProgressDialog();

        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(mRootActivity, pMsg, isCancelable);
    }

    public void showProgressDialog(String pMsg) {
        showProgressDialog(pMsg, true);
    }

    public void showProgressDialog(int pResId) {
        String vMsg = getString(pResId);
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
        // -1 selects a plain start with no result expected.
        this.startActivity(classObj, null, -1);
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj, Bundle params) {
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
     * 获取LayoutInflater实例，用于读XML布局文件
     *
     * @return
     */
    public LayoutInflater getLayout() {
        // Uses getActivity() instead of mRootActivity, so this works before onActivityCreated as
        // long as the fragment is attached.
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getLayout(int layoutId) {
        return getLayout().inflate(layoutId, null);
    }

    /**
     * 转往下一个Activity
     *
     * @param classObj
     */
    public void startActivity(Class<?> classObj, android.os.Bundle params, int requestCode) {
        Intent intent = new Intent(mRootActivity, classObj);
        if (params != null) {
            intent.putExtras(params);
        }
        // Non-negative codes use the fragment's own startActivityForResult, so the result is
        // delivered to this fragment's onActivityResult.
        if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Back/Menu键需要重写该方法
     *
     * @param keyCode
     * @param event
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default reports the key as not handled.
        return false;
    }

    public View findViewById(int id) {
        // Resolves ids within the fragment's root view; getView() is null before the view is
        // created or after it is destroyed, which makes this throw NullPointerException.
        return this.getView().findViewById(id);
    }

}
