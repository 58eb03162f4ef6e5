/*
 * Holds the four text views of one reward row for RewardAdapter.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.TextView;

class RewardViewHoder {

	TextView reward_name;
	
	TextView reward_date;
	
	TextView tv_content;
	
	TextView reward_publisher;

}
