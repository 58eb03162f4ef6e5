/*
 * Lists teacher comments. Each row shows the commentType as a Chinese label, the creation date as
 * yyyy-MM-dd, the comment text and the teacher's name. bindDataToView relies on the holder that
 * createAndBindViewHolder filled from the inflated row.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.CommentModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class CommentsListAdapter extends BaseViewHolderAdapter<CommentModel, CommentsListViewHoder> {

	public CommentsListAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_comments_list_item, null);
	}

	@Override
	public CommentsListViewHoder createAndBindViewHolder(View view, int position) {
		CommentsListViewHoder vCommentsListViewHoder = new CommentsListViewHoder();
		vCommentsListViewHoder.vComment_event = (TextView) view.findViewById(R.id.comment_event);
		vCommentsListViewHoder.vScore_date = (TextView) view.findViewById(R.id.score_date);
		vCommentsListViewHoder.vTv_content = (TextView) view.findViewById(R.id.tv_content);
		vCommentsListViewHoder.vScore_ranking = (TextView) view.findViewById(R.id.score_ranking);
		return vCommentsListViewHoder;
	}

	@Override
	public void bindDataToView(CommentsListViewHoder holder, CommentModel commentModel, int position) {
		// A switch on a String throws NullPointerException when commentType is null. A type other
		// than the five listed leaves the label text untouched.
		switch (commentModel.commentType) {
		case "dailyComment":
			holder.vComment_event.setText("平时评语");
			break;
		case "weekComment":
			holder.vComment_event.setText("每周评语");
			break;
		case "monthComment":
			holder.vComment_event.setText("每月评语");
			break;
		case "middleComment":
			holder.vComment_event.setText("期中评语");
			break;
		case "endComment":
			holder.vComment_event.setText("期末评语");
			break;
		}
		// Only the date part is shown here; the time of day is dropped by the pattern.
		holder.vScore_date.setText(DateToStringUtils.timeStamp2Date(commentModel.creationDate, "yyyy-MM-dd"));
		holder.vTv_content.setText(commentModel.content);
		// The teacher name goes into the view whose id is score_ranking.
		holder.vScore_ranking.setText(commentModel.teacherName);
	}
}
