/*
 * Holds the four text views of one comment row for CommentsListAdapter.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.TextView;

class CommentsListViewHoder {

	TextView vComment_event;

	TextView vScore_date;

	TextView vTv_content;

	TextView vScore_ranking;

}
