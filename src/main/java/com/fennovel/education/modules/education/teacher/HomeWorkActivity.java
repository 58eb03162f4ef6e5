/*
 * Lets a teacher fill in a homework form and pick a subject and classes from in-memory choices.
 * getData fills two placeholder label lists, and the add-subject and select-classes buttons pass
 * them to picker activities using request codes 1 and 2. onActivityResult shows the picked
 * subject, rebuilds the list of class labels from the returned map, stores them in mSelete and
 * scrolls the form down. The commit button only builds a text summary of the form and writes it to
 * the log. getData must run in onCreate before any click, because the pickers are given the lists
 * it creates.
 */
package com.fennovel.education.modules.education.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.entitys.SerializableMap;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.ui.SelectListActivity;
import com.fennovel.education.modules.misc.ui.WheelViewActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

//老师发布家庭作业
@ContentView(R.layout.education_homework_activity)
@SuppressWarnings("unchecked")
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_subject)
    private TextView mSubject;
    @ViewInject(R.id.et_homework_detail)
    private EditText mDetail;
    @ViewInject(R.id.homework_name_title)
    private EditText mTitle;
    @ViewInject(R.id.ll_homework_dynamiclayout)
    private LinearLayout mLinDynamicLayout;
    @ViewInject(R.id.need_parents_signature)
    private CheckBox mSignature;
    @ViewInject(R.id.sc_homework)
    private ScrollView mSc;


    /**
     * Null until a subject is picked; committing before that appends the text "null".
     */
    private String subject;//科目
    private List<String> mSelectList;//选择班级的数据
    private List<String> mSelectData;//选择科目的数据
    /**
     * Class names from the latest class-picker result, cleared and refilled on each result and
     * read by the commit button.
     */
    private List<String> mSelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        mSelete =new ArrayList<String>();
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText(R.string.text_list_homework);
        getNavigation().setNavTitle(R.string.text_title_homework);
    }

    public void initView() {
    }

    @OnClick({R.id.nav_back_btn, R.id.select_send_classes,R.id.add_subject,R.id.nav_right_btn,R.id.bt_homework_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn://跳转到作业列表页面
                Intent intent = new Intent(this, HomeWorkListActivity.class);
                startActivity(intent);
                break;
            case R.id.add_subject://添加科目
                Intent i = new Intent(this,WheelViewActivity.class);
                i.putExtra("type","科目");
                // The cast holds only because getData creates mSelectData as an ArrayList; any
                // other List type would throw ClassCastException here.
                i.putStringArrayListExtra("selectData",(ArrayList<String>)mSelectData);
                // Request code 1 is matched in onActivityResult, which reads the "wheelResult"
                // extra as the subject.
                startActivityForResult(i,1);
                overridePendingTransition(R.anim.in, 0);
                break;
            case R.id.select_send_classes://选择班级列表
                Intent classes = new Intent(this,SelectListActivity.class);
                classes.putStringArrayListExtra("selectList",(ArrayList<String>)mSelectList);
                // Request code 2 is matched in onActivityResult, which reads the
                // "selectListResult" map of chosen classes.
                startActivityForResult(classes,2);
                overridePendingTransition(R.anim.in, 0);
                break;
            case R.id.bt_homework_commit://提交作业
                // Example: subject 科目3, title T, detail D, box unchecked, and classes 一年级 1 班 and
                // 一年级 2 班 give "{subject:科目3 ; title:T ; detail:D ; singnal:false ; classes: {一年级
                // 1 班;一年级 2 班;}}".
                StringBuilder sb = new StringBuilder();
                sb.append("{");
                sb.append("subject:").append(subject).append(" ; ");
                sb.append("title:").append(mTitle.getText()).append(" ; ");
                sb.append("detail:").append(mDetail.getText()).append(" ; ");
                sb.append("singnal:").append(mSignature.isChecked()).append(" ; ");
                sb.append("classes: ").append("{");
                for (String value:mSelete){
                    sb.append(value).append(";");
                }
                sb.append("}");
                sb.append("}");
                LogUtil.i("lun",sb.toString());
                break;
        }

    }

    /**
     * Builds 8 subjects, 科目0 to 科目7, and 10 classes, 一年级 0 班 to 一年级 9 班.
     */
    private void getData(){
      mSelectData = new ArrayList<String>();
        for (int i= 0;i < 8;i++){
            mSelectData.add("科目" +i);
        }

        mSelectList=new ArrayList<String>();
        for (int j=0;j<10;j++){
            mSelectList.add("一年级 " + j +" 班");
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
                subject = data.getStringExtra("wheelResult");
                // The subject label becomes visible only after the first successful pick.
                mSubject.setVisibility(View.VISIBLE);
                mSubject.setText(subject);
                break;
            case 2:
                // Only the map's values are used; its Integer keys are ignored.
                SerializableMap<Integer,String> vSM = (SerializableMap<Integer, String>) data.getExtras().get("selectListResult");
                mLinDynamicLayout.setVisibility(View.VISIBLE);
                // Clearing both the views and mSelete first makes a new pick replace the earlier
                // one; otherwise the labels and the commit text would keep classes from every past
                // pick.
                mLinDynamicLayout.removeAllViews();
                mSelete.clear();
                for (String value: vSM.getMap().values() ){
                    dynamicLayout(mLinDynamicLayout,value);
                    mSelete.add(value);
                }
                sendScroll();
                break;
        }
    }

    /**
     * Adds one label per class; setHeight is in pixels and setTextSize(float) in scaled pixels.
     */
    private void dynamicLayout(LinearLayout pLayout,String pString){
        TextView vTv = new TextView(this);
        vTv.setHeight(45);
        vTv.setTextSize(18);
        vTv.setText(pString);
        pLayout.addView(vTv);
    }

    /**
     * The Handler is created on the main thread, because this is called from onActivityResult, so
     * the posted scroll runs on the UI thread. The worker thread waits 100 ms first, which gives
     * layout time to measure the rows just added so that FOCUS_DOWN reaches them. An interrupted
     * sleep is ignored and the scroll is still posted.
     */
    private void sendScroll(){
        final  Handler vhandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                vhandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mSc.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }).start();
    }



}
