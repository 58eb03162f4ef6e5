/*
 * A single-wheel picker for a string list passed in the "selectData" extra, with the "type" extra
 * shown as its title. The wheel listener keeps the selected text. Confirm returns it as
 * "wheelResult" with RESULT_OK, using the first item if the wheel never reported a choice. Cancel
 * closes with no result. The box slides in when created and gets the out animation when the
 * activity finishes.
 */
package com.fennovel.education.modules.misc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.views.WheelView;

import java.util.ArrayList;

public class WheelViewActivity extends BaseActivity implements View.OnClickListener{
	
	private ArrayList<String> mSelectData;//滚轮列表
	private String mSelected;//选择的滚轮项
	
	private LinearLayout mBox;
	private TextView mCancle;//取消按钮
	private TextView mCommit;//确定按钮
	private TextView mType;//类型标题
	private String mTypeString;//类型标题字符串
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msic_wheelactivity);
		
		mTypeString = getIntent().getStringExtra("type");
		// Confirm reads element 0 when nothing was picked, so an empty list makes confirm throw
		// IndexOutOfBoundsException.
		mSelectData = getIntent().getStringArrayListExtra("selectData");
		
		mBox = (LinearLayout) findViewById(R.id.ll_wheelavtivity);
		
		WheelView wva = (WheelView)findViewById(R.id.wl_wheelactivity);
		
		mCancle = (TextView) findViewById(R.id.tv_wheel_cancle);
		mType = (TextView) findViewById(R.id.tv_wheel_type);
		mCommit = (TextView) findViewById(R.id.tv_wheel_yes);
		
		//设置activity进入屏幕时的动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.in);
		mBox.setAnimation(animation);
		
		//滚轮标题
		mType.setText(mTypeString);
		//取消按钮注册响应事件
		mCancle.setOnClickListener(this);
		//确定按钮注册事件
		mCommit.setOnClickListener(this);
		wva.setOffset(1);
		wva.setItems(mSelectData);
		//滚轮点中事件
		wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Keeps the item's text, not its index, so the caller gets the string itself.
				mSelected = item;
			}
		});
	}

	@Override
	public void initNavigationBar() {
	}
	
	@Override
	public void finish() {
		//结束掉activity时，启动退出动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.out);
		// Both cancel and confirm close through here, so the box always gets the out animation.
		mBox.setAnimation(animation);
		super.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//如果取消按钮点中，结束activity
		case R.id.tv_wheel_cancle:
			finish();
			break;

			//确定按钮
		case R.id.tv_wheel_yes:
			if (mSelected == null) {
				//没有点滚轮项时默认为第一项
				mSelected = mSelectData.get(0);
			}
			//将点中的滚轮项放到intent中返回前一个activity
			Intent it = new Intent();
			it.putExtra("wheelResult", mSelected);
			setResult(RESULT_OK, it);
			finish();
			
		default:
			break;
		}
	}
}
