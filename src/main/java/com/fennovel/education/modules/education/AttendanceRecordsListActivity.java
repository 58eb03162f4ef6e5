/*
 * Shows a paged, pull-to-refresh list of the current student's attendance records, optionally
 * filtered by a sign-in date picked in WheelDateActivity. onCreate clears GlobalData flags,
 * creates a PageHelper with this activity as its listener, sets up the list and requests the first
 * page. Each load path, namely first open, pull-down, pull-up, date change and network retry,
 * calls the PageHelper's nextPage, and the request itself is made in onNextPage with the student
 * id, mSignDate and page values. The response handler replaces adapter data for page 1 and appends
 * for later pages, then reports the count to the PageHelper and ends the pull-to-refresh state.
 */
package com.fennovel.education.modules.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.AttendanceRecordsModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.AttendanceRecordsListAdapter;
import com.fennovel.education.modules.misc.ui.WheelDateActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 考勤记录
 */
@ContentView(R.layout.education_atterndance_records_list)
public class AttendanceRecordsListActivity extends BaseActivity implements View.OnClickListener,
                                                                           LoadingView.onNetworkRetryListener,
                                                                           PageHelper.onPageHelperListener {

    @ViewInject(R.id.pet_loadingview)
    private LoadingView                                 mLoadingView;
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView                       mListView;

    /** 记录列表 */
    private AttendanceRecordsListAdapter                mAdapter;

    /** 分页器 */
    private PageHelper                                  mPageHelper;

    /** 签到日期 */
    private String                                      mSignDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets shared GlobalData flags on entry; mEducationBottom is cleared only while
        // mEducationItem is false.
        GlobalData.mAttendanceItem = false;
        if (!GlobalData.mEducationItem) {
            GlobalData.mEducationBottom = false;
        }

        mPageHelper = new PageHelper();
        // The listener is set before nextPage below because requests are issued from this
        // activity's onNextPage.
        mPageHelper.setOnPageHelperListener(this);

        initView();
        // The first request goes out with mSignDate still null, since no date has been picked yet.
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {

        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_attendance_records);
    }

    public void initView() {

        mAdapter = new AttendanceRecordsListAdapter(this, null);

        mListView.setAdapter(mAdapter);
        // BOTH enables pulling down to refresh and pulling up to load more, told apart below by
        // isHeaderShown().
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A shown header means a pull from the top, so paging restarts from the first
                // page.
                if (refreshView.isHeaderShown()) {
                    // 刷新
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else if (!mPageHelper.hasNextPage()) {
                    // 到此为止
                    showToast(R.string.common_not_more_result);
                    // No request is made on this branch, so the refresh state is ended here; no
                    // response handler will do it.
                    mListView.onRefreshComplete();
                } else {
                    // 下一页
                    mPageHelper.nextPage();
                }

            }
        });

    }

    @Override
    public void onNextPage(int pageIdx, int pageSize) {

        // Index and size are sent as strings, and mSignDate may be null until a date is picked.
        // All loads share the same response handler below.
        RequestApi.Education.PatriarchGetAttendanceRecordsList(this,
                                                               GlobalData.getmStudent().id,
                                                               mSignDate,
                                                               pageIdx + "",
                                                               pageSize + "",
                                                               MyObjectHttpResponseHandler);
    }

    private ObjectHttpResponseHandler<PackageModel<List<AttendanceRecordsModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<AttendanceRecordsModel>>>() {

        @Override
        public void onSuccess(PackageModel<List<AttendanceRecordsModel>> listAttendanceRecordsModel) {
            // A null data list is handled by toasting the msg only, without calling pageDone or
            // touching the adapter.
            if (listAttendanceRecordsModel.data != null) {
                // Page index 1 is treated as the first page after a reset, so its results replace
                // the list; e.g. after a date change the old records are discarded here.
                if (mPageHelper.getCurPageIdx() == 1) {
                    // 刷新数据
                    if (listAttendanceRecordsModel.data.size() == 0) {
                        // An empty first page shows the loading view's no-result state in front of
                        // the list.
                        mLoadingView.setVisibility(View.VISIBLE);
                        // 刷新无数据
                        mLoadingView.showNoResultData();
                    } else {
                        mAdapter.setData(listAttendanceRecordsModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }

                } else {
                    // 加载数据
                    mAdapter.addData(listAttendanceRecordsModel.data);
                }
                // Passes the received count to the PageHelper, whose hasNextPage() gates the
                // pull-up branch in initView.
                mPageHelper.pageDone(listAttendanceRecordsModel.data.size());
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(listAttendanceRecordsModel.msg);
            }
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {

            // Reported before getCurPageIdx() is read, so the check below sees the index as
            // pageFail leaves it.
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            // The full-screen network error, whose retry callback is onNetworkRetryEvent, appears
            // only for a first-page failure; a failed later page keeps the list and only toasts.
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }

    };

    @Override
    @OnClick({R.id.nav_back_btn, R.id.aar_select})
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.nav_back_btn:
            // The nav back button is also given a finish listener by BaseActivity; both paths just
            // finish.
            this.finish();
            break;
        case R.id.aar_select:
            // Request code 4 must match the case in onActivityResult.
            startActivityForResult(new Intent(this, WheelDateActivity.class), 4);
            // Slides the picker in with R.anim.in and no exit animation for this activity.
            overridePendingTransition(R.anim.in, 0);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 4: // 日期
            // A canceled picker leaves the current filter and list unchanged.
            if (resultCode == RESULT_OK) {
                // The picked date arrives in the wheelDateResult extra and becomes the filter for
                // a reload from page 1.
                mSignDate = data.getStringExtra("wheelDateResult");
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
            break;
        }
    }

    @Override
    public void onNetworkRetryEvent() {

        // Retry restarts paging from the first page.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
