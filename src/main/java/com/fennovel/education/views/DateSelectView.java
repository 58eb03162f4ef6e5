/*
 * Keeps one Calendar per row and one TextView per row, built by addRow. A tap on a row opens a
 * date dialog, and once a date is set, a 24-hour time dialog opens for the same Calendar. Each
 * change rewrites both rows through showDates. The getters format the Calendars on every call, so
 * they return the latest picked values.
 */
package com.fennovel.education.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Custom time range: a start row and an end row; tapping a row picks its date, then its time.
 * The range starts as today 00:00:00 to 23:59:59. Both ends are given as "yyyy-MM-dd HH:mm:ss".
 */
public class DateSelectView extends LinearLayout implements View.OnClickListener {

    private final Calendar mBefoDate = Calendar.getInstance();
    private final Calendar mDate = Calendar.getInstance();
    private final TextView mBefoDateTv;
    private final TextView mDateTv;

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBefoDate.set(Calendar.HOUR_OF_DAY, 0);
        mBefoDate.set(Calendar.MINUTE, 0);
        mBefoDate.set(Calendar.SECOND, 0);
        mDate.set(Calendar.HOUR_OF_DAY, 23);
        mDate.set(Calendar.MINUTE, 59);
        mDate.set(Calendar.SECOND, 59);
        mBefoDateTv = addRow();
        mDateTv = addRow();
        showDates();
    }

    /** End of the range. */
    public String getDateString() {
        return format(mDate);
    }

    /** Start of the range. */
    public String getBefoDateString() {
        return format(mBefoDate);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by identity. The tapped row decides which Calendar both dialogs
        // write into, and the other end is left as it is.
        final Calendar vCalendar = v == mBefoDateTv ? mBefoDate : mDate;
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This set keeps the hour, minute and second already in the Calendar, so the row
                // shows the new date with the old time until a time is picked.
                vCalendar.set(year, month, dayOfMonth);
                showDates();
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds are never changed here, so the start keeps :00 and the end keeps
                        // :59. Picking 08:30 for the end gives 08:30:59.
                        vCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        vCalendar.set(Calendar.MINUTE, minute);
                        showDates();
                    }
                }, vCalendar.get(Calendar.HOUR_OF_DAY), vCalendar.get(Calendar.MINUTE), true).show();
            }
        }, vCalendar.get(Calendar.YEAR), vCalendar.get(Calendar.MONTH), vCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private TextView addRow() {
        TextView vRow = new TextView(getContext());
        // This is 12 dp of padding; at density 2.0 it is 24 px on each side.
        int vPadding = (int) (12 * getResources().getDisplayMetrics().density);
        vRow.setPadding(vPadding, vPadding, vPadding, vPadding);
        vRow.setTextSize(16);
        vRow.setOnClickListener(this);
        addView(vRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return vRow;
    }

    private void showDates() {
        mBefoDateTv.setText("开始时间：" + getBefoDateString());
        mDateTv.setText("结束时间：" + getDateString());
    }

    private static String format(Calendar pCalendar) {
        // A new formatter is made on each call, so no formatter state is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(pCalendar.getTime());
    }
}
