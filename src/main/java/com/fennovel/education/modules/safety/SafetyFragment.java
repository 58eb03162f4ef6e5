/*
 * Safety menu fragment with four entries: safety areas, location, number settings and warnings,
 * each opening its matching activity when clicked. initView fills each entry's icon and name from
 * parallel arrays and keeps the red dot of the warning entry. A warning event over EventBus shows
 * the dot. Every resume resets the dot from GlobalData.mWarring, so that flag decides its state
 * after returning to this screen.
 */
package com.fennovel.education.modules.safety;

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

import de.greenrobot.event.EventBus;

/**
 * 安全管理
 */

public class SafetyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Red-dot view of the warning entry. It is set in initView, which runs in onActivityCreated
     * before onResume reads it.
     */
    private ImageView mWarring;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.safety_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so warning events reach the fragment
        // until it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive through the listeners set in initView rather than through an annotation.
        switch (v.getId()) {
            case R.id.item_security_area:
                startActivity(SafetyAreasActivity.class);
                break;

            case R.id.item_position:
                startActivity(LocateActivity.class);
                break;

            case R.id.item_number_set:
                startActivity(NumberSetActivity.class);
                break;

            case R.id.item_warning:
                startActivity(WarningActivity.class);
                break;
        }
    }

    private void initView() {
        int[] vIds = new int[]{
                R.id.item_security_area,
                R.id.item_position,
                R.id.item_number_set,
                R.id.item_warning
        };
        int[] vIcons = new int[]{
                R.drawable.ic_security_area,
                R.drawable.ic_position,
                R.drawable.ic_number_set,
                R.drawable.ic_warning
        };
        int[] vNames = new int[]{
                R.string.item_text_security_area,
                R.string.item_text_position,
                R.string.item_text_number_set,
                R.string.item_text_warning
        };

        // The three arrays are read by the same index, so an entry added to one must go at the
        // same position in the others. The loop length comes from vNames.
        for (int i = 0; i < vNames.length; i++) {
            View vItem = findViewById(vIds[i]);
            vItem.setOnClickListener(this);

            // Index 3 is the warning entry in vIds.
            if (i == 3) {
                mWarring = (ImageView) vItem.findViewById(R.id.item_red_dot);
            }

            ImageView vIconIv = (ImageView) vItem.findViewById(R.id.item_icon);
            TextView vNameTv = (TextView) vItem.findViewById(R.id.item_name);
            vItem.findViewById(R.id.item_red_dot);
            vIconIv.setImageResource(vIcons[i]);
            vNameTv.setText(vNames[i]);
        }
    }

    /**
     * EventBus
     *
     * @param pEventBusModel
     */
    public void onEventMainThread(EventBusModel pEventBusModel) {
        switch (pEventBusModel.type) {
            case EventBusModel.TYPE_WARRING:
                // This only shows the dot; onResume hides it when GlobalData.mWarring is false.
                mWarring.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GlobalData.mWarring){
            mWarring.setVisibility(View.VISIBLE);
        }else {
            mWarring.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
