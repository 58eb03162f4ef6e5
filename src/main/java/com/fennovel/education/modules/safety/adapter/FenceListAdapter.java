/*
 * Fills a fence list where each row shows an area's fence name and an icon. The icon depends on
 * one online flag fixed when the adapter is built, so every row shares the same enabled or
 * disabled look. createAndBindViewHolder caches a row's two views in a holder, and bindDataToView
 * fills them for one area.
 */
package com.fennovel.education.modules.safety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.Safetyarea;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class FenceListAdapter extends
		BaseViewHolderAdapter<Safetyarea, FenceListViewHoder> {

	/**
	 * Only the value 1 selects the enabled icon; any other value, for example 0, selects the
	 * disabled one.
	 */
	public int mOnline;

	public FenceListAdapter(Context ctx, int pOnline, ImageHelper imgloader) {
		super(ctx, imgloader);
		mOnline = pOnline;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		// Inflated with no parent, so the layout is not attached to any container here.
		return inflater.inflate(R.layout.safety_fence_list_item, null);
	}

	@Override
	public FenceListViewHoder createAndBindViewHolder(View view, int position) {
		final FenceListViewHoder vFenceListViewHoder = new FenceListViewHoder();
		vFenceListViewHoder.tv_fence_family = (TextView) view
				.findViewById(R.id.tv_fence_family);
		vFenceListViewHoder.fence_family_icon = (ImageView) view
				.findViewById(R.id.fence_family_icon);

		return vFenceListViewHoder;
	}

	@Override
	public void bindDataToView(FenceListViewHoder holder, Safetyarea safetyarea,
			int position) {
		holder.tv_fence_family.setText(safetyarea.fenceName);
        if(mOnline == 1){
        	holder.fence_family_icon.setBackgroundResource(R.drawable.ic_fence_item_enable);
        }else{
        	holder.fence_family_icon.setBackgroundResource(R.drawable.ic_fence_item_unenable);
        }
	}
}
