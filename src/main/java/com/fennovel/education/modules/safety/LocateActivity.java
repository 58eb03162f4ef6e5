/*
 * Shows where the current student's device is on a Baidu map, and polls the server every 30
 * seconds while the screen is in the foreground. The poll starts in onMapLoaded through mHandler.
 * Each reply goes to mLocationInfoHandler, which centres the map and redraws one marker whose icon
 * depends on online status and location type. One second later it asks GeoCoderService for an
 * address. The geocode callback stores that address and opens the info window, which a marker tap
 * also opens and a map tap hides. onPause stops the poll and onResume restarts it. The navigation
 * and track buttons open other screens or send a one-off GPS location command.
 */
package com.fennovel.education.modules.safety;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.MapUtil;
import com.fennovel.education.entitys.LocationInfo;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.map.GeoCoderService;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.safety_locate_activity)
public class LocateActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, GeoCoderService.OnGeoLocationListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Set in onPause and cleared in onResume. The polling handler skips its request and does not
     * reschedule while this is set.
     */
    boolean isPause;

    @ViewInject(R.id.map)
    MapView mMapView;

    BaiduMap mMap;

    /**
     * Pixel height of the GPS marker drawable, used to place the info window above the marker.
     */
    int mMarkerHeight;

    BitmapDescriptor mBitmapDescriptorLbs, mBitmapDescriptorGps, mBitmapDescriptorOffLine;

    /**
     * Latest record from the server. It stays null until the first valid reply, and it is shared
     * by the marker, the info window, the geocode callback and the detail screen.
     */
    LocationInfo mLocationInfo;

    LatLng mLocation;

    InfoWindow mWindow;


    /**
     * Each message fetches the status, removes any queued message with what 0 so that only one
     * poll is pending, and schedules the next one 30000 ms later. For example, the message sent at
     * map load gives fetches at 0 s, 30 s and 60 s until onPause.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!isPause && !isFinishing()) {
                getDevStatusByImeis();
                removeMessages(0);
                sendEmptyMessageDelayed(0, 30000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must be taken from the view before initView registers listeners on it.
        mMap = mMapView.getMap();
        initView();
    }

    private void initView() {
        mBitmapDescriptorGps = BitmapDescriptorFactory.fromResource(R.drawable.safety_location_gps);
        mBitmapDescriptorLbs = BitmapDescriptorFactory.fromResource(R.drawable.safety_location_lbs);
        mBitmapDescriptorOffLine = BitmapDescriptorFactory.fromResource(R.drawable.safety_location_offline);
        // Decodes the GPS drawable only to read its height for the info window offset.
        mMarkerHeight = BitmapFactory.decodeResource(getResources(), R.drawable.safety_location_gps).getHeight();

        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLoadedCallback(this);
    }

    private void getDevStatusByImeis() {
        showProgressDialog(R.string.safety_obtaining_location);
        RequestApi.Safety.getDevStatusByImeis(this, GlobalData.getmStudent().imei, mLocationInfoHandler);
    }

    private void addMarker(LatLng pLocation) {
        // Starts from the offline icon. devStatus 0 keeps it, and an online device whose
        // locationType is neither LBS nor GPS, ignoring case, also keeps it.
        BitmapDescriptor vBitmp = mBitmapDescriptorOffLine;
        if (mLocationInfo.statusInfo.devStatus == 0) {
            vBitmp = mBitmapDescriptorOffLine;
        } else {
            if (mLocationInfo.locationInfo.locationType.equalsIgnoreCase("LBS")  ) {
                vBitmp = mBitmapDescriptorLbs;
            }else if(mLocationInfo.locationInfo.locationType.equalsIgnoreCase( "GPS")){
                vBitmp = mBitmapDescriptorGps;
            }
        }

        // Callers clear the map first, so each poll leaves a single marker.
        mMap.addOverlay(new MarkerOptions().icon(vBitmp).position(pLocation));
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_safety_locate);
    }

    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn, R.id.track_playback, R.id.track_locate})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                startActivity(SelectClassActivity.class);
                break;
            case R.id.track_playback:
                startActivity(SelectTimeActivity.class);
                break;
            case R.id.track_locate://一次定位
                // Sends a one-off location command. Code 0 shows the locate confirmation text, and
                // any other code shows the server message.
                showProgressDialog("指令发送中请稍后");
                RequestApi.Safety.GetdoGPSLocation(this, GlobalData.getmStudent().imei, new ObjectHttpResponseHandler<PackageModel>() {
                    @Override
                    public void onSuccess(PackageModel packageModel) {
                        closeProgressDialog();
                        if (packageModel.code == 0) {
                            showToast(R.string.text_locate_option);
                        } else {
                            showToast(packageModel.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String rsp, Throwable throwable) {
                        closeProgressDialog();
                        showToast(rsp);
                    }
                });

                break;
            // Reached through the click listener set on the info window view, and passes the whole
            // record to the detail screen.
            case R.id.window_ll:
                Bundle vBundle = new Bundle();
                vBundle.putSerializable("location_info", mLocationInfo);
                startActivity(LocateDetailActivity.class, vBundle);
                break;
        }
    }


    ObjectHttpResponseHandler<PackageModel<List<LocationInfo>>> mLocationInfoHandler = new ObjectHttpResponseHandler<PackageModel<List<LocationInfo>>>() {
        @Override
        public void onSuccess(PackageModel<List<LocationInfo>> locationInfoPackageModel) {
            closeProgressDialog();

            // Only the first record of the list is used, and only when the code is 0 and the list
            // is non-empty.
            if (locationInfoPackageModel.code == 0 && locationInfoPackageModel.data != null && locationInfoPackageModel.data.size() > 0) {
                mLocationInfo = locationInfoPackageModel.data.get(0);
                if (mLocationInfo.locationInfo == null ||  mLocationInfo.statusInfo == null) {
                    showToast(R.string.common_data_fail);
                } else {
                    mLocation = new LatLng(mLocationInfo.locationInfo.lat, mLocationInfo.locationInfo.lng);
                    // Centres on the device at two levels below the map's maximum zoom.
                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLocation, mMap.getMaxZoomLevel() - 2));
                    // Clearing removes the previous poll's marker before the new one is drawn.
                    mMap.clear();
                    addMarker(mLocation);
                    // The address lookup starts one second after the marker is drawn. Its result
                    // arrives in onGeoLocation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GeoCoderService.getInstance().requestAddress(mLocation.latitude, mLocation.longitude, LocateActivity.this);
                        }
                    }, 1000);
                }
            } else {
                showToast(locationInfoPackageModel.msg);
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            closeProgressDialog();
            showToast(rsp);
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        showWindowInfo(mLocation);
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onGeoLocation(float lng, float lat, String address) {
        // The coordinates passed in are ignored. The window is placed at mLocation, the point from
        // the latest poll.
        mLocationInfo.address = address;
        showWindowInfo(mLocation);
    }

    @Override
    public void onMapLoaded() {
        MapUtil.location(mMap);
        // Polling starts only once the map has loaded, so the first marker has a map to be drawn
        // on.
        Message message = new Message();
        message.what = 0;
        mHandler.sendMessage(message);
    }


    private void showWindowInfo(LatLng pLatLng) {
        // Skips building the window once the activity is finishing, because a geocode reply can
        // arrive late.
        if (!isFinishing()) {
            View vWindowView = getLayout(R.layout.safety_position_information_popup);
            // A fresh window view is built on each call, and the negative marker height is used as
            // the vertical offset.
            mWindow = new InfoWindow(vWindowView, pLatLng, -mMarkerHeight);
            WindowHolder vWindowHolder = new WindowHolder();
            // Binds the WindowHolder fields to the views inside the freshly inflated window.
            ViewUtils.inject(vWindowHolder, vWindowView);
            vWindowView.setOnClickListener(this);
            vWindowHolder.mTitleName.setText(mLocationInfo.name);
            vWindowHolder.mBattery.setVisibility(View.VISIBLE);
            vWindowHolder.mBattery.setText(mLocationInfo.power);
            vWindowHolder.mImei.setText(mLocationInfo.imei);
            vWindowHolder.mDateTime.setText(DateToStringUtils.timeStamp2Date(mLocationInfo.time, null));
            vWindowHolder.mPosition.setText(mLocationInfo.address);
            // The icon set follows the marker rule: devStatus 0 uses the offline set, an LBS fix
            // uses the orange set and a GPS fix uses the blue set.
            if (mLocationInfo.statusInfo.devStatus == 0) {
                vWindowHolder.mStatus.setImageResource(R.drawable.offline_icon);
                vWindowHolder.mBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.safe_battery_black, 0, 0, 0);
                vWindowHolder.mImei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imei_offline, 0, 0, 0);
                vWindowHolder.mDateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.date_offline, 0, 0, 0);
                vWindowHolder.mPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.posion_offline, 0, 0, 0);
            } else {

                if ( mLocationInfo.locationInfo.locationType.equalsIgnoreCase("LBS")  ) {
                    vWindowHolder.mStatus.setImageResource(R.drawable.online_orange_icon);
                    vWindowHolder.mBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.safe_battery_orig, 0, 0, 0);
                    vWindowHolder.mImei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imei_online_orange, 0, 0, 0);
                    vWindowHolder.mDateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.date_online_orange, 0, 0, 0);
                    vWindowHolder.mPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.posion_online_orange, 0, 0, 0);
                }else if(mLocationInfo.locationInfo.locationType.equalsIgnoreCase( "GPS")){
                    vWindowHolder.mStatus.setImageResource(R.drawable.online_blue_icon);
                    vWindowHolder.mBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.safe_battery_blue, 0, 0, 0);
                    vWindowHolder.mImei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imei_online_blue, 0, 0, 0);
                    vWindowHolder.mDateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.date_online_blue, 0, 0, 0);
                    vWindowHolder.mPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.posion_online_blue, 0, 0, 0);
                }
            }
            mMap.showInfoWindow(mWindow);
            MapUtil.moveMapWindowCenter(mMap, pLatLng, vWindowView, mMarkerHeight);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Drops the pending poll so that no request is sent while the screen is hidden.
        mHandler.removeMessages(0);
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the poll that onPause dropped, and clears the pause flag that the polling
        // handler checks before each request.
        if (isPause) mHandler.sendEmptyMessage(0);
        isPause = false;
        mMapView.onResume();
    }

    /**
     * Holds the views of one info window, and is filled by ViewUtils.inject each time
     * showWindowInfo runs.
     */
    class WindowHolder {
        @ViewInject(R.id.title_name)
        TextView mTitleName;

        @ViewInject(R.id.status_iv)
        ImageView mStatus;

        @ViewInject(R.id.item_information_battery)
        TextView mBattery;

        @ViewInject(R.id.item_information_imei)
        TextView mImei;

        @ViewInject(R.id.item_information_date)
        TextView mDateTime;

        @ViewInject(R.id.item_information_position)
        TextView mPosition;
    }
}
