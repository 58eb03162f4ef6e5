/*
 * Shows homework entries in a pull-to-refresh list. On start, GetAsyData generates ten WorkItem
 * entries on a worker thread and then gives them to HomeEorkListAdapter. The adapter shows each
 * entry's subject, time, title, two counts and a three-column grid of class names. The right
 * navigation button opens the wheel picker with mSelectData, and the picked value replaces the
 * header text. A pull from the list end asks PageHelper for another page, and onNextPage loads
 * nothing.
 */
package com.fennovel.education.modules.education.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.PageHelper;
import com.fennovel.education.entitys.WorkItem;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.BaseViewHolderAdapter;
import com.fennovel.education.modules.misc.ui.WheelViewActivity;
import com.fennovel.education.views.LoadingView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

//作业列表
@ContentView(R.layout.education_home_work_list_activity)
public class HomeWorkListActivity extends BaseActivity implements View.OnClickListener, PageHelper.onPageHelperListener{

    @ViewInject(R.id.pet_listview)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.diaplay_select_subject_class)
    private TextView mSelectSubject;
    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingview;


    private HomeEorkListAdapter mAdapter;
    /**
     * getData appends to this list without clearing it, so each run of GetAsyData adds ten more
     * entries.
     */
    private List<WorkItem> mWorkLists;
    /**
     * getData adds four class names for each of its ten entries, so one run leaves 40 entries,
     * with each name repeated ten times.
     */
    private List<String> mSelectData;//选择科目的数据
    private String classes;//选择的班级
    private PageHelper mPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectData=new ArrayList<String>();
        mWorkLists = new ArrayList<>();
        mPageHelper = new PageHelper();
        mPageHelper.setOnPageHelperListener(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText(R.string.text_subject);
        getNavigation().setNavTitle(R.string.text_list_homework);
    }

    public void initView() {
        //展示选择的年级班级
        mSelectSubject.setText("您当前选择的年级是 一年级一班");
        // The task is started before mAdapter is assigned. This works because onPostExecute runs
        // later on the main thread, after initView has returned and the adapter exists.
        mLoadingview.showLoadingView();
        new GetAsyData().execute();
        mAdapter = new HomeEorkListAdapter(this,null);
        // Only pulls from the end of the list are enabled, so a refresh normally goes to the
        // paging branch.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(refreshView.isHeaderShown()) {
                    new GetAsyData().execute();
                }
                else {
                    // With no further page, the refresh ends at once so the footer does not keep
                    // spinning; otherwise nextPage leads to onNextPage.
                    if(!mPageHelper.hasNextPage()) {
                        mListView.onRefreshComplete();
                    }
                    else
                        mPageHelper.nextPage();
                }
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

    @OnClick({R.id.nav_back_btn,R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn://添加科目
                Intent i = new Intent(this,WheelViewActivity.class);
                i.putExtra("type","科目");
                i.putStringArrayListExtra("selectData",(ArrayList<String>)mSelectData);
                startActivityForResult(i,1);
                overridePendingTransition(R.anim.in, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left with back or cancel returns no data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case 1:
                // The wheel result is stored and appended to the header prefix; a cancelled picker
                // never gets here.
                classes = data.getStringExtra("wheelResult");
                mSelectSubject.setText("您当前选择的年级是" + classes);
                break;
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Example: entry i = 3 gets the title "作文 我的第3天", 3
     * parents and 5 reads, plus classes 一年级0班 to 一年级3班.
     */
    public void getData(){
        for (int i=0; i<10; i++){
            WorkItem vW = new WorkItem();
            vW.setmSubject("语文");
            vW.setmTime("2015-12-16 19:08");
            vW.setmWorkTitle("作文 我的第" + i +"天");
            vW.setmParents(i);
            vW.setmReads(i+2);
            List<String> vClass = new ArrayList<>();
            for (int j=0;j<4;j++){
                vClass.add("一年级"+j+"班");
                mSelectData.add("一年级" + j +"班");
            }
            vW.setmClasses(vClass);
            mWorkLists.add(vW);
        }
    }

    public class  ViewHoder {
        TextView  vSubject; //科目
        TextView vTime; //发布时间
        TextView vTitle; //作业标题
        TextView vParens;
        TextView vReads;
        GridLayout mLin;
    }

    /**
     * Built with a null ImageHelper. createItemView inflates a row, createAndBindViewHolder looks
     * up its views once, and bindDataToView fills them for each position.
     */
    private class HomeEorkListAdapter extends BaseViewHolderAdapter<WorkItem,ViewHoder>{

        public HomeEorkListAdapter(Context ctx, ImageHelper loader) {
            super(ctx, loader);
        }

        @Override
        public View createItemView(LayoutInflater inflater, int position) {
            return HomeWorkListActivity.this.getLayout(R.layout.education_homework_list_item);
        }

        @Override
        public ViewHoder createAndBindViewHolder(View view, int position) {
            ViewHoder vHoder = new ViewHoder();
            vHoder.mLin = (GridLayout) view.findViewById(R.id.gl_worklistitem);
            vHoder.vSubject = (TextView) view.findViewById(R.id.item_subject);
            vHoder.vTime = (TextView) view.findViewById(R.id.item_date);
            vHoder.vTitle = (TextView) view.findViewById(R.id.homework_title);
            vHoder.vParens = (TextView) view.findViewById(R.id.signature_number);
            vHoder.vReads = (TextView) view.findViewById(R.id.classes_number);

            return vHoder;
        }

        @Override
        public void bindDataToView(ViewHoder holder, WorkItem workItem, int position){
            holder.vSubject.setText(workItem.getmSubject());
            holder.vTime.setText(workItem.getmTime());
            holder.vTitle.setText(workItem.getmWorkTitle());
            // Appending "" turns the count into a String, so setText shows the number instead of
            // looking it up as a string resource id.
            holder.vParens.setText(workItem.getmParents() + "");
            holder.vReads.setText(workItem.getmReads() +"");
            // The class grid is rebuilt on every bind, because a reused row view still holds the
            // previous entry's cells.
            dynamicLayout(holder.mLin,workItem.getmClasses());
        }

    }


    /**
     * Clears the grid first so that reused rows do not keep old cells. Each cell is a third of the
     * screen width less 10 pixels, for example (1080 - 10) / 3 = 356 pixels, and 80 pixels tall.
     * The grid wraps to a new row after three names.
     */
    private void dynamicLayout(GridLayout pLayout,List<String> pString){
        pLayout.removeAllViews();
        pLayout.setColumnCount(3);
        pLayout.setPadding(4,4,4,4);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int vWidth = wm.getDefaultDisplay().getWidth();
        for (String vValue: pString ){
            GridLayout.LayoutParams vParams = new GridLayout.LayoutParams();
            vParams.width = (vWidth-10) / 3;
            vParams.height = 80;
            TextView vTv = new TextView(this);
            vTv.setLayoutParams(vParams);
            vTv.setTextSize(18);
            vTv.setText(vValue);
            pLayout.addView(vTv);
        }
    }

    //异步任务
    private class GetAsyData extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading view again, even though initView already called showLoadingView
            // for the first load.
            mLoadingview.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills the shared lists off the main thread; the adapter reads them only after
            // onPostExecute.
            getData();
            return  null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mLoadingview.setVisibility(View.GONE);
            // Adds the list and sets the adapter again on every load, then ends any pull that
            // started the load.
            mAdapter.addData(mWorkLists);
            mListView.setAdapter(mAdapter);
            mListView.onRefreshComplete();
        }
    }
}
