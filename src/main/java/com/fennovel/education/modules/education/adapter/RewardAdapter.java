/*
 * Lists rewards. Each row shows the rewardType as a Chinese level label, the creation date as
 * yyyy-MM-dd, the reward text and the teacher's name, all written into the holder that
 * createAndBindViewHolder built from the inflated row.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.RewardModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class RewardAdapter extends BaseViewHolderAdapter<RewardModel, RewardViewHoder> {

	public RewardAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.education_reward_list_item, null);

	}

	@Override
	public RewardViewHoder createAndBindViewHolder(View view, int position) {
		RewardViewHoder vRewardViewHoder = new RewardViewHoder();
		vRewardViewHoder.reward_name = (TextView) view.findViewById(R.id.reward_name);
		vRewardViewHoder.reward_date = (TextView) view.findViewById(R.id.reward_date);
		vRewardViewHoder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		vRewardViewHoder.reward_publisher = (TextView) view.findViewById(R.id.reward_publisher);
		return vRewardViewHoder;

	}

	@Override
	public void bindDataToView(RewardViewHoder holder, RewardModel rewardModel, int position) {
		// Because the label starts as an empty string, an unknown rewardType shows a blank label.
		// A null rewardType throws NullPointerException in the String switch.
		String vRewardType = "";
		switch(rewardModel.rewardType) {
		case "classes": vRewardType = "班级奖励"; break;
		case "grade": vRewardType = "年级奖励"; break;
		case "school": vRewardType = "校级奖励"; break;
		case "city": vRewardType = "市级奖励"; break;
		case "province": vRewardType = "省级奖励"; break;
		case "country": vRewardType = "国家奖励"; break;
		}
		holder.reward_name.setText(vRewardType);
		holder.reward_date.setText(DateToStringUtils.timeStamp2Date(rewardModel.creationDate, "yyyy-MM-dd"));
		holder.tv_content.setText(rewardModel.rewardInfo);
		holder.reward_publisher.setText(rewardModel.teacherName);
	}
}
