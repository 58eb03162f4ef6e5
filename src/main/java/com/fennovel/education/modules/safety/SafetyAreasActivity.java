/*
 * Shows the student's safety areas on a Baidu map and keeps track of which one is selected. On
 * creation it queues two delayed requests: device status after 100 ms and the area list after 500
 * ms, so the status request goes out first. The area reply clears the map, draws a marker, circle
 * and radius label for each usable area, and moves the camera to the selected one or to all of
 * them. The fence list screen gets the device status and returns a chosen area id, and EventBus
 * add or delete events reload the list.
 */
package com.fennovel.education.modules.safety;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.MapUtil;
import com.fennovel.education.entitys.EventBusModel;
import com.fennovel.education.entitys.LocationInfo;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.entitys.Point;
import com.fennovel.education.entitys.Safetyarea;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.safety_areas_activity)
public class SafetyAreasActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.map)
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Marker icon loaded once in initView and reused for every area that addFence draws.
     */
    BitmapDescriptor mMarkerBitmap;

    /**
     * Device status taken from the first entry of the status reply. It stays 0 until that reply
     * arrives or when the reply has no entries, and it is passed to the fence list as devStatus.
     */
    private int mOnline = 0;
    /**
     * Id of the selected area, set from the fence list result or by setFence when exactly one area
     * is drawn. It is never cleared in this class, so while it is set, reloads skip the fit-all
     * step in setFence.
     */
    private String mSafetyareaId;
    /**
     * Last non-empty area list, searched by onActivityResult before it falls back to a reload.
     */
    List<Safetyarea> mSafetyareas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        mBaiduMap = mMapView.getMap();
        //获取坐标点的描述
        mMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.safety_location_gps);
        MapUtil.location(mBaiduMap);

        getSafetyAreas();

        getDevStatus();
    }

    /**
     * Shows the loading dialog at once but sends the request only after 500 ms; the handler closes
     * the dialog on either outcome.
     */
    private void getSafetyAreas() {
        showProgressDialog(R.string.common_loading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestApi.Safety.getGeozones(getApplicationContext(), GlobalData.getmStudent().imei, mObjectHttpResponseHandler);
            }
        }, 500);
    }

    private void getDevStatus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestApi.Safety.getDevStatusByImeis(getApplicationContext(), GlobalData.getmStudent().imei, mHttpResponseHandler);
            }
        }, 100);
    }

    /**
     * 获取SafetyArea
     */
    ObjectHttpResponseHandler<PackageModel<List<Safetyarea>>> mObjectHttpResponseHandler =
            new ObjectHttpResponseHandler<PackageModel<List<Safetyarea>>>() {

                @Override
                public void onSuccess(PackageModel<List<Safetyarea>> safetyareas) {
                    closeProgressDialog();
                    if (safetyareas.code == 0) {
                        // Clearing before drawing keeps a reload from stacking new overlays on the
                        // old ones. It runs even when the reply has no areas, so the map then ends
                        // up empty.
                        mBaiduMap.clear();
                        if (safetyareas.data != null && safetyareas.data.size() > 0) {
                            mSafetyareas = safetyareas.data;
                            setFence(safetyareas.data);
                        } else {
                            showToast(R.string.common_not_result);
                        }
                    } else {
                        showToast(safetyareas.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String rsp, Throwable throwable) {
                    closeProgressDialog();
                    showToast(rsp);
                }
            };

    /**
     * 获取设备状态
     */
    ObjectHttpResponseHandler<PackageModel<List<LocationInfo>>> mHttpResponseHandler =
            new ObjectHttpResponseHandler<PackageModel<List<LocationInfo>>>() {

                @Override
                public void onSuccess(PackageModel<List<LocationInfo>> locationInfoPackageModel) {
                    if (locationInfoPackageModel.code == 0) {
                        if (locationInfoPackageModel.data != null && locationInfoPackageModel.data.size() > 0) {
                            // Only the first entry is read; any other entries are ignored.
                            mOnline = locationInfoPackageModel.data.get(0).statusInfo.devStatus;
                        }
                    }
                }

                // A failed status request is ignored, and mOnline keeps its last value.
                @Override
                public void onFailure(int statusCode, String rsp, Throwable throwable) {
                }
            };

    /**
     * Areas without points, or with a radius of 0 or less, are not drawn but are still checked by
     * switchFence. If no area is selected afterwards, several drawn centres fit the camera to all
     * of them. A single drawn centre selects its area and zooms to it.
     */
    public void setFence(List<Safetyarea> pSafetyarea) {

        List<LatLng> vLatLngs = new ArrayList<>();
        Safetyarea vDrawn = null;

        for (Safetyarea vSafetyarea : pSafetyarea) {
            if (vSafetyarea.geozonePoints != null && vSafetyarea.geozonePoints.size() > 0 && vSafetyarea.radius > 0) {
                Point vPoint = vSafetyarea.geozonePoints.get(0);
                LatLng vLatLng = new LatLng(vPoint.lat, vPoint.lng);
                vLatLngs.add(vLatLng);
                vDrawn = vSafetyarea;
                // Example: a stored radius of 5 is drawn as a circle of radius 500 labelled
                // "500米". Any fraction left by the multiplication is dropped by the int cast.
                addFence(vLatLng, (int) getMapRadius(vSafetyarea));
            }

            // Runs inside the loop so that an id chosen earlier, for example from the fence list,
            // moves the camera to that area as soon as it is reached.
            switchFence(vSafetyarea);
        }

        // Skipped whenever an id is already set, even when that id matched no area in this list.
        if (vLatLngs.size() > 0 && mSafetyareaId == null) {
            if (vLatLngs.size() > 1) {
                MapUtil.setLatLngBounds(vLatLngs, mBaiduMap);
            } else {
                mSafetyareaId = vDrawn.id;
                switchFence(vDrawn);
            }
        }
    }

    /**
     * Multiplies the stored radius by 100. The result is both the circle radius and the number in
     * the label, and switchFence uses it for the zoom.
     */
    private double getMapRadius(Safetyarea vSafetyarea) {
        return vSafetyarea.radius * 100;
    }

    public void addFence(LatLng pLatLng, int radius) {


        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions vMarker = new MarkerOptions().icon(mMarkerBitmap)
                .position(pLatLng);
        mBaiduMap.addOverlay(vMarker);

        OverlayOptions vCircle = new CircleOptions().fillColor(0x801786F9) //圆的填充颜色
                .center(pLatLng) //圆心
                .stroke(new Stroke(3, 0xFF1786F9)) //边框宽和边框颜色
                .radius(radius); //半径
        mBaiduMap.addOverlay(vCircle);

        // Lowering the latitude by 0.001 places the label slightly south of the marker.
        LatLng vLatLng = new LatLng(pLatLng.latitude - 0.001, pLatLng.longitude);
        OverlayOptions vText = new TextOptions()
                .bgColor(0x00000000)
                .fontSize(35)
                .fontColor(0xFFFE0000)
                .text(radius + "米")
                .position(vLatLng);
        mBaiduMap.addOverlay(vText);
    }


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_safety_areas);
        getNavigation().getRightButton().setText(R.string.text_fence_list);
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                Bundle vBundle = new Bundle();
                vBundle.putInt("devStatus", mOnline);
                startActivity(FenceListActivity.class, vBundle, 1);
                break;
        }
    }

    /**
     * 围栏列表返回后定位到所选围栏，找不到时重新加载
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 carries a chosen fence; any other result leaves the map as it is.
        if (requestCode == 1 && resultCode ==2) {
            mSafetyareaId = data.getStringExtra("fence_id");
            if (mSafetyareas != null) {
                for (Safetyarea safetyarea : mSafetyareas) {
                    // Stops at the first cached area that switchFence accepts, so no network call
                    // is made when the chosen fence is already known.
                    if (switchFence(safetyarea)) return;
                }
            }
            // Reached when no cached area matches or nothing is cached yet. The reload runs
            // setFence, which retries the match against the fresh list.
            getSafetyAreas();
        }
    }

    /**
     * Returns true only when the area's id equals mSafetyareaId and the area has a first point and
     * a positive radius. It then centres the map on that point and passes the scaled radius to
     * MapUtil.zoom, both as given and converted to pixels by MapUtil.metersToEquatorPixels.
     */
    private boolean switchFence(Safetyarea safetyarea) {
        if (mSafetyareaId != null && mSafetyareaId.equals(safetyarea.id)
                && safetyarea.geozonePoints != null && safetyarea.geozonePoints.size() > 0 && safetyarea.radius > 0) {
            Point vPoint = safetyarea.geozonePoints.get(0);
            LatLng vLatLng = new LatLng(vPoint.lat, vPoint.lng);

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(vLatLng));
            int radius = MapUtil.metersToEquatorPixels(mBaiduMap, vLatLng, (float) getMapRadius(safetyarea));
            MapUtil.zoom(vLatLng, radius, mBaiduMap, (float) getMapRadius(safetyarea));
            return true;
        }
        return false;
    }

    /**
     * EventBus
     *
     * @param pEventBusModel
     */
    public void onEventMainThread(EventBusModel pEventBusModel) {
        // EventBus calls this on the main thread because of its method name. Adding or deleting a
        // fence reloads the list, and other event types are ignored.
        switch (pEventBusModel.type) {
            case EventBusModel.TYPE_ADD_FENCE:
            case EventBusModel.TYPE_DEL_FENCE:
                getSafetyAreas();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen stops receiving fence
        // events.
        EventBus.getDefault().unregister(this);
        // Destroy, pause and resume are forwarded to the MapView, as the Baidu map SDK expects
        // from its host activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
