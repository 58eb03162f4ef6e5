/*
 * Composes a notification form with a title, detail text, a signature checkbox, a recipient choice
 * and a list of classes picked in SelectListActivity. onCreate fills ten class names, and tapping
 * select_send_classes passes them to the picker with request code 2. onActivityResult replaces the
 * shown class rows and mSelete with the returned map's values. Radio changes store the chosen
 * button's label in mPeople. Commit turns all these fields into one summary string and writes it
 * to the log through LogUtil.
 */
package com.fennovel.education.modules.education.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.entitys.SerializableMap;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.ui.SelectListActivity;
import com.fennovel.education.views.NavigationView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.send_notification)
public class SendNotificationActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.nav_bar)
    private NavigationView mNavigationView;

    @ViewInject(R.id.et_notifi_detail)
    private EditText mDetail;

    @ViewInject(R.id.rg_notifi_persion)
    private RadioGroup mPersion;

    @ViewInject(R.id.ll_homework_dynamiclayout)
    private LinearLayout mDynamiclayout;

    @ViewInject(R.id.notification_name_title)
    private EditText mTitle;

    @ViewInject(R.id.need_signature)
    private CheckBox mSignature;

    /**
     * Label of the checked recipient radio button; it stays null until the user picks one, and
     * commit then appends "null".
     */
    private String mPeople;

    /**
     * Class names offered to the picker, filled by getData.
     */
    private List<String> mSelectList;

    /**
     * Classes last returned by the picker; each result clears it before refilling, and commit
     * reads it.
     */
    private List<String> mSelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any picker click, because the select_send_classes branch casts and
        // passes mSelectList.
        getData();
        // Created here so a commit before any selection loops over an empty list and logs
        // "classes: {}".
        mSelete = new ArrayList<>();
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().getRightButton().setText(R.string.text_notification_list);
        getNavigation().setNavTitle(R.string.text_send_notification);
    }

    public void initView() {
        mPersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int vId = group.getCheckedRadioButtonId();
                // Looks the checked button up on the whole activity to read its displayed text
                // rather than keep the numeric id.
                RadioButton rb = (RadioButton) findViewById(vId);
                mPeople = rb.getText().toString();
            }
        });
    }

    /**
     * xUtils binds the four listed ids to this method, so no setOnClickListener calls are needed.
     */
    @Override
    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn, R.id.select_send_classes, R.id.bt_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                Intent intent = new Intent(this, NotificationListActivity.class);
                startActivity(intent);
                break;
            case R.id.select_send_classes:
                Intent classes = new Intent(this, SelectListActivity.class);
                // The cast holds because getData always builds an ArrayList.
                classes.putStringArrayListExtra("selectList", (ArrayList<String>) mSelectList);
                // Request code 2 is the case matched in onActivityResult.
                startActivityForResult(classes, 2);
                // The picker slides in with R.anim.in, and the exit animation is turned off with
                // 0.
                overridePendingTransition(R.anim.in, 0);
                break;
            case R.id.bt_commit:
                // Builds one line; for title "Trip", detail "Bus", checkbox on and classes 一年级 1 班
                // and 一年级 3 班, the result is {title:Trip ; detail:Bus ; singnal:true ; classes:
                // {一年级 1 班;一年级 3 班;} ;  对象:null} before a recipient is chosen.
                StringBuilder sb = new StringBuilder();
                sb.append("{");
                sb.append("title:");
                sb.append(mTitle.getText());
                sb.append(" ; ");
                sb.append("detail:");
                sb.append(mDetail.getText());
                sb.append(" ; ");
                sb.append("singnal:");
                sb.append(mSignature.isChecked());
                sb.append(" ; ");
                sb.append("classes: ");
                sb.append("{");
                // Every class name, including the last, is followed by ";".
                for (String value : mSelete) {
                    sb.append(value);
                    sb.append(";");
                }
                sb.append("}");
                sb.append(" ; ");
                sb.append(" 对象:");
                sb.append(mPeople);
                sb.append("}");
                LogUtil.i("lun", sb.toString());
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left with back or cancel returns no data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // The extra is read as a SerializableMap keyed by Integer; only its values are
                // used, and the unchecked cast warning is suppressed on the method.
                SerializableMap<Integer, String> vSM = (SerializableMap<Integer, String>) data.getExtras().get("selectListResult");

                mDynamiclayout.setVisibility(View.VISIBLE);
                // Old rows and names are dropped so a new selection replaces the previous one
                // instead of adding to it.
                mDynamiclayout.removeAllViews();
                mSelete.clear();
                // Each value adds a row and a list entry together, so the display and mSelete stay
                // in step.
                for (String value : vSM.getMap().values()) {
                    dynamicLayout(mDynamiclayout, value);
                    mSelete.add(value);
                }
                break;
        }
    }

    private void getData() {
        mSelectList = new ArrayList<>();
        // j runs from 0 to 9, giving "一年级 0 班" through "一年级 9 班".
        for (int j = 0; j < 10; j++) {
            mSelectList.add("一年级 " + j + " 班");
        }
    }

    private void dynamicLayout(LinearLayout pLayout, String pString) {
        TextView vTv = new TextView(this);
        // setHeight takes pixels, while setTextSize with one argument takes sp.
        vTv.setHeight(45);
        vTv.setTextSize(18);
        vTv.setText(pString);
        pLayout.addView(vTv);
    }

}
