/*
 * Shows a paged, pull-to-refresh list of warnings for the current student's device, and clears two
 * global warning flags when opened. PageHelper tracks paging, and onNextPage, its listener
 * callback, sends each page request. The response handler fills or appends to WarningAdapter and
 * reports the result back through pageDone or pageFail. The first load, a pull-down and a network
 * retry each restart from the first page, while a pull-up requests another page only when
 * PageHelper reports one.
 */
package com.fennovel.education.modules.safety;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.WarningModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.map.GeoCoderService;
import com.fennovel.education.modules.safety.adapter.WarningAdapter;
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
 * 消息
 */
@ContentView(R.layout.safety_warning)
public class WarningActivity extends BaseActivity implements View.OnClickListener,
        LoadingView.onNetworkRetryListener, PageHelper.onPageHelperListener {
    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;

    private WarningAdapter mAdapter;
    private PageHelper mPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opening this screen clears both global warning flags.
        GlobalData.mWarring = false;
        GlobalData.mSafeBottom = false;

        mPageHelper = new PageHelper();
        // The listener is registered before the first nextPage call, so the initial request
        // reaches onNextPage.
        mPageHelper.setOnPageHelperListener(this);
        initView();
        mPageHelper.nextPage();
    }

    public void initView(){
        mAdapter = new WarningAdapter(this,null);
        mListView.setAdapter(mAdapter);
        // BOTH enables the header pull, which refreshes, and the footer pull, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView.setNetworkRetryListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    mPageHelper.reset();
                    mPageHelper.nextPage();
                } else if (!mPageHelper.hasNextPage()) {
                    // With no further page, only the refresh indicator is ended and no request is
                    // sent.
                    mListView.onRefreshComplete();
                } else {
                    mPageHelper.nextPage();
                }
            }
        });
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.item_text_warning);
    }

    @Override
    @OnClick({R.id.nav_back_btn})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.nav_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onNetworkRetryEvent() {
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        // Page index and size are passed to the request as strings.
        RequestApi.Safety.GetWarning(this,GlobalData.getmStudent().imei,pageIdx+"",pageSize+"",MyObjectHttpResponseHandler);
    }

    private ObjectHttpResponseHandler<PackageModel<List<WarningModel>>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<List<WarningModel>>>() {
        @Override
        public void onSuccess(PackageModel<List<WarningModel>> listWarningModel) {
            // A null data list is treated as a failed reply, and the server message is shown
            // instead.
            if (listWarningModel.data != null) {
                // Each address lookup writes into its own model and refreshes the list when it
                // returns, so addresses appear one by one after the rows.
                for(final WarningModel vWarningModel : listWarningModel.data){
                    GeoCoderService.getInstance().requestAddress(vWarningModel.lat, vWarningModel.lng, new GeoCoderService.OnGeoLocationListener() {
                        @Override
                        public void onGeoLocation(float lng, float lat, String address) {
                            vWarningModel.address = address;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // On the first page an empty result shows the no-result view; otherwise the list
                // is replaced. Later pages are appended.
                if(mPageHelper.getCurPageIdx() == 1) {
                    if(listWarningModel.data.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    }
                    else {
                        mAdapter.setData(listWarningModel.data);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    mAdapter.addData(listWarningModel.data);
                }
                // PageHelper receives the number of items returned, presumably to decide whether
                // another page exists.
                mPageHelper.pageDone(listWarningModel.data.size());
                mAdapter.notifyDataSetChanged();
            }else {
                showToast(listWarningModel.msg);
            }

            // Ends the pull indicator on every success path, including a null data list.
            mListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            mPageHelper.pageFail();
            mListView.onRefreshComplete();

            // Only a failed first page switches to the network error view, whose retry restarts
            // paging through onNetworkRetryEvent.
            if(mPageHelper.getCurPageIdx() == 1){
                mLoadingView.showNetworkError();
            }
            showToast(rsp);
        }
    };
}
