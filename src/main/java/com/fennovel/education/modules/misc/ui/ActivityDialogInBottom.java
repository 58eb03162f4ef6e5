/*
 * Shows a string menu along the bottom as an activity. The items come from the "menulist" extra.
 * Tapping an item returns RESULT_OK with its index as "dialogPosition". The cancel button, or a
 * touch down outside the list, closes the menu with no result. The list slides in when created and
 * gets the out animation when the activity finishes.
 */
package com.fennovel.education.modules.misc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.List;

public class ActivityDialogInBottom extends BaseActivity {

	private ListView mMenuListview;
	private TextView mCancleButton;
	private DialogMenuAdapter mAdapter;

	private List<String> mMenuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_dialogbottom);

		// The caller must pass an ArrayList of strings under "menulist"; each string is one row.
		mMenuList = getIntent().getStringArrayListExtra("menulist");

		mCancleButton = (TextView) findViewById(R.id.bt_dialogbotoom_cancle);
		mMenuListview = (ListView) findViewById(R.id.lv_dialogbotoom_menu);

		mCancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// No image loader is passed, since the rows only hold text.
		mAdapter = new DialogMenuAdapter(this, null);
		mAdapter.setData(mMenuList);
		mMenuListview.setAdapter(mAdapter);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.in);
		mMenuListview.setAnimation(animation);

		mMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				// The position is the index into the "menulist" list the caller passed.
				it.putExtra("dialogPosition", position);
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	@Override
	public void initNavigationBar() {
	}

	@Override
	public void finish() {
		// Every close path goes through here, so the list always gets the out animation.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.out);
		mMenuListview.setAnimation(animation);
		super.finish();

	}

	/**
	 * The activity only sees touches that no view consumed, so taps on list rows go to the list
	 * and never reach this.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
			finish();
			return true;
		}

		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// Touch coordinates are in the window, so they are compared with where the list sits in it:
		// any point left of, above, right of or below the list counts as outside.
		int[] vAt = new int[2];
		mMenuListview.getLocationInWindow(vAt);
		// For example, with the list at window position (0, 800) and 1080 by 400 in size, a touch
		// at y = 700 is above it and closes the menu.
		if (x < vAt[0] || y < vAt[1] || x > vAt[0] + mMenuListview.getWidth() || y > vAt[1] + mMenuListview.getHeight()) {
			return true;
		}
		return false;
	}

	private class ViewHoder {
		TextView vTV;
	}

	public class DialogMenuAdapter extends BaseViewHolderAdapter<String, ViewHoder> {

		public DialogMenuAdapter(Context ctx, ImageHelper imgloader) {
			super(ctx, imgloader);
		}

		@Override
		public View createItemView(LayoutInflater inflater, int position) {
			// Rows come from the activity's getLayout, not from the inflater passed in.
			return ActivityDialogInBottom.this.getLayout(R.layout.misc_dialogbottom_item);
		}

		@Override
		public ViewHoder createAndBindViewHolder(View view, int position) {
			ViewHoder vViewHoder = new ViewHoder();
			// The holder keeps the row's text view, so binding doesn't look it up again.
			vViewHoder.vTV = (TextView) view.findViewById(R.id.bt_dialogbotoom_item_menuitem);
			return vViewHoder;
		}

		@Override
		public void bindDataToView(ViewHoder holder, String data, int position) {
			holder.vTV.setText(data);
		}

	}
}
