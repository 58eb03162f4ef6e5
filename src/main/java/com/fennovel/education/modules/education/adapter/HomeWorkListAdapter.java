/*
 * Lists homework items and records which ones the parent signed. Each bind fills the subject,
 * time, title, teacher and content, then shows the signature text only if the item's id is in
 * mSigned. Tapping the signature button adds that id and shows the text at once. mSigned lives as
 * long as the adapter, so signatures survive scrolling and row reuse, but a new adapter starts
 * with none.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.HomeWorkListModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.HashSet;
import java.util.Set;

public class HomeWorkListAdapter extends BaseViewHolderAdapter<HomeWorkListModel, ViewHoder> {

	/** Ids of the homework whose signature button was tapped. */
	private Set<String> mSigned = new HashSet<String>();

	public HomeWorkListAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_parents_homework_list_item, null);
	}

	@Override
	public ViewHoder createAndBindViewHolder(View view, int position) {
		ViewHoder vHoder = new ViewHoder();
		vHoder.vSubject = (TextView) view.findViewById(R.id.item_subject);
		vHoder.vTime = (TextView) view.findViewById(R.id.item_date);
		vHoder.vTitle = (TextView) view.findViewById(R.id.homework_title);
		vHoder.vSend = (TextView) view.findViewById(R.id.teacher_name);
		vHoder.vContent = (TextView) view.findViewById(R.id.tv_content);
		vHoder.vCommit = (ImageButton) view.findViewById(R.id.parent_signature);
		vHoder.vSignature = (TextView)view.findViewById(R.id.tv_signature);
		return vHoder;

	}

	@Override
	public void bindDataToView(final ViewHoder holder, final HomeWorkListModel homeWorkListModel, int position) {
		
		holder.vSubject.setText(homeWorkListModel.subjectName);
		holder.vTime.setText(DateToStringUtils.timeStamp2Date(homeWorkListModel.creationDate, null));
		holder.vTitle.setText(homeWorkListModel.title);
		holder.vSend.setText(homeWorkListModel.teacherName);
		holder.vContent.setText(homeWorkListModel.content);
		// A reused row view shows the signature only if the homework it now shows was signed.
		holder.vSignature.setVisibility(mSigned.contains(homeWorkListModel.id) ? View.VISIBLE : View.GONE);
		// The text is set even while the signature is hidden, so it is ready when the view becomes
		// visible.
		holder.vSignature.setText("MyName");
		// A new listener is set on every bind, so a tap marks the homework now shown in this row
		// and not the one the reused view showed before.
		holder.vCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap is kept by id, so bindDataToView shows the signature again only for this
				// homework.
				mSigned.add(homeWorkListModel.id);
				holder.vSignature.setVisibility(View.VISIBLE);
				holder.vSignature.setText("MyName");
				holder.vCommit.setFocusable(false);
			}
		});
		
	}
}
