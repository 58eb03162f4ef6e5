/*
 * Lists a child's exam results. bindDataToView writes the name, exam name and type label, then
 * uses examForm to choose the date format and whether the total and ranking block shows, and
 * finally rebuilds the subject grid through dynamicLayout. mContext is kept from the constructor
 * because dynamicLayout needs it to read the screen width, create text views and look up colors.
 * childScore and its subjectScoreItems are read without null checks, so every model must carry
 * them.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.ExaminationModel;
import com.fennovel.education.entitys.SubjectScoreItemsModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.List;

public class ScoreListAdapter extends BaseViewHolderAdapter<ExaminationModel, ScoreListViewHoder> {

	/**
	 * Kept for dynamicLayout, which builds views outside the inflated layout.
	 */
	private Context mContext;
	public ScoreListAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
		this.mContext = ctx;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_score_list_item, null);
	}

	@Override
	public ScoreListViewHoder createAndBindViewHolder(View view, int position) {
		ScoreListViewHoder vScoreListViewHoder = new ScoreListViewHoder();
		vScoreListViewHoder.vStudentName = (TextView) view.findViewById(R.id.student_name);
		vScoreListViewHoder.vScore_date = (TextView) view.findViewById(R.id.score_date);
		vScoreListViewHoder.vScore_description = (TextView) view.findViewById(R.id.score_description);
		vScoreListViewHoder.vScore_type = (TextView) view.findViewById(R.id.score_type);
		vScoreListViewHoder.vTotal_score = (TextView) view.findViewById(R.id.total_score);
		vScoreListViewHoder.vScore_ranking = (TextView) view.findViewById(R.id.score_ranking);
		vScoreListViewHoder.vRl_score_list = (RelativeLayout) view.findViewById(R.id.rl_score_list);
		vScoreListViewHoder.vGl_worklistitem = (GridLayout) view.findViewById(R.id.gl_worklistitem);
		return vScoreListViewHoder;

	}

	@Override
	public void bindDataToView(final ScoreListViewHoder holder, ExaminationModel examinationModel, int position) {
		holder.vStudentName.setText(examinationModel.childScore.studentName);
		holder.vScore_description.setText(examinationModel.examName);
		// A null examType throws in the String switch. Types not listed leave the label untouched.
		switch (examinationModel.examType) {
		case "unitTest":
			holder.vScore_type.setText("单元测试");
			break;
		case "week":
			holder.vScore_type.setText("周考");
			break;
		case "month":
			holder.vScore_type.setText(" 月考");
			break;
		case "middle":
			holder.vScore_type.setText("期中考试");
			break;
		case "end":
			holder.vScore_type.setText("期末考试");
			break;
		case "others":
			holder.vScore_type.setText("其他考试");
			break;
		}
		// examForm "0" shows the date with minutes and hides the total and ranking block. "1"
		// shows the date only and fills the block. Any other value changes neither. A null
		// examForm throws, because equals is called on it.
		if (examinationModel.examForm.equals("0")) {
			holder.vScore_date.setText(DateToStringUtils.timeStamp2Date(examinationModel.startTime, "yyyy-MM-dd HH:mm"));
			holder.vRl_score_list.setVisibility(View.GONE);
		} else if(examinationModel.examForm.equals("1")) {
			holder.vScore_date.setText(DateToStringUtils.timeStamp2Date(examinationModel.startTime, "yyyy-MM-dd"));
			holder.vRl_score_list.setVisibility(View.VISIBLE);
			// A totalScore of 95 shows as "总分 95".
			holder.vTotal_score.setText("总分 " + examinationModel.childScore.totalScore);
			holder.vScore_ranking.setText("排名  " + examinationModel.childScore.rankingNo);
		}
		
		// Runs for every row whatever the examForm, so the subject grid is always rebuilt.
		dynamicLayout(holder.vGl_worklistitem, examinationModel.childScore.subjectScoreItems);
	}

	/**
	 * Fills the grid with one "subject ： score" cell per item, four columns across the screen width.
	 */
	private void dynamicLayout(GridLayout pLayout, List<SubjectScoreItemsModel> pSubjectScoreItems) {
		// A reused row's grid still holds the cells of the exam it showed before. Without this
		// clear, cells would pile up on each bind.
		pLayout.removeAllViews();
		// With four columns, the GridLayout wraps the fifth item onto a second row.
		pLayout.setColumnCount(4);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// This is the full display width, not the grid's own width.
		int vWidth = wm.getDefaultDisplay().getWidth();
		for (SubjectScoreItemsModel vValue : pSubjectScoreItems) {
			GridLayout.LayoutParams vParams = new GridLayout.LayoutParams();
			// For a 1080 px display, (1080 - 10) / 4 = 267 px per cell, since integer division
			// drops the .5.
			vParams.width = (vWidth - 10) / 4;
			vParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
			vParams.setGravity(Gravity.CENTER_VERTICAL);

			TextView vTv = new TextView(mContext);
			vTv.setLayoutParams(vParams);
			// TextView.setTextSize(float) uses sp units.
			vTv.setTextSize(14);
			vTv.setTextColor(mContext.getResources().getColor(R.color.education_item_text_name));
			// A subject X with score 90 shows as "X ：90".
			vTv.setText(vValue.subjectName + " ：" + vValue.score);
			pLayout.addView(vTv);
		}
	}
}
