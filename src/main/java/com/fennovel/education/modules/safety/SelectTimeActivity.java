/*
 * Lets the user pick a time range (today, yesterday or custom) and opens TrackPlayBackActivity
 * with it. The radio buttons toggle the custom DateSelectView, hiding it for today and yesterday
 * and showing it for custom. The OK button turns the checked option into start and end strings and
 * passes them as befodate and date. For the fixed choices the range runs from 00:00:00 to 23:59:59
 * of that day.
 */
package com.fennovel.education.modules.safety;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennovel.education.R;
import com.fennovel.education.common.Functions;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.views.DateSelectView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

@ContentView(R.layout.safety_select_time)
public class SelectTimeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.today_rb)
    private RadioButton mTodayRb;
    @ViewInject(R.id.yesterday_rb)
    private RadioButton mYesterdayRb;
    @ViewInject(R.id.custom_rb)
    private RadioButton mCustomRb;
    @ViewInject(R.id.date_select_rg)
    private RadioGroup mDateSelectRg;
    @ViewInject(R.id.date_select)
    private DateSelectView mDateSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Every RadioButton child of the group gets this activity as its listener; other child
        // views are skipped without a cast.
        for (int i = 0; i < mDateSelectRg.getChildCount(); i++) {
            if (mDateSelectRg.getChildAt(i) instanceof RadioButton) {
                RadioButton vChild = (RadioButton) mDateSelectRg.getChildAt(i);
                vChild.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_select_time);
        getNavigation().getRightButton().setText(R.string.common_text_ok);
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // 下一步
                // 当前选择的日期的选项id
                int vSelectButtonId = mDateSelectRg.getCheckedRadioButtonId();
                // Today's range is the default, so the today case needs no work. A group with no
                // checked button, where the id is -1, also sends today.
                String vBefoDateStr = Functions.longToDateFormat1(System.currentTimeMillis()) + " 00:00:00";
                String vDateStr     = Functions.longToDateFormat1(System.currentTimeMillis()) + " 23:59:59";
                switch (vSelectButtonId) {
                    case R.id.today_rb:
                        break;
                    case R.id.yesterday_rb:
                        Calendar vCalendar = Calendar.getInstance();
                        // Calendar.add moves back one calendar day and rolls over months and
                        // years, so on the first of a month the range covers the last day of the
                        // previous month.
                        vCalendar.add(Calendar.DATE, -1);
                        vBefoDateStr = Functions.longToDateFormat1(vCalendar.getTimeInMillis()) + " 00:00:00";
                        vDateStr     = Functions.longToDateFormat1(vCalendar.getTimeInMillis()) + " 23:59:59";
                        break;
                    case R.id.custom_rb:
                        // The custom range is taken as DateSelectView returns it, with no suffix
                        // added here.
                        vDateStr = mDateSelectView.getDateString();
                        vBefoDateStr = mDateSelectView.getBefoDateString();
                        break;
                }
                Bundle vBundle = new Bundle();
                // date holds the end of the range and befodate its start.
                vBundle.putString("date", vDateStr);
                vBundle.putString("befodate", vBefoDateStr);
                log(vDateStr);
                startActivity(TrackPlayBackActivity.class, vBundle);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the newly checked button acts. The one being unchecked also fires, with isChecked false,
        // and is ignored.
        if (isChecked) {
            // The custom picker stays visible only while the custom option is checked.
            switch (compoundButton.getId()) {
                case R.id.today_rb:
                case R.id.yesterday_rb:
                    mDateSelectView.setVisibility(View.GONE);
                    break;
                case R.id.custom_rb:
                    mDateSelectView.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }
}
