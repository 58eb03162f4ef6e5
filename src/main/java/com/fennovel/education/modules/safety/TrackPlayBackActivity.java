/*
 * Plays back a student device's recorded positions on a map, drawing one numbered marker per
 * point. Once the map has loaded, onMapLoaded sets up the views and requests the points between
 * the two dates passed in the intent. The response handler stores them in mTracks, starts address
 * lookups, centres the map on the first point and sends message 0 to mHandler. Each handler step
 * draws the point at mProgress, shows its info window and reposts itself after a delay set by the
 * speed bar, while the play box pauses, resumes or restarts the loop. mProgress is shared by all
 * of these: it is the index of the next point to draw and also becomes each marker's z-index,
 * which marker clicks use to find their point.
 */
package com.fennovel.education.modules.safety;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.DateToStringUtils;
import com.fennovel.education.common.MapUtil;
import com.fennovel.education.entitys.Location;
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

/**
 * 历史轨迹
 */

@ContentView(R.layout.safety_teack_playback)
public class TrackPlayBackActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback {

    @ViewInject(R.id.map)
    private MapView mMapView;
    @ViewInject(R.id.play_cb)
    private CheckBox mPlayCb;
    @ViewInject(R.id.speed_sb)
    private SeekBar mSpeedSb;

    private BaiduMap mBaiduMap;                                        //地图对象

    View mMarkerView;
    private String mDate;
    private String mBefoDate;                                          //接收前一天获得日期

    LocationInfo mLocationInfo;

    /**
     * Index of the next point to draw, ranging from 0 to mTracks.size(); a value equal to the size
     * means every point has been drawn.
     */
    int mProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDate = getIntent().getStringExtra("date");
        mBefoDate = getIntent().getStringExtra("befodate");


        // The earlier date starts the queried range and the intent's "date" extra ends it.
        mStrarDate = mBefoDate;
        mEndDate = mDate;

        mBaiduMap = mMapView.getMap();

        // View setup and the track request both wait for this callback, so nothing is drawn before
        // the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(this);

    }

    private String mStrarDate;
    private String mEndDate;
    /*发送请求获取当前位置信息*/
    private void getTracks() {
        showProgressDialog(R.string.common_loading);
        // Queries the current student's imei for the range mStrarDate to mEndDate; the reply goes
        // to mGetTrackHadler.
        RequestApi.Safety.getTracks(this, GlobalData.getmStudent().imei, mStrarDate, mEndDate, mGetTrackHadler);
    }

    private int mMarkerHeight;
    Bitmap mBitmapBlue;
    Bitmap mBitmapOrange;
    private void initView() {
        // The marker icon's height is later used as the info window's negative y offset, which
        // lifts the window above the marker.
        mMarkerHeight = BitmapFactory.decodeResource(getResources(), R.drawable.safety_location_hollow_blue).getHeight();
        mBitmapBlue = BitmapFactory.decodeResource(getResources(), R.drawable.safety_location_hollow_blue);
        mBitmapOrange = BitmapFactory.decodeResource(getResources(), R.drawable.safety_location_hollow_orange);

        // Checked means paused: removing pending message 0 stops the playback loop. Unchecking
        // resumes it; if playback had drawn the last point, markers are cleared and it restarts
        // from the first point.
        mPlayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mHandler.removeMessages(0);
                } else {
                    // This branch is reached only after mTracks is set, because the play box is
                    // enabled only once a non-empty track list has arrived.
                    if (mProgress == mTracks.size()) {
                        mProgress = 0;
                        mBaiduMap.clear();

                        Location vStartLocation = mTracks.get(0);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(vStartLocation.lat, vStartLocation.lng), mBaiduMap.getMaxZoomLevel() - 2));
                    }
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        // With MAX at 1000 the bar yields playback delays from 1200 ms down to 200 ms (see the
        // handler).
        mSpeedSb.setMax(MAX);

        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.text_track_playback);
    }

    @Override
    @OnClick({R.id.nav_back_btn})
    public void onClick(View v) {
        // R.id.window_ll is handled here because showWindowInfo registers each info window view
        // with this listener; it opens the details of the last window shown, held in
        // mLocationInfo.
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.window_ll:
                Bundle vBundle = new Bundle();
                vBundle.putSerializable("location_info", mLocationInfo);
                startActivity(LocateDetailActivity.class, vBundle);
                break;
        }
    }

    private void moveMap(LatLng vLatLng, int vDelayed){
        if (mBaiduMap.getProjection() == null) return;

        Point vPoint = mBaiduMap.getProjection().toScreenLocation(vLatLng);
        if (MapUtil.isOutScreen(vPoint, mMapView)) {
            MapStatusUpdate mCameraUpdate = MapStatusUpdateFactory.newLatLng(vLatLng);
            mBaiduMap.setMapStatus(mCameraUpdate);
        }
    }

    InfoWindow mWindow;
    @Override
    public void onMapLoaded() {
        // initView must run before getTracks, because the first playback step needs the marker
        // bitmaps and height it prepares.
        initView();
        getTracks();
    }
    private final int MAX = 1000;

    private final int DELAYED_MAX = 1200;

    /**
     * A fresh safety_marker view is inflated for every point. GPS points get the blue icon and LBS
     * points the orange one; any other type keeps the layout's own image.
     */
    private void addMarker(Location vLocation, LatLng vLatLng){
        mMarkerView = getLayout(R.layout.safety_marker);
        TextView vPosition = (TextView) mMarkerView.findViewById(R.id.text);
        ImageView vImg = (ImageView) mMarkerView.findViewById(R.id.img);
        if (vLocation.locationType.equalsIgnoreCase("GPS")){
            vImg.setImageBitmap(mBitmapBlue);
        }else if (vLocation.locationType.equalsIgnoreCase("LBS")){
            vImg.setImageBitmap(mBitmapOrange);
        }

        // The label is 1-based: the point drawn while mProgress is 2 shows "3".
        vPosition.setText((mProgress + 1) + "");

        BitmapDescriptor vBitmapDescriptor = BitmapDescriptorFactory.fromView(mMarkerView);

        OverlayOptions mOverlayOptions = new MarkerOptions()
                .position(vLatLng)
                .icon(vBitmapDescriptor)
                .zIndex(mProgress);

        mBaiduMap.addOverlay(mOverlayOptions);
    }

    /**
     * Each message draws the point at mProgress, shows its window, advances and schedules the next
     * step. Once every point is drawn it checks the play box, which cancels pending
     * steps, and reports completion.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Returning without reposting ends the loop once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            if (mProgress >= 0 && mProgress < mTracks.size()) {
                Location vLocation = mTracks.get(mProgress);
                LatLng vLatLng = new LatLng(vLocation.lat, vLocation.lng);

                // A faster setting gives a shorter wait: bar progress 400 gives 1200 - 400 = 800
                // ms before the next point.
                int vDelayed = DELAYED_MAX - mSpeedSb.getProgress();

                addMarker(vLocation, vLatLng);                                    //添加覆盖物
                showWindowInfo(vLocation);                                        //初始化弹框

                // Incremented only after drawing, so addMarker's label and z-index use the index
                // of the point just drawn.
                mProgress++;

                mHandler.sendEmptyMessageDelayed(0, vDelayed);                   //间隔一段时间发送
            } else if (mProgress >= mTracks.size()) {
                // Checking the box runs its listener, which removes pending message 0. The box is
                // then left in the paused state, so unchecking it replays the track from the
                // start.
                mPlayCb.setChecked(true);
                showToast("已播放完", Toast.LENGTH_LONG);
            }
        }
    };

    List<Location> mTracks;

    /*监听轨迹*/
    ObjectHttpResponseHandler<PackageModel<List<Location>>> mGetTrackHadler = new ObjectHttpResponseHandler<PackageModel<List<Location>>>() {
        @Override
        public void onSuccess(PackageModel<List<Location>> packageModel) {
            closeProgressDialog();
            // Code 0 with a non-empty list starts playback; an empty list and code 2004 both show
            // the no-tracks toast.
            if(packageModel.code == 0){
                if (packageModel.data != null && packageModel.data.size() > 0) {

                    mTracks = packageModel.data;

                    // The lookups are asynchronous and each writes its result into its own
                    // Location. A point's window shows the address it holds at the moment it is
                    // drawn, so a later reply only reaches windows opened afterwards.
                    for(final Location vLocation : mTracks){
                        GeoCoderService.getInstance().requestAddress(vLocation.lat, vLocation.lng, new GeoCoderService.OnGeoLocationListener() {
                            @Override
                            public void onGeoLocation(float lng, float lat, String address) {
                                vLocation.address = address;
                            }
                        });
                    }

                    Location vStartLocation = mTracks.get(0);
                    // Zooms to two levels below the map's maximum, centred on the first point.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(vStartLocation.lat, vStartLocation.lng), mBaiduMap.getMaxZoomLevel() - 2));

                    // Playback starts at once, so an unchecked play box means playing.
                    mHandler.sendEmptyMessage(0);

                    mPlayCb.setEnabled(true);

                } else {
                    showToast("暂无轨迹");
                }

            } else if (packageModel.code == 2004) {
                showToast("暂无轨迹");
            } else {
                showToast(packageModel.msg);
            }
        }


        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            closeProgressDialog();
            showToast(rsp);
        }
    };

    /**
     * Builds the info window for one point and stores its summary in mLocationInfo for the details
     * screen. It is called from both the playback loop and marker clicks, and inflates a new
     * window view each time.
     */
    private void showWindowInfo(Location pLocation) {
        LatLng vLatLng = new LatLng(pLocation.lat, pLocation.lng);

        LocationInfo locationInfo = new LocationInfo();
        locationInfo.imei = GlobalData.getmStudent().imei;
        locationInfo.status = pLocation.status;
        locationInfo.name = GlobalData.getmStudent().name;
        locationInfo.time = pLocation.createTime;
        locationInfo.address = pLocation.address;

        mLocationInfo = locationInfo;

        View vWindowView = getLayout(R.layout.safety_position_information_popup);
        mWindow = new InfoWindow(vWindowView, vLatLng, -mMarkerHeight);

        final WindowHolder vWindowHolder = new WindowHolder();
        ViewUtils.inject(vWindowHolder, vWindowView);
        vWindowView.setOnClickListener(this);

        vWindowHolder.mTitleName.setText(GlobalData.getmStudent().name);
        vWindowHolder.mImei.setText(GlobalData.getmStudent().imei);
        vWindowHolder.mDateTime.setText(DateToStringUtils.timeStamp2Date(pLocation.createTime, null));
        vWindowHolder.mPosition.setText(pLocation.address);
        vWindowHolder.mStatus.setVisibility(View.INVISIBLE);

        // The icon colours follow the marker colours, orange for LBS and blue for GPS; other types
        // keep the layout's default drawables.
        if (pLocation.locationType.equalsIgnoreCase("LBS")) {
            vWindowHolder.mImei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imei_online_orange, 0, 0, 0);
            vWindowHolder.mDateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.date_online_orange, 0, 0, 0);
            vWindowHolder.mPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.posion_online_orange, 0, 0, 0);
        } else if (pLocation.locationType.equalsIgnoreCase("GPS")) {
            vWindowHolder.mImei.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imei_online_blue, 0, 0, 0);
            vWindowHolder.mDateTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.date_online_blue, 0, 0, 0);
            vWindowHolder.mPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.posion_online_blue, 0, 0, 0);
        }

        mBaiduMap.showInfoWindow(mWindow);
        MapUtil.moveMapWindowCenter(mBaiduMap, vLatLng, vWindowView, mMarkerHeight);
    }

    class WindowHolder {
        @ViewInject(R.id.status_iv)
        ImageView mStatus;

        @ViewInject(R.id.item_information_date)
        TextView mDateTime;

        @ViewInject(R.id.item_information_imei)
        TextView mImei;

        @ViewInject(R.id.item_information_position)
        TextView mPosition;

        @ViewInject(R.id.title_name)
        TextView mTitleName;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's z-index is the point's index, set in addMarker: the marker labelled "3" has
        // z-index 2 and opens mTracks.get(2).
        Location vLocation = mTracks.get(marker.getZIndex());
        showWindowInfo(vLocation);
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map space hides the current info window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView must receive the activity lifecycle calls, so pause, resume and destroy are
        // forwarded to it here.
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
