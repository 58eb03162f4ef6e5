/*
 * Shows attendance records as list rows: createItemView inflates the row layout,
 * createAndBindViewHolder looks up the name, date, place and in/out icon views into an
 * AttendanceRecordsListViewHoder, and bindDataToView copies one AttendanceRecordsModel into them.
 * The holder has to be built from a view made by createItemView, because its lookups use ids from
 * that layout.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.AttendanceRecordsModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class AttendanceRecordsListAdapter extends BaseViewHolderAdapter<AttendanceRecordsModel, AttendanceRecordsListViewHoder> {

	public AttendanceRecordsListAdapter(Context ctx, ImageHelper imgloader) {
		super(ctx, imgloader);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		// With a null parent, the layout_ attributes on the row's root in the XML are not turned
		// into layout params here.
		return inflater.inflate(R.layout.education_atterndance_records_list_item, null);
	}

	@Override
	public AttendanceRecordsListViewHoder createAndBindViewHolder(View view, int position) {
		AttendanceRecordsListViewHoder vAttendanceRecordsListViewHoder = new AttendanceRecordsListViewHoder();
		vAttendanceRecordsListViewHoder.student_name = (TextView) view.findViewById(R.id.student_name);
		vAttendanceRecordsListViewHoder.atterndance_date = (TextView) view.findViewById(R.id.atterndance_date);
		vAttendanceRecordsListViewHoder.address = (TextView) view.findViewById(R.id.address);
		vAttendanceRecordsListViewHoder.atterndance_types = (ImageView) view.findViewById(R.id.atterndance_types);
		return vAttendanceRecordsListViewHoder;
	}

	@Override
	public void bindDataToView(AttendanceRecordsListViewHoder holder, AttendanceRecordsModel attendanceRecordsModel, int position) {
		holder.student_name.setText(attendanceRecordsModel.studentName);
		// signTime is formatted by the shared date helper, and the null pattern argument leaves
		// the format to that helper.
		holder.atterndance_date.setText(DateToStringUtils.timeStamp2Date(attendanceRecordsModel.signTime, null));
		holder.address.setText(attendanceRecordsModel.pointName);
		// inOut selects the icon: "0" shows the atterndance_recoed_come drawable and "1" shows
		// atterndance_recoed_out. inOut must be non-null, because equals is called on it.
		if(attendanceRecordsModel.inOut.equals("0")) {
			holder.atterndance_types.setImageResource(R.drawable.atterndance_recoed_come);
		} else if(attendanceRecordsModel.inOut.equals("1")){
			holder.atterndance_types.setImageResource(R.drawable.atterndance_recoed_out);
		}
	}

}
