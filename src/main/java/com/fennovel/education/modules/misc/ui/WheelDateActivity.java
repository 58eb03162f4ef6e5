/*
 * A three-wheel date picker for years 2001 to 2050, months 1 to 12 and days 1 to 31. Each wheel's
 * listener keeps its selected text in mYear, mMonth or mDay. Confirm builds "year-month-day" with
 * unpadded numbers and uses the first value of any wheel never reported. It caps the day at the
 * month's length and returns the date as "wheelDateResult". Cancel closes with no result.
 */
package com.fennovel.education.modules.misc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class WheelDateActivity extends BaseActivity implements View.OnClickListener{

	private ArrayList<String> years;//年份列表
	private ArrayList<String> months;//月份列表
	private ArrayList<String> days;//天数列表
	
	private String mYear;//选择的年份
	private String mMonth;//选择的月份
	private String mDay;//选择的天数
	/**
	 * Holds the last date built on confirm.
	 */
	private String mDate;
	
	private TextView mCancle;//取消按钮
	private TextView mCommit;//确定按钮
	private TextView mType;//类型标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_wheeldate_activity);
		
		WheelView year = (WheelView) findViewById(R.id.wv_wheeldate_year);
		WheelView month = (WheelView) findViewById(R.id.wv_wheeldate_month);
		WheelView day = (WheelView) findViewById(R.id.wv_wheeldate_day);
		mCancle = (TextView) findViewById(R.id.tv_wheel_cancle);
		mType = (TextView) findViewById(R.id.tv_wheel_type);
		mCommit = (TextView) findViewById(R.id.tv_wheel_yes);
		
		mCancle.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		
		getData();//获取滚轮数据
		//年
		year.setOffset(1);
		year.setItems(years);
		year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Stays null until the wheel reports a selection; confirm then falls back to the
				// first year.
				mYear = item;
			}
		});
		
		
		//月
		month.setOffset(1);
		month.setItems(months);
		month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mMonth = item;
			}
		});
		
		//日
		day.setOffset(1);
		day.setItems(days);
		day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mDay = item;
			}
		});
		
	}

	@Override
	public void initNavigationBar() {
		
	}
	
	private void getData() {
		years = new ArrayList<String>();
		months = new ArrayList<String>();
		days = new ArrayList<String>();
		// The upper bound is exclusive, giving 50 years from 2001 to 2050.
		for(int i=2001;i<2051;i++)
		{
			years.add(""+i);
		}
		for(int i=1;i<13;i++)
		{
			months.add(""+i);
		}
		// Every month gets 31 days here; the cap on confirm fixes shorter months.
		for(int i=1;i<32;i++)
		{
			days.add(""+i);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.tv_wheel_cancle:
			finish();
			break;

		case R.id.tv_wheel_yes:
			StringBuilder vSB = new StringBuilder();
			if (mYear == null) {
				// The same value as the first year entry.
				vSB.append("2001");
			}
			else{
				vSB.append(mYear);
			}
			vSB.append("-");
			
			if (mMonth == null) {
				vSB.append("1");
			}else {
				vSB.append(mMonth);
			}
			vSB.append("-");
			
			if (mDay == null) {
				// Day 1 exists in every month, so the default needs no cap.
				vSB.append("1");
			}else {
				// The day wheel lists 31 days for every month, so a day past the picked month's end
				// becomes its last day, e.g. 2015-2-31 gives 2015-2-28.
				String[] vYM = vSB.toString().split("-");
				// GregorianCalendar counts months from zero, hence the minus one.
				vSB.append(Math.min(Integer.parseInt(mDay), new GregorianCalendar(Integer.parseInt(vYM[0]), Integer.parseInt(vYM[1]) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
			
			//将结果放到intent中，返回该activity前一个activity
			mDate = vSB.toString();
			Intent it = new Intent();
			// The caller gets unpadded text, for example "2015-3-7".
			it.putExtra("wheelDateResult", mDate);
			setResult(RESULT_OK, it);
			finish();
			break;
			
		default:
			break;
		}
		
	}

	public void finish() {
		super.finish();
		// No enter animation for the activity shown next, and the out animation for this one.
		overridePendingTransition(0, R.anim.out);
	}
}
