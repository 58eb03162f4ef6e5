/*
 * Shows a paged, pull-to-refresh list of rewards for the student held in GlobalData. The activity
 * is the listener of a PageHelper, and its onNextPage requests one page from the server. One
 * shared response handler fills or extends the adapter and reports the outcome back through
 * pageDone or pageFail. Pulling the header, or the retry action of the loading view, resets paging
 * and reloads from the first page, while pulling the footer asks for the next page only if one
 * remains.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.RewardModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.RewardAdapter;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.education_reward_list)
public class RewardActivity extends BaseActivity implements View.OnClickListener, LoadingView.onNetworkRetryListener, PageHelper.onPageHelperListener {
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;
    private PageHelper mPageHelper;
    private RewardAdapter mAdapter;

    /**
     * One handler serves every page request; page index 1 replaces the adapter data, later pages
     * append to it. When data is null the msg field is shown as a toast and pageDone is not
     * called.
     */
    private ObjectHttpResponseHandler<PackageModel<List<RewardModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<RewardModel>>>() {
        @Override
        public void onSuccess(PackageModel<List<RewardModel>> listRewardModel) {
            if (listRewardModel.data != null) {
                if (mPageHelper.getCurPageIdx() == 1) {
                    // An empty first page shows the no-result state of the loading view instead of
                    // the list, and pageDone still receives 0.
                    if (listRewardModel.data.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    } else {
                        mAdapter.setData(listRewardModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    mAdapter.addData(listRewardModel.data);
                }
                mPageHelper.pageDone(listRewardModel.data.size());
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(listRewardModel.msg);
            }
            // Runs on both branches so the spinner of whichever end was pulled stops after any
            // successful response.
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            // Only a failed first page turns the screen into the network-error state; a failed
            // later page keeps the rows already shown and only shows the response text.
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PageHelper with its listener, and the adapter made in initView, must exist before
        // the first nextPage, because the response handler uses both.
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);
        initView();
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_reward_list);
    }

    public void initView() {
        mAdapter = new RewardAdapter(this, null);
        mListView.setAdapter(mAdapter);
        // Mode BOTH lets the header be pulled to refresh and the footer be pulled to load more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else {
                    // With no further page no request is sent, so the refresh is ended here;
                    // otherwise the footer spinner would wait for a response that is never
                    // requested.
                    if (!mPageHelper.hasNextPage()) {
                        showToast(R.string.common_not_more_result);
                        mListView.onRefreshComplete();
                    } else {
                        mPageHelper.nextPage();
                    }
                }
            }
        });
    }

    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        // Page index and size are sent as strings by concatenation, for example page 2 becomes
        // "2".
        RequestApi.Education.PatriarchGetRewardList(this, GlobalData.getmStudent().id, "" + pageIdx, "" + pageSize, MyObjectHttpResponseHandler);
    }

    @OnClick({R.id.nav_back_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
