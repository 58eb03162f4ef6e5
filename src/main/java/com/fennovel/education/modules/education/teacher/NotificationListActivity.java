/*
 * Shows notifications in a pull-to-refresh list. GetDataTask generates eight NotifiEntity items on
 * a worker thread and then sets them on NotificationListAdapter. Each row shows a type label, the
 * title, the sender and a confirm button. Tapping confirm adds the item to the adapter's
 * mConfirmed set and reveals the signature text, and each bind reads that set again so reused rows
 * show the right state. The right navigation button opens NotificationTypeActivity, and footer
 * pulls go through PageHelper, whose onNextPage loads nothing.
 */
package com.fennovel.education.modules.education.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.NotifiEntity;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.BaseViewHolderAdapter;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//通知列表页面
@ContentView(R.layout.education_notification_list_activity)
public class NotificationListActivity extends BaseActivity implements View.OnClickListener, PageHelper.onPageHelperListener {

    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;

    /**
     * Each getData run appends eight more items; the list is never cleared here.
     */
    private List<NotifiEntity> mNotifis;
    private NotificationListAdapter mAdapter;
    private PageHelper mPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotifis = new ArrayList<>();
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText(R.string.text_types);
        getNavigation().setNavTitle(R.string.text_notification_list);
    }

    public void initView() {
        // The task starts before mAdapter is assigned; onPostExecute runs afterwards on the main
        // thread, so the adapter already exists when it is used.
        new GetDataTask().execute();
        mAdapter = new NotificationListAdapter(this, null);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    new GetDataTask().execute();
                } else {
                    // With no further page, the footer refresh ends at once; otherwise nextPage
                    // leads to onNextPage.
                    if (!mPageHelper.hasNextPage()) {
                        mListView.onRefreshComplete();
                    } else
                        mPageHelper.nextPage();
                }
            }
        });

        mListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Called by PageHelper after nextPage(). It loads nothing, so the page is done with no rows
     * and the footer refresh ends.
     */
    @Override
    public void onNextPage(int pageIdx, int pageSize) {
        mPageHelper.pageDone(0);
        mListView.onRefreshComplete();
    }

    /**
     * Runs on the worker thread. Item i gets the title 通知标题i, the content 通知内容i and the urgency
     * text 紧急程度i.
     */
    private void getData(){
        for (int i = 0;i < 8;i++){
            NotifiEntity vEf = new NotifiEntity();
            vEf.setmUrgency("紧急程度" + i);
            vEf.setmTitle("通知标题" +i);
            vEf.setmAuthor("杨老师");
            vEf.setmContent("通知内容" +i);
            mNotifis.add(vEf);
        }
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                Intent intent = new Intent(this, NotificationTypeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Row views looked up once per row view and reused across binds.
     */
    private class ViewHoder {
        TextView vType, vTitle, vAutor, mSignature;
        ImageButton vconfirm;
    }

    private class NotificationListAdapter extends BaseViewHolderAdapter<NotifiEntity, ViewHoder>{

        /** The notifications whose confirm button was tapped. */
        private Set<NotifiEntity> mConfirmed = new HashSet<>();

        public NotificationListAdapter(Context ctx, ImageHelper loader) {
            super(ctx, loader);
        }

        @Override
        public View createItemView(LayoutInflater inflater, int position) {
            return NotificationListActivity.this.getLayout(R.layout.education_notification_list_item);
        }

        @Override
        public ViewHoder createAndBindViewHolder(View view, int position) {
            ViewHoder viewHoder = new ViewHoder();
            viewHoder.vType = (TextView) view.findViewById(R.id.notification_types);
            viewHoder.vTitle = (TextView) view.findViewById(R.id.notification_titles_name);
            viewHoder.vAutor = (TextView) view.findViewById(R.id.notification_sender);
            viewHoder.vconfirm = (ImageButton) view.findViewById(R.id.text_signature_confirm);
            viewHoder.mSignature = (TextView) view.findViewById(R.id.tv_signature);
            return viewHoder;
        }

        @Override
        public void bindDataToView(final ViewHoder holder, final NotifiEntity notifiEntity, int position) {
            if (notifiEntity.getmUrgency() != null) {
                // parseBoolean is true only for "true", ignoring case. Any other text, such as
                // 紧急程度0 from getData, selects the common-events label.
                if (Boolean.parseBoolean(notifiEntity.getmUrgency())) {
                    holder.vType.setText(R.string.text_emergency);
                } else {
                    holder.vType.setText(R.string.text_common_events);
                }
            }
            holder.vTitle.setText(notifiEntity.getmTitle());
            holder.vAutor.setText(notifiEntity.getmAuthor());
            // A reused row view shows the signature only if the notification it now shows was
            // confirmed.
            holder.mSignature.setVisibility(mConfirmed.contains(notifiEntity) ? View.VISIBLE : View.GONE);
            // The signature text is set on every bind; its visibility alone decides whether it
            // appears.
            holder.mSignature.setText("myName");
            /**确认签字*/
            holder.vconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded so that later binds of this item, even in a different row view,
                    // show the signature again.
                    mConfirmed.add(notifiEntity);
                    holder.mSignature.setVisibility(View.VISIBLE);
                    holder.mSignature.setText("myName");
                    holder.vconfirm.setFocusable(false);
                }
            });

        }
    }

    /**
     * Loads the notifications off the main thread and hands them to the adapter when done.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading view is shown before the worker starts and hidden again in
            // onPostExecute.
            mLoadingView.showLoadingView();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mLoadingView.setVisibility(View.GONE);
            // The adapter gets the same shared list that getData filled, then is attached to the
            // list view.
            mAdapter.setData(mNotifis);
            mListView.setAdapter(mAdapter);


        }
    }
}
