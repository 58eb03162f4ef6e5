/*
 * Lists the student's examinations with paging and pull-to-refresh, and opens the score-detail
 * screen from the right navigation button. The activity acts as the PageHelper listener: its
 * onNextPage requests one page for the student in GlobalData. One shared response handler fills or
 * extends ScoreListAdapter and reports the row count through pageDone or reports failure through
 * pageFail. A header pull or the loading view's retry resets paging and reloads from the first
 * page; a footer pull requests the next page only while one remains.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.ExaminationModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.ScoreListAdapter;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.score_list_activity)
public class ScoreListActivity extends BaseActivity implements View.OnClickListener,  PageHelper.onPageHelperListener, LoadingView.onNetworkRetryListener {
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;
    private PageHelper mPageHelper;
    private ScoreListAdapter mAdapter;
    /**
     * Page index 1 is treated as a fresh load that replaces the adapter rows; any higher index
     * appends, for example page 3 adds its rows after those of pages 1 and 2.
     */
    private ObjectHttpResponseHandler<PackageModel<List<ExaminationModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<ExaminationModel>>>() {
        @Override
        public void onSuccess(PackageModel<List<ExaminationModel>> listExaminationModel) {
            if (listExaminationModel.data != null) {
                if (mPageHelper.getCurPageIdx() == 1) {
                    // When the first page has no rows the loading view stays visible with its
                    // no-result message, and pageDone gets 0.
                    if (listExaminationModel.data.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    } else {
                        mAdapter.setData(listExaminationModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    mAdapter.addData(listExaminationModel.data);
                }
                mPageHelper.pageDone(listExaminationModel.data.size());
                mAdapter.notifyDataSetChanged();
            } else {
                // A response with null data shows its msg as a toast and skips pageDone.
                showToast(listExaminationModel.msg);
            }
            // Called on both branches so a pull gesture does not leave its spinner running after a
            // response.
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            // The error view replaces the list only when the current page index is 1; a failed
            // later page keeps the loaded rows and just shows the response text.
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);
        initView();
        // initView must run first so the adapter exists before any response reaches the handler.
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_score_list);
    }

    public void initView() {
        mAdapter = new ScoreListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts from page 1; a footer pull checks hasNextPage so no
                // request goes out past the last page.
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else {
                    if (!mPageHelper.hasNextPage()) {
                        showToast(R.string.common_not_more_result);
                        // No request follows here, so the refresh has to be completed directly or
                        // the footer indicator would keep spinning.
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
        // Index and size are turned into strings by concatenation, so index 3 is sent as "3".
        RequestApi.Education.PatriarchGetExaminationList(this, GlobalData.getmStudent().id, "" + pageIdx, "" + pageSize, MyObjectHttpResponseHandler);
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn: {
                finish();
                break;
            }
            case R.id.nav_right_btn: {
                // The right navigation button opens the score detail screen without passing any
                // extra data.
                startActivity(ScoreDetailActivity.class);
                break;
            }
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        // Retry from the loading view restarts paging instead of repeating only the failed page,
        // so the list is rebuilt from page 1.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
