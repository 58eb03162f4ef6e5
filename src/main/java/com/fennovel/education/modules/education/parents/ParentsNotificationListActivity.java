/*
 * Lists the signed-in user's notifications page by page and opens a detail screen for a tapped
 * row. PageHelper calls onNextPage with an index and size, and the request goes out with the user
 * id. The handler sets rows for page index 1 or appends them for later pages, then reports the
 * count with pageDone. Opening the screen also clears global education flags, and the right
 * navigation button opens the notification type screen.
 */
package com.fennovel.education.modules.education.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.NotifiDetailModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.NotificationListAdapter;
import com.fennovel.education.modules.education.teacher.NotificationTypeActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.education_notification_list_activity)
public class ParentsNotificationListActivity extends BaseActivity implements View.OnClickListener,
        PageHelper.onPageHelperListener, LoadingView.onNetworkRetryListener {


    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;

    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;

    private PageHelper mPageHelper;
    private NotificationListAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The education item flag is always cleared. The bottom flag is cleared only when the
        // attendance flag is false; for example, attendance true leaves the bottom flag set.
        GlobalData.mEducationItem = false;
        if(!GlobalData.mAttendanceItem) {
            GlobalData.mEducationBottom = false;
        }
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);

        // Views and listeners are set up before the first page request so the adapter exists when
        // rows arrive.
        initView();
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_notification_list);
    }

    @SuppressWarnings("unchecked")
    public void initView() {
        mAdapter = new NotificationListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts at the first page. A footer pull loads the next page, or,
                // when none is left, shows a toast and stops the spinner itself because no request
                // is sent.
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                }
                else {

                    if (!mPageHelper.hasNextPage()) {
                        showToast(R.string.common_not_more_result);
                        mListView.onRefreshComplete();
                    }
                    else {
                        mPageHelper.nextPage();
                    }
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent vIntent = new Intent(ParentsNotificationListActivity.this, ParentsNotificationDetail.class);
                // The notifiid key matches the extra the detail screen reads.
                vIntent.putExtra("notifiid", ((NotifiDetailModel) parent.getItemAtPosition(position)).id);
                startActivity(vIntent);
            }
        });
    }

    private ObjectHttpResponseHandler<PackageModel<List<NotifiDetailModel>>> RefreshMyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<NotifiDetailModel>>>(){
        @Override
        public void onSuccess(PackageModel<List<NotifiDetailModel>> listNotifiDetailModel) {

            // Null data counts as a server message, shown as a toast without touching paging.
            if (listNotifiDetailModel.data != null) {
                // Index 1 replaces the rows, or shows the no-result view when zero come back;
                // later pages append, so an empty later page adds nothing.
                if (mPageHelper.getCurPageIdx() == 1) {
                    if ((listNotifiDetailModel.data.size() == 0)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    }
                    else {
                        mAdapter.setData(listNotifiDetailModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
                else {
                    mAdapter.addData(listNotifiDetailModel.data);
                }
                // Reports the count to PageHelper after the rows are placed, then redraws the
                // list.
                mPageHelper.pageDone(listNotifiDetailModel.data.size());
                mAdapter.notifyDataSetChanged();
            }
            else {
                showToast(listNotifiDetailModel.msg);
            }

            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // Records the failure and stops the spinner. The full-screen error view appears only
            // when the index is 1, so rows already shown stay in place.
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }
    };

    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        // Unlike the homework list, this request keys on the user's id rather than the selected
        // student's.
        RequestApi.Education.PatriarchGetNotifiList(this,GlobalData.getUser().id,""+pageIdx,""+pageSize,RefreshMyObjectHttpResponseHandler);
    }


    @Override
    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // Opens the type screen without waiting for a result.
                Intent intent = new Intent(this, NotificationTypeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        // Retry from the error view reloads from the first page.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
