/*
 * Shows rows of six test-score texts whose horizontal scroll follows a scroll view owned by
 * TestScoresTableActivity. Each new holder is filled by the xUtils ViewUtils.inject from its
 * @ViewInject ids, then registers a listener on the activity's mHorizontalScrollView. When that
 * view scrolls, the listener smooth-scrolls the row's own ObserverHScrollView to the same offset.
 * The constructor casts the context, so the adapter works only when it is created with a
 * TestScoresTableActivity.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.TestScores;
import com.fennovel.education.modules.BaseViewHolderAdapter;
import com.fennovel.education.modules.education.TestScoresTableActivity;
import com.fennovel.education.views.ObserverHScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TestScoresTableAdapter extends BaseViewHolderAdapter<TestScores, TestScoresTableAdapter.ViewHolder> {

	TestScoresTableActivity mActivity;

	public TestScoresTableAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
		// A context of any other type throws ClassCastException here.
		mActivity = (TestScoresTableActivity) ctx;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_test_scores_table_item, null);
	}

	@Override
	public ViewHolder createAndBindViewHolder(View view, int position) {
		ViewHolder vViewHolder = new ViewHolder();
		// Fills every @ViewInject field of the holder from the view with the matching id in this
		// row.
		ViewUtils.inject(vViewHolder, view);
		// The listener is registered when the holder is created rather than in bindDataToView, so
		// rebinding a row adds no further listener.
		mActivity.mHorizontalScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(vViewHolder.mScrollView));
		return vViewHolder;
	}

	@Override
	public void bindDataToView(ViewHolder holder, TestScores testScores, int position) {
		holder.mTest1.setText(testScores.test1);
		holder.mTest2.setText(testScores.test2);
		holder.mTest3.setText(testScores.test3);
		holder.mTest4.setText(testScores.test4);
		holder.mTest5.setText(testScores.test5);
		holder.mTest6.setText(testScores.test6);
	}

	/**
	 * The fields are set by ViewUtils.inject through their annotations and not by findViewById.
	 */
	static class ViewHolder {

		@ViewInject(R.id.horizontal_scrollview)
		ObserverHScrollView mScrollView;

		@ViewInject(R.id.text_1)
		public TextView mTest1;

		@ViewInject(R.id.text_2)
		public TextView mTest2;

		@ViewInject(R.id.text_3)
		public TextView mTest3;

		@ViewInject(R.id.text_4)
		public TextView mTest4;

		@ViewInject(R.id.text_5)
		public TextView mTest5;

		@ViewInject(R.id.text_6)
		public TextView mTest6;

	}

	private class OnScrollChangedListenerImp implements ObserverHScrollView.OnScrollChangedListener {
		/**
		 * This is the row's scroll view that follows the activity's scroll view.
		 */
		ObserverHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(ObserverHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}

		
	}

}
