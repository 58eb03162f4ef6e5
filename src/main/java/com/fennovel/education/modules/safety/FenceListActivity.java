/*
 * Shows a paged, pull-to-refresh list of the current student's safety areas and lets the user view
 * one, delete one or add a new one. The activity registers itself as the PageHelper listener, and
 * its onNextPage sends the zone request. The response handler then replaces or extends the adapter
 * data and reports the item count back to PageHelper. Tapping a row opens ActivityDialogInBottom
 * with a two-item menu, using the row position as the request code. onActivityResult maps the
 * returned choice onto mSafetLists. Deleting or adding a fence resets paging to the first page and
 * posts an EventBus event for other subscribers.
 */
package com.fennovel.education.modules.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.EventBusModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.Safetyarea;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.education.modules.safety.adapter.FenceListAdapter;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.safety_fence_list_activity)
public class FenceListActivity extends BaseActivity implements View.OnClickListener, LoadingView.onNetworkRetryListener, PageHelper.onPageHelperListener {


    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    private FenceListAdapter mAdapter;
    /**
     * Device status read from the "devStatus" extra and handed to the adapter when it is built.
     */
    public int mOnline;
    private PageHelper mPageHelper;
    /**
     * Replaced by the list from each successful response, and indexed with mPosion - 1 when a menu
     * choice comes back.
     */
    private List<Safetyarea> mSafetLists;
    /**
     * List position of the last tapped row, which is also sent as the request code for the menu
     * screen.
     */
    private int mPosion = 0;
    /**
     * Handles the zone list. When data is null, it only shows the server message. On page one, an
     * empty list shows the no-result view and a non-empty list replaces the adapter data. Any
     * later page is appended.
     */
    private ObjectHttpResponseHandler<PackageModel<List<Safetyarea>>> MyObjectHttpResponseHandler = new
            ObjectHttpResponseHandler<PackageModel<List<Safetyarea>>>() {
                @Override
                public void onSuccess(PackageModel<List<Safetyarea>> listPackageModel) {
                    closeProgressDialog();
                    if (listPackageModel.data != null) {
                        mSafetLists = listPackageModel.data;
                        // For example, a pull from the header resets paging, so a response with 5
                        // zones lands here and replaces the rows, while the following page's 5
                        // zones go to addData instead.
                        if (mPageHelper.getCurPageIdx() == 1) {
                            if (listPackageModel.data.size() == 0) {
                                mLoadingView.setVisibility(View.VISIBLE);
                                mLoadingView.showNoResultData();
                            } else {
                                mAdapter.setData(listPackageModel.data);
                                mLoadingView.setVisibility(View.GONE);
                            }
                        } else {
                            mAdapter.addData(listPackageModel.data);
                        }
                        mPageHelper.pageDone(listPackageModel.data.size());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast(listPackageModel.msg);
                    }
                    // Runs on both the data and the null-data path so the pull indicator always
                    // stops.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(int statusCode, String rsp, Throwable throwable) {
                    closeProgressDialog();
                    mPageHelper.pageFail();
                    mListView.onRefreshComplete();
                    // The error view is shown only for the first page, so rows already loaded stay
                    // visible when a later page fails.
                    if (mPageHelper.getCurPageIdx() == 1) {
                        mLoadingView.showNetworkError();
                    }
                    showToast(rsp);
                }
            };
    /**
     * Handles the delete request. On success the list reloads from the first page and
     * EventBusModel(TYPE_DEL_FENCE) is posted to other subscribers.
     */
    ObjectHttpResponseHandler<PackageModel> mObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel>() {
        @Override
        public void onSuccess(PackageModel pPackageModel) {
            closeProgressDialog();
            showToast(pPackageModel.msg);
            // After a delete, the list reloads from page one, because the removed zone may sit on
            // any page already shown.
            showProgressDialog("正在加载围栏列表");
            mPageHelper.reset();
            mPageHelper.nextPage();
            EventBus.getDefault().post(new EventBusModel(EventBusModel.TYPE_DEL_FENCE));
        }
        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            closeProgressDialog();
            showToast(rsp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced directly. A
        // missing "devStatus" key yields 0.
        mOnline = getIntent().getExtras().getInt("devStatus");
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);

        initView();

        // The first load is started after initView so that the adapter and list exist before any
        // response arrives.
        mPageHelper.nextPage();
    }


    public void initView() {

        // The adapter starts with no data. The first response fills it through setData.
        mAdapter = new FenceListAdapter(this, mOnline, null);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Adds a footer with the offline prompt, which the item click handler must skip.
        addListViewFooterView();

        mLoadingView.setNetworkRetryListener(this);


        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts from page one. Any other refresh loads the next page, or
                // just stops the indicator when PageHelper reports no further page.
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else {
                    if (!mPageHelper.hasNextPage()) {
                        mListView.onRefreshComplete();
                    } else {
                        mPageHelper.nextPage();
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<String> vList = new ArrayList<String>();
                vList.add("查看");
                vList.add("删除");
                // Counts the header and footer views so that a tap on the footer opens no menu.
                // For example, 3 fences with 1 header and 1 footer give itemCount 4 and totalCount
                // 4, so positions 1 to 3 open the menu and position 4, the footer, is ignored.
                int itemCount = mAdapter.getCount() + mListView.getRefreshableView().getHeaderViewsCount();
                int totalCount = itemCount + mListView.getRefreshableView().getFooterViewsCount() - 1;
                if (position != totalCount) {
                    mPosion = position;
                    Intent intent = new Intent(FenceListActivity.this, ActivityDialogInBottom.class);
                    intent.putStringArrayListExtra("menulist", (ArrayList<String>) vList);
                    // The position doubles as the request code, so onActivityResult can match the
                    // reply to the row.
                    startActivityForResult(intent, mPosion);
                }
            }
        });

    }


    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        // Requests the zones for the current student's IMEI and sends the reply to
        // MyObjectHttpResponseHandler.
        RequestApi.Safety.getGeozones(this, GlobalData.getmStudent().imei, MyObjectHttpResponseHandler);

    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_fence_list);
        getNavigation().getRightButton().setText(R.string.text_new_add);
    }


    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                startActivity(AddNewFenceActivity.class, 1);
                break;
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        // A retry from the network error view restarts paging at page one.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one given when AddNewFenceActivity is opened. Result 2 reloads the
        // list and posts EventBusModel(TYPE_ADD_FENCE).
        if (requestCode == 1 && resultCode == 2) {
            mLoadingView.showLoadingView();
            mPageHelper.reset();
            mPageHelper.nextPage();
            EventBus.getDefault().post(new EventBusModel(EventBusModel.TYPE_ADD_FENCE));
        }
        // Choice from the item menu: view or delete the fence
        if (requestCode == mPosion && resultCode == RESULT_OK) {
            // The default of -1 matches neither case, so a reply without a choice does nothing.
            int dialogPosition = data.getIntExtra("dialogPosition", -1);
            switch (dialogPosition) {
                case 0:
                    Intent vFenceData = new Intent();
                    vFenceData.putExtra("fence_id", mSafetLists.get(mPosion - 1).id);
                    // For "view", this screen returns the chosen fence id to its caller with
                    // result code 2 and closes.
                    setResult(2, vFenceData);
                    finish();
                    break;
                case 1:
                    showProgressDialog("正在删除围栏");
                    // The delete reply goes to mObjectHttpResponseHandler, which reloads the list
                    // and posts the delete event.
                    RequestApi.Safety.delGeoZone(this, mSafetLists.get(mPosion - 1).id, mObjectHttpResponseHandler);
                    break;
            }
        }


    }

    private void addListViewFooterView() {
        // The footer is built in code, with the application context, offline-prompt colour and
        // 15-margin padding on all sides.
        TextView textView = new TextView(getApplication());
        textView.setTextColor(getResources().getColor(R.color.text_offine_prompt));
        textView.setTextSize(16.0f);
        int padding = (int) getResources().getDimension(R.dimen.common_margin_15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.text_offline_prompt);
        textView.setBackgroundResource(R.color.common_background);
        mListView.addFooterView(textView);

    }

}
