/*
 * Shows a paged, pull-to-refresh list of comment records for the current student, using the same
 * PageHelper pattern as the attendance list but without a date filter or GlobalData flag changes.
 * onCreate creates the PageHelper with this activity as its listener, configures the list and
 * requests the first page. The first load, both pull directions and network retry all call
 * nextPage, while onNextPage sends the student id and page values. The response handler replaces
 * adapter contents for page 1, appends otherwise, reports the count to the PageHelper and ends the
 * pull state.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.CommentModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.CommentsListAdapter;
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
 * 点评记录
 */
@ContentView(R.layout.education_comments_list)
public class CommentsListActivity extends BaseActivity implements View.OnClickListener,
                                                                  PageHelper.onPageHelperListener,
                                                                  LoadingView.onNetworkRetryListener {

    @ViewInject(R.id.pet_loadingview)
    private LoadingView                             mLoadingView;
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView                   mListView;

    /** 点评列表adapter */
    private CommentsListAdapter                     mAdapter;

    /** 分页器 */
    private PageHelper                              mPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPageHelper = new PageHelper();
        // The listener must be in place before nextPage below, since requests are issued from
        // onNextPage.
        mPageHelper.setOnPageHelperListener(this);

        initView();
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {

        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_comments_list);

    }

    public void initView() {

        mAdapter = new CommentsListAdapter(this, null);

        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down refresh and pull-up loading, told apart below by isHeaderShown().
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull from the top restarts paging from the first page.
                if (refreshView.isHeaderShown()) {
                    // 刷新
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else if (!mPageHelper.hasNextPage()) {
                    // 到此为止
                    showToast(R.string.common_not_more_result);
                    // No request is made here, so the refresh state is ended directly; no handler
                    // callback will end it.
                    mListView.onRefreshComplete();
                } else {
                    // 下一页
                    mPageHelper.nextPage();
                }

            }
        });
    }

    @Override
    @OnClick(R.id.nav_back_btn)
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.nav_back_btn:
            // BaseActivity also attaches a finish listener to the nav back button; both paths only
            // finish.
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onNextPage(int pageIdx, int pageSize) {

        // Page index and size are sent as strings along with the current student's id.
        RequestApi.Education.PatriarchGetCommentsList(this,
                                                      GlobalData.getmStudent().id,
                                                      pageIdx + "",
                                                      pageSize + "",
                                                      MyObjectHttpResponseHandler);
    }

    private ObjectHttpResponseHandler<PackageModel<List<CommentModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<CommentModel>>>() {

        @Override
        public void onSuccess(PackageModel<List<CommentModel>> listCommentModel) {
            // A null data list only toasts msg and skips pageDone, leaving the list as it was.
            if (listCommentModel.data != null) {
                // Page index 1 is treated as a fresh load, so results replace the list instead of
                // being appended.
                if (mPageHelper.getCurPageIdx() == 1) {
                    // 刷新数据
                    if (listCommentModel.data.size() == 0) {
                        // An empty first page shows the no-result state in front of the list.
                        mLoadingView.setVisibility(View.VISIBLE);
                        // 刷新无数据
                        mLoadingView.showNoResultData();
                    } else {
                        mAdapter.setData(listCommentModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    // 加载数据
                    mAdapter.addData(listCommentModel.data);
                }
                // The count passed here feeds hasNextPage(), which decides whether a pull-up loads
                // another page.
                mPageHelper.pageDone(listCommentModel.data.size());
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(listCommentModel.msg);
            }
            // Ends the pull state for both outcomes above.
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // Reported before the page index is checked below.
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            // Only a failed first page shows the full-screen network error with its retry; later
            // failures just toast.
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }

    };

    @Override
    public void onNetworkRetryEvent() {

        // Retry restarts paging from the first page.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
