/*
 * Builds the education home screen: seven entry tiles, each opening its own activity when tapped.
 * initView binds every tile from three parallel arrays of view ids, icons and labels, and keeps
 * the red-dot image of the announcement and attendance tiles in fields. Those two dots are
 * switched on by EventBus events handled on the main thread, and are set again from GlobalData
 * flags on each onResume. The fragment registers with the default EventBus once its activity
 * exists and unregisters in onDestroy.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.entitys.EventBusModel;
import com.fennovel.education.modules.BaseFragment;
import com.fennovel.education.modules.education.parents.ParentsHomeWorkListActivity;
import com.fennovel.education.modules.education.parents.ParentsNotificationListActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EducationHomeFragment extends BaseFragment implements
        View.OnClickListener {
    private List<String> mSelectData;
    private ImageView mAnnouncement;
    private ImageView mAttendancerecords;

    @Override
    public void onClick(View v) {
        // Tile clicks are routed by the clicked view's id, so each id here must match one in the
        // id array of initView; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.item_homework: {
                startActivity(ParentsHomeWorkListActivity.class);
                break;
            }
            case R.id.item_announcement: {
                startActivity(ParentsNotificationListActivity.class);
                break;
            }
            case R.id.item_results: {
                startActivity(ScoreListActivity.class);
                break;
            }
            case R.id.item_comments: {
                startActivity(CommentsListActivity.class);
                break;
            }
            case R.id.item_attendance_records: {
                startActivity(AttendanceRecordsListActivity.class);
                break;
            }
            case R.id.item_schedule: {
                startActivity(ScheduleActivity.class);
                break;
            }
            case R.id.item_reward: {
                startActivity(RewardActivity.class);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.education_home_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(getString(R.string.app_name));
    }

    private void initView() {
        // The three arrays are read by the same index, so they must keep equal length and matching
        // order; for example index 4 pairs item_attendance_records with ic_attendance_records and
        // item_text_attendance_records.
        int mIconItems[] = {R.id.item_homework, R.id.item_announcement, R.id.item_results, R.id.item_comments, R.id.item_attendance_records, R.id.item_schedule, R.id.item_reward};
        int mIconIds[] = {R.drawable.ic_homework, R.drawable.ic_announcement, R.drawable.ic_results, R.drawable.ic_comments, R.drawable.ic_attendance_records, R.drawable.ic_schedule, R.drawable.ic_reward};
        int mNameIds[] = {R.string.item_text_homework, R.string.item_text_announcement, R.string.item_text_results, R.string.item_text_comments, R.string.item_text_attendance_records, R.string.item_text_schedule, R.string.text_reward_title};
        // Index 1 and index 4 below pick the announcement and attendance tiles by position, so
        // reordering the arrays means changing those numbers too.
        for (int i = 0; i < mNameIds.length; i++) {
            View vItem = findViewById(mIconItems[i]);
            vItem.setOnClickListener(this);
            // Keep the red-dot badges of the announcement and attendance items
            if (i == 1) {
                mAnnouncement = (ImageView) vItem.findViewById(R.id.item_red_dot);
            } else if (i == 4) {
                mAttendancerecords = (ImageView) vItem.findViewById(R.id.item_red_dot);
            }
            ImageView vIconIv = (ImageView) vItem.findViewById(R.id.item_icon);
            TextView vNameTv = (TextView) vItem.findViewById(R.id.item_name);
            vItem.findViewById(R.id.item_red_dot);
            vIconIv.setImageResource(mIconIds[i]);
            vNameTv.setText(mNameIds[i]);
        }
    }

    /**
     * EventBus calls a method named onEventMainThread on the UI thread, so it can change view
     * visibility directly; event types other than attendance and notification are ignored, and a
     * dot shown here stays until the next onResume sets it from GlobalData.
     */
    public void onEventMainThread(EventBusModel pEventBusModel) {
        switch (pEventBusModel.type) {
            case EventBusModel.TYPE_ATTENDANCE:
                mAttendancerecords.setVisibility(View.VISIBLE);
                break;
            case EventBusModel.TYPE_NOTIFICATION:
                mAnnouncement.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume, so initView has already filled both red-dot
        // fields; the announcement dot follows mEducationItem and the attendance dot follows
        // mAttendanceItem.
        if (GlobalData.mEducationItem) {
            mAnnouncement.setVisibility(View.VISIBLE);
        } else {
            mAnnouncement.setVisibility(View.GONE);
        }
        if (GlobalData.mAttendanceItem) {
            mAttendancerecords.setVisibility(View.VISIBLE);
        } else {
            mAttendancerecords.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
