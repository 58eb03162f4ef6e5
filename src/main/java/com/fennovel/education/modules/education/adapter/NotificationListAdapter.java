/*
 * Lists school notices and tracks which ones the user confirmed. Binding maps the urgency level to
 * a label, formats the publish time, picks the matching class name from the notice's class list,
 * renders the content as HTML and shows the signature text only for ids in mConfirmed. The confirm
 * listener is replaced on every bind and adds the shown notice's id to mConfirmed, which lasts as
 * long as the adapter.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.ClassList;
import com.fennovel.education.entitys.NotifiDetailModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.HashSet;
import java.util.Set;

public class NotificationListAdapter extends BaseViewHolderAdapter<NotifiDetailModel, NotifiViewHoder> {
	/** Ids of the notices whose confirm button was tapped. */
	private Set<String> mConfirmed = new HashSet<String>();

	public NotificationListAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_notification_list_item, null);
	}

	@Override
	public NotifiViewHoder createAndBindViewHolder(View view, int position) {
		NotifiViewHoder viewHoder = new NotifiViewHoder();
		viewHoder.vType = (TextView) view.findViewById(R.id.notification_types);
		viewHoder.vTitle = (TextView) view.findViewById(R.id.notification_titles_name);
		viewHoder.vDate = (TextView) view.findViewById(R.id.item_date);
		viewHoder.vAutor = (TextView) view.findViewById(R.id.notification_sender);
		viewHoder.vContent = (TextView) view.findViewById(R.id.tv_content);
		viewHoder.vconfirm= (ImageView) view.findViewById(R.id.text_signature_confirm);
		viewHoder.mSignature = (TextView) view.findViewById(R.id.tv_signature);
		viewHoder.vClass = (TextView) view.findViewById(R.id.item_class);
		return viewHoder;

	}
	
	@Override
	public void bindDataToView(final NotifiViewHoder holder, final NotifiDetailModel notifiDetailModel, int position) {
		// A null urgencyLevel skips the label. Values other than "1" and "0" also leave it
		// unchanged.
		if(notifiDetailModel.urgencyLevel!= null){
			if(notifiDetailModel.urgencyLevel.equals("1")){
				holder.vType.setText(R.string.text_emergency);
			}else if(notifiDetailModel.urgencyLevel.equals("0")){
				holder.vType.setText(R.string.text_common_events);
			}
		}
		
		holder.vTitle.setText(notifiDetailModel.title);
		// The publish time is shown down to the minute.
		holder.vDate.setText(DateToStringUtils.timeStamp2Date(notifiDetailModel.pubTime, "yyyy-MM-dd HH:mm"));
		// The loop stops at the first class whose id equals GlobalData.getmStudent().classesId,
		// and each non-matching class before it clears the text. For a list [A, B] where B
		// matches, A sets "" and then B sets B's name. Each class id must be non-null, because
		// equals is called on it.
		if(notifiDetailModel.classList != null){
			for (ClassList vcla : notifiDetailModel.classList) {
				if(vcla.id.equals(GlobalData.getmStudent().classesId)){
					holder.vClass.setText(vcla.className);
					break;
				}else{
					holder.vClass.setText("");
				}
			}
		}else{
			holder.vClass.setText("");
		}
		holder.vTitle.setText(notifiDetailModel.title);
		holder.vAutor.setText(notifiDetailModel.publisherName);
		
		// The content is parsed as HTML, so tags in it render as styled text instead of appearing
		// literally.
		holder.vContent.setText(Html.fromHtml(notifiDetailModel.content));
		// A reused row view shows the signature only if the notice it now shows was confirmed.
		holder.mSignature.setVisibility(mConfirmed.contains(notifiDetailModel.id) ? View.VISIBLE : View.GONE);
		holder.mSignature.setText("myName");
		// A new listener is set on every bind, so a tap confirms the notice this row shows now.
		holder.vconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mConfirmed.add(notifiDetailModel.id);
				holder.mSignature.setVisibility(View.VISIBLE);
				holder.mSignature.setText("myName");
				holder.vconfirm.setClickable(false);
			}
		});
	}
}
