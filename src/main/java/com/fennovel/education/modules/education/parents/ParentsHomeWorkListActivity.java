/*
 * Lists a parent's homework for the selected student page by page and opens the detail for a
 * tapped row. PageHelper drives loading: nextPage calls back onNextPage with an index and size.
 * The request's handler replaces the adapter data for index 1 or appends it otherwise, then
 * reports the count with pageDone or a failure with pageFail. Pulling down, picking a subject in
 * the wheel picker, or retrying after an error restarts from the first page, and pulling up asks
 * for the next one. initView must run before the first nextPage so the adapter and listeners exist
 * when rows arrive.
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
import com.fennovel.education.entitys.HomeWorkListModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.HomeWorkListAdapter;
import com.fennovel.education.modules.misc.ui.WheelViewActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.education_parents_home_work_list_activity)
public class ParentsHomeWorkListActivity extends BaseActivity implements View.OnClickListener,
        PageHelper.onPageHelperListener, LoadingView.onNetworkRetryListener {

    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;

    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingview;

    private PageHelper mPageHelper;
    private HomeWorkListAdapter mAdapter;
    private List<HomeWorkListModel> mHomeWorkListModelList;
    private String mSelectSubject;

    /**
     * List handed to the picker as its selectData extra. It is created as an ArrayList, which is
     * what lets onClick cast it.
     */
    private List<String> mSelectData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectData = new ArrayList<String>();
        mPageHelper = new PageHelper();
        // The listener is set before the first nextPage so that call reaches onNextPage.
        mPageHelper.setOnPageHelperListener(this);
        initView();
        mPageHelper.nextPage();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_list_homework);
    }

    @SuppressWarnings("unchecked")
    public void initView() {
        mLoadingview.showLoadingView();
        mAdapter = new HomeWorkListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        // BOTH enables the header pull for reload and the footer pull for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingview.setNetworkRetryListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                }
                else {

                    // No request goes out in this branch, so the spinner must be stopped here;
                    // otherwise the handler's onRefreshComplete call stops it.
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
                // The position counts the list's header row; getItemAtPosition allows for it.
                Intent vIntent = new Intent(ParentsHomeWorkListActivity.this, ParentsHomeWorkDetail.class);
                vIntent.putExtra("workid", ((HomeWorkListModel) parent.getItemAtPosition(position)).id);
                startActivity(vIntent);
            }
        });
    }

    private ObjectHttpResponseHandler<PackageModel<List<HomeWorkListModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<HomeWorkListModel>>>(){
        @Override
        public void onSuccess(PackageModel<List<HomeWorkListModel>> listPackageModel) {
            // A null data field is treated as a server message and shown as a toast, with paging
            // state left unchanged.
            if (listPackageModel.data != null) {
                mHomeWorkListModelList = listPackageModel.data;
                // Page index 1 replaces the rows, as after a pull-down or a new subject, while
                // later pages append. An empty first page shows the no-result view instead, and an
                // empty later page adds nothing.
                if (mPageHelper.getCurPageIdx() == 1) {
                    if ((listPackageModel.data.size() == 0)) {
                        mLoadingview.setVisibility(View.VISIBLE);
                        mLoadingview.showNoResultData();
                    }
                    else {
                        mAdapter.setData(listPackageModel.data);
                        mLoadingview.setVisibility(View.GONE);
                    }
                }
                else {
                    mAdapter.addData(listPackageModel.data);
                }
                // Reports how many items arrived so PageHelper can update its paging state.
                mPageHelper.pageDone(listPackageModel.data.size());
                mAdapter.notifyDataSetChanged();
            }
            else {
                showToast(listPackageModel.msg);
            }

            // Stops the pull spinner whether or not data came back.
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // Marks the page as failed. The full-screen error view, whose retry restarts from page
            // 1, is shown only when the index is 1, so rows already listed stay visible.
            mPageHelper.pageFail();
            mListView.onRefreshComplete();
            if (mPageHelper.getCurPageIdx() == 1) {
                mLoadingview.showNetworkError();
            }
            showToast(rsp);
        }
    };

    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        // Page index and size are sent as strings, and the subject stays null until one is picked.
        RequestApi.Education.PatriarchGetHomeWorkList(this,""+pageIdx,""+pageSize, GlobalData.getmStudent().id,mSelectSubject,MyObjectHttpResponseHandler);
    }

    @OnClick({R.id.nav_back_btn,R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // Opens the wheel picker with request code 1, which onActivityResult matches, and
                // slides it in with the in animation.
                Intent i = new Intent(ParentsHomeWorkListActivity.this, WheelViewActivity.class);
                // The picker receives a type string and the current selection list.
                i.putExtra("type","科目");
                i.putStringArrayListExtra("selectData", (ArrayList<String>) mSelectData);
                startActivityForResult(i, 1);
                ParentsHomeWorkListActivity.this.overridePendingTransition(R.anim.in, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled picker leaves the subject and the list unchanged.
                if(resultCode == RESULT_OK) {
                    // The list reloads from the first page with the picked subject.
                    mSelectSubject = data.getStringExtra("wheelResult");
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        // Retry from the error view always reloads from the first page.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
}
