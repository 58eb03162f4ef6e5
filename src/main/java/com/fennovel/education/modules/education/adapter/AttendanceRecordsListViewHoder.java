/*
 * Holds the four child views of one attendance row, which AttendanceRecordsListAdapter fills.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AttendanceRecordsListViewHoder {

	TextView student_name;

	TextView atterndance_date;

	TextView address;

	ImageView atterndance_types;
}
