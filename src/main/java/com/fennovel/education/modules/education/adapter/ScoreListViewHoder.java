/*
 * Holds one exam row's views for ScoreListAdapter.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ScoreListViewHoder {

	/**
	 * 学生名字
	 */
	TextView vStudentName;
	/**
	 * 考试时间
	 */
	TextView vScore_date;
	/**
	 * 考试名称
	 */
	TextView vScore_description;
	/**
	 * 考试类型
	 */
	TextView vScore_type;
	/**
	 * 总分
	 */
	TextView vTotal_score;
	/**
	 * 排名
	 */
	TextView vScore_ranking;
	
	/**
	 * This block holds the total and ranking and is visible only when examForm is "1".
	 */
	RelativeLayout vRl_score_list;
	
	/**
	 * The grid is cleared and refilled with subject cells on every bind.
	 */
	GridLayout vGl_worklistitem;

}
