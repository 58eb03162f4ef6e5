/*
 * Shows a multi-select checklist of strings passed in the "selectList" extra. Checked rows are
 * kept in mCheckMap, keyed by position. Each checkbox listener updates that map, and the check-all
 * button fills or clears it. Commit returns the map, wrapped in a SerializableMap under
 * "selectListResult", with RESULT_OK. Back closes with no result.
 */
package com.fennovel.education.modules.misc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.SerializableMap;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListView;
	private TextView mBack;
	private TextView mCommit;
	private Button mCheckAll;
	
	private SelectListAdapter mAdapter;
	
	/**
	 * Only the check-all button changes this, not single checkboxes, so after check-all and then
	 * unchecking one row, the next press clears every row.
	 */
	private boolean mIsAll = false;
	private List<String> mList;//listview列表
	/**
	 * Keys are indexes into mList and values are the row strings; a HashMap keeps no order, so
	 * callers get rows in no set order.
	 */
	private Map<Integer, String> mCheckMap;//被选中项的键值对
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_selectlist_activity);
		
		// The extra must be present, since check-all calls mList.size().
		mList = getIntent().getStringArrayListExtra("selectList");
		mCheckMap = new HashMap<>();
		
		mBack = (TextView)findViewById(R.id.tv_selectlist_title_back);
		mCommit = (TextView) findViewById(R.id.tv_selectlist_title_commit);
		mCheckAll = (Button) findViewById(R.id.bt_selectlist_checkall);
		mListView = (ListView) findViewById(R.id.lv_selectlist);
		
		mBack.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		mCheckAll.setOnClickListener(this);
		
		mAdapter = new SelectListAdapter(this, null);
		mAdapter.addData(mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initNavigationBar() {
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		//返回
		case R.id.tv_selectlist_title_back:
			finish();
			break;

			//提交列表中被选中的项
		case R.id.tv_selectlist_title_commit:
			SerializableMap<Integer, String> vSM = new SerializableMap<>();
			vSM.setMap(mCheckMap);
			
			Intent it = new Intent();
			Bundle vBundle = new Bundle();
			// With nothing checked, the caller gets an empty map, not null.
			vBundle.putSerializable("selectListResult", vSM);
			it.putExtras(vBundle);
			setResult(RESULT_OK, it);
			finish();
			break;
			
			//全选或者全不选
		case R.id.bt_selectlist_checkall:
			// Toggles the flag and puts every row, shown or not, in the map or clears it. The
			// rebind below shows the map on each checkbox as that checkbox is bound.
			if (mIsAll) {
			mIsAll = false;	
			mCheckMap.clear();
			}else {
				mIsAll = true;
				for (int i = 0; i < mList.size(); i++) {
					mCheckMap.put(i, mList.get(i));
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
			
		default:
			break;
		}
		
	}

	private class ViewHoder{
		CheckBox vCb;
		TextView vTv;
	}

	public class SelectListAdapter extends BaseViewHolderAdapter<String, ViewHoder>
	{
		public SelectListAdapter(Context ctx, ImageHelper imgloader) {
			super(ctx, imgloader);
		}

		@Override
		public View createItemView(LayoutInflater inflater, int position) {
			return SelectListActivity.this.getLayout(R.layout.misc_selectlist_item);
		}

		@Override
		public ViewHoder createAndBindViewHolder(View view, int position) {

			ViewHoder vViewHoder = new ViewHoder();

			vViewHoder.vTv = (TextView) view.findViewById(R.id.tv_selectlist_item);
			
			vViewHoder.vCb = (CheckBox) view.findViewById(R.id.cb_selectlist_item);
			return vViewHoder;
		}

		@Override
		public void bindDataToView(ViewHoder holder, String data, final int position) {

			// The text comes from mList by position, not from the data argument.
			holder.vTv.setText(mList.get(position));
			// The box state comes from mCheckMap on every bind. The listener of the row this view
			// showed before is removed first, so setting the box does not change that row's entry.
			holder.vCb.setOnCheckedChangeListener(null);
			holder.vCb.setChecked(mCheckMap.containsKey(position));
			// Captures this bind's position, so the listener only ever edits that row's entry.
			holder.vCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Checking adds the row and unchecking removes it; the guards make
						// repeated events leave the map unchanged.
						if (!mCheckMap.containsKey(position)) {
							mCheckMap.put(position,mList.get(position) );
						}
					}else {
					if (mCheckMap.containsKey(position)) {
						mCheckMap.remove(position);
					}
					}
				}
			});

		}
	}
}
