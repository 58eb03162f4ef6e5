/*
 * Lets the user draw a circular geofence on a map and passes its centre and radius on to
 * EditFenceInformation. The device location is fetched by IMEI and centres the map. FenceView
 * draws the circle at a fixed screen point while the map pans beneath it, so each draw frame takes
 * the map target as the new centre. The radius in metres lives only in the SeekBar progress
 * (radius = MIN + progress). Plus, minus, search picks and the location reply all write it through
 * setFenceRadius, and the SeekBar listener converts it to pixels and rezooms the map. A keyword
 * search shows its results in an animated overlay, and picking one recentres the map.
 */
package com.fennovel.education.modules.safety;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.CheckForm;
import com.fennovel.education.common.Functions;
import com.fennovel.education.common.MapUtil;
import com.fennovel.education.entitys.Location;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.misc.map.SearchService;
import com.fennovel.education.modules.safety.adapter.SearchResultAdapter;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.FenceView;
import com.fennovel.education.views.LongClickButton;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@ContentView(R.layout.safety_add_fence_activity)
public class AddNewFenceActivity extends BaseActivity implements View.OnClickListener, SearchService.OnSearchResultListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapDrawFrameCallback {
    // 地图
    @ViewInject(R.id.map)
    private MapView mMapView;
    // 百度地图对象
    private BaiduMap mMap;
    // 围栏中心点
    private LatLng mCurrentPt;
    // 加减
    @ViewInject(R.id.plus)
    private LongClickButton mPlusBtn;
    @ViewInject(R.id.minus)
    private LongClickButton mMinusBtn;
    // 围栏
    @ViewInject(R.id.fence_view)
    private FenceView mFenceView;
    // 滚动条
    @ViewInject(R.id.fend_sb)
    private SeekBar mFenceSizeBar;
    // 半径最小值、最大值、步长（米）
    private final int MIN = 200, MAX = 10000, UNIT = 50;
    /**
     * Created on the UI thread, so search results posted through it run there.
     */
    Handler mHandler = new Handler();
    // 搜索
    @ViewInject(R.id.search_result)
    private ViewGroup mSearchResult;
    @ViewInject(R.id.search_ll)
    private View mSearchLL;
    @ViewInject(R.id.location_search)
    private View mSearchBar;
    @ViewInject(R.id.search_title)
    private TextView mSearchTitle;
    @ViewInject(R.id.search_et)
    private EditText mSearchEt;
    // 列表
    @ViewInject(R.id.list)
    private PullToRefreshListView mListView;
    // 适配器
    private SearchResultAdapter mAdapter;

    /**
     * Slide-in and slide-out animations for the first child of mSearchResult; the out animation
     * hides the whole overlay when it ends.
     */
    Animation mAnimationIn;
    Animation mAnimationout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMap = mMapView.getMap();
        initView();
    }

    private void initView() {
        mAnimationIn = AnimationUtils.loadAnimation(this, R.anim.in);
        mAnimationout = AnimationUtils.loadAnimation(this, R.anim.out);
        mAnimationout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden only after the slide-out ends, so the animation stays
                // visible while it runs.
                mSearchResult.setVisibility(View.GONE);
            }
        });
        // Holding a button repeats the same clamped step as a single tap in onClick; for example
        // 9980 + 50 = 10030 is clamped to 10000.
        mPlusBtn.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {
            @Override
            public void repeatAction() {
                int vRadius = getFanceRadius() + UNIT;
                if (vRadius > MAX) {
                    vRadius = MAX;
                }
                setFenceRadius(vRadius);
            }
        });
        mMinusBtn.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {
            @Override
            public void repeatAction() {
                int vRadius = getFanceRadius() - UNIT;
                if (vRadius < MIN) {
                    vRadius = MIN;
                }
                setFenceRadius(vRadius);
            }
        });

        // Progress 0..9800 maps to a radius of 200..10000 m. Starting at 1 means the later
        // setFenceRadius(MIN), which sets progress 0, is a real change and fires
        // onProgressChanged.
        mFenceSizeBar.setMax(MAX - MIN);
        mFenceSizeBar.setProgress(1);
        mFenceSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Nothing is drawn until the map has a projection and the location has arrived;
                // onMapLoaded draws the fence once the map is ready.
                if (mMap.getProjection() == null || mCurrentPt == null) return;
                zoom(updateFence(MIN + progress));
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action runs the same search as the search button when the field is
                // non-empty; returning true consumes the action.
                if (!CheckForm.getInstance().isEmpty(mSearchEt)) {
                    searchKeyword();
                }
                return true;
            }
        });
        // 开启定位图层
        MapUtil.location(mMap);
        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMapDrawFrameCallback(this);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // 获取定位
        getLocation();
    }

    /**
     * On code 0 with data, the map is centred on the device and the radius is reset to MIN, which
     * draws the fence through the SeekBar listener. Otherwise the server message, or the failure
     * body, is shown.
     */
    ObjectHttpResponseHandler<PackageModel<Location>> mLocationHandler = new ObjectHttpResponseHandler<PackageModel<Location>>() {
        @Override
        public void onSuccess(PackageModel<Location> pLocationPackageModel) {
            closeProgressDialog();
            if (pLocationPackageModel.code == 0 && pLocationPackageModel.data != null) {
                mCurrentPt = new LatLng(pLocationPackageModel.data.lat, pLocationPackageModel.data.lng);
                mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCurrentPt));
                setFenceRadius(MIN);
            }else{
                showToast(pLocationPackageModel.msg);
            }
        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            closeProgressDialog();
            showToast(rsp);
        }
    };

    private void getLocation() {
        showProgressDialog(getString(R.string.safety_obtaining_location));
        // The request uses the IMEI of the current student from GlobalData; both callbacks of
        // mLocationHandler close the progress dialog.
        RequestApi.Safety.getDevLocationByImei(this, GlobalData.getmStudent().imei, mLocationHandler);
    }

    /**
     * The radius is stored only as SeekBar progress, so 500 m becomes progress 300. Setting it
     * fires onProgressChanged when the value differs from the current one.
     */
    private void setFenceRadius(int pRadius) {
        mFenceSizeBar.setProgress(pRadius - MIN);
    }

    private int getFanceRadius() {
        return MIN + mFenceSizeBar.getProgress();
    }

    /**
     * Zoom-settling step: it re-measures the last metre radius in pixels at the new zoom level and
     * calls zoom again, so zooming repeats every 200 ms until the fence fits.
     */
    Handler vHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other queued step so that only one settling loop runs.
            removeMessages(0);
            if (isFinishing() || mCurrentPt == null) return;
            zoom(MapUtil.metersToEquatorPixels(mMap, mCurrentPt, mFenceView.radiusText));
        }
    };

    // 通过半径的变化的来设置地图级别
    private void zoom(float pRadius) {
        // Keeps the pixel radius between one eighth and one half of the screen width, one zoom
        // level at a time. On a 1080 px screen a 600 px radius zooms out, a 100 px radius zooms
        // in, and 135 to 540 px is left as it is.
        if (pRadius > GlobalData.screenWidth / 2) {
            mMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.zoomOut());
            vHandler.sendEmptyMessageDelayed(0, 200);
        } else if (pRadius < GlobalData.screenWidth / 8) {
            mMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.zoomIn());
            vHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Converts the metre radius to pixels at the current zoom and pushes both to the fence view.
     * It returns the pixel radius; the view is left as it is when it already shows exactly this
     * radius.
     */
    private float updateFence(int pRadius) {
        // Pixel radius of the metre radius around the fence centre at the current zoom.
        int radius = MapUtil.metersToEquatorPixels(mMap, mCurrentPt, pRadius);
        // Skips the redraw when the fence is already placed and both radii match, which is the
        // usual case on draw frames while nothing changes.
        if (mFenceView.mCx > 0 && mFenceView.radiusText == pRadius && mFenceView.radius == radius)
            return radius;
        Point vPoint = mMap.getProjection().toScreenLocation(mMap.getMapStatus().target);
        // The fence centre is set only once, from the screen position of the map target;
        // afterwards the map moves under the circle instead of the circle moving.
        if (mFenceView.mCx == 0 && mFenceView.mCy == 0) {
            mFenceView.mCx = vPoint.x;
            mFenceView.mCy = vPoint.y;
            mFenceView.setXY();
        }
        mFenceView.radiusText = pRadius;
        mFenceView.radius = radius;
        // postInvalidate queues a redraw and may be called from outside the UI thread.
        mFenceView.postInvalidate();
        return mFenceView.radius;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.text_fence_new_add);
        getNavigation().getRightButton().setText(R.string.text_to_next);
    }

    @Override
    @OnClick({R.id.nav_back_btn, R.id.nav_right_btn, R.id.plus, R.id.minus, R.id.location_search, R.id.search_ll, R.id.search_btn, R.id.search_result})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn:
                finish();
                break;
            case R.id.nav_right_btn:
                // A centre must exist and the radius must be in range before moving to the next
                // screen.
                if (mCurrentPt == null || getFanceRadius() < MIN || getFanceRadius() > MAX) {
                    showToast(R.string.safety_fence_fail);
                    return;
                }
                Bundle vBundle = new Bundle();
                vBundle.putDouble("lat", mCurrentPt.latitude);
                vBundle.putDouble("lng", mCurrentPt.longitude);
                vBundle.putInt("radius", getFanceRadius());
                // Request code 1 is matched in onActivityResult, so this screen closes once the
                // fence is saved.
                startActivity(EditFenceInformation.class, vBundle, 1);
                break;
            case R.id.minus:
                int vRadius = getFanceRadius() - UNIT;
                if (vRadius < MIN) {
                    vRadius = MIN;
                }
                setFenceRadius(vRadius);
                break;
            case R.id.plus:
                vRadius = getFanceRadius() + UNIT;
                if (vRadius > MAX) {
                    vRadius = MAX;
                }
                setFenceRadius(vRadius);
                break;
            case R.id.location_search:
                // Shows the search field in place of the search bar, clears it and opens the
                // keyboard.
                mSearchLL.setVisibility(View.VISIBLE);
                mSearchBar.setVisibility(View.INVISIBLE);
                mSearchEt.requestFocus();
                mSearchEt.setText("");
                Functions.toggleSoftIMM(this, mSearchEt);
                break;
            case R.id.search_ll:
                mSearchLL.setVisibility(View.GONE);
                mSearchBar.setVisibility(View.VISIBLE);
                Functions.closeIMM(this, mSearchEt);
                break;
            case R.id.search_btn:
                if (!CheckForm.getInstance().isEmpty(mSearchEt)) {
                    searchKeyword();
                }
                break;
            case R.id.search_result:
                closeDailog();
                break;
            default:
                break;
        }
    }

    private void searchKeyword() {
        showProgressDialog(R.string.safety_searching);
        SearchService.getInstance().searchLocation(mSearchEt.getText().toString(), this);
    }

    @Override
    public void onSearchResult(final List<Location> pLocations) {
        // The result is handled on the UI thread through mHandler, since it touches views.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
                if (pLocations == null || pLocations.size() == 0) {
                    showToast(R.string.safety_search_empty);
                    return;
                }
                mSearchTitle.setText(getString(R.string.safety_search_title, mSearchEt.getText().toString(), pLocations.size()));
                mSearchLL.setVisibility(View.GONE);
                mSearchBar.setVisibility(View.VISIBLE);
                Functions.closeIMM(AddNewFenceActivity.this, mSearchEt);
                // The adapter and its click listener are set up once, on the first non-empty
                // result; later results only replace the data.
                if (mAdapter == null) {
                    mAdapter = new SearchResultAdapter(AddNewFenceActivity.this, getImageLoaderHelper());
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a result moves the centre there and resets the radius to
                            // MIN, just as the location reply does.
                            Location vLocation = (Location) parent.getItemAtPosition(position);
                            mCurrentPt = vLocation.latLng;
                            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCurrentPt));
                            setFenceRadius(MIN);
                            closeDailog();
                        }
                    });
                }
                try {
                    mAdapter.setData(pLocations);
                    mAdapter.notifyDataSetChanged();
                    showDailog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDailog() {
        mSearchResult.setVisibility(View.VISIBLE);
        // Only the first child is animated; the container becomes visible at once.
        mSearchResult.getChildAt(0).startAnimation(mAnimationIn);
    }

    private void closeDailog() {
        mSearchResult.getChildAt(0).startAnimation(mAnimationout);
    }

    @Override
    public void onMapLoaded() {
        // Covers the case where the location arrived before the map could project it, so the first
        // fence is drawn here.
        if (mMap.getProjection() == null || mCurrentPt == null || isFinishing())
            return;
        zoom(updateFence(getFanceRadius()));
    }

    @Override
    public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {
        // Frames are ignored until updateFence has placed the fence. After that, the centre is the
        // point under the fixed circle, which is the map target.
        if (0 == mFenceView.mCx) return;
        mCurrentPt = mMap.getMapStatus().target;
        if (mMap.getProjection() == null || mCurrentPt == null) return;
        updateFence(getFanceRadius());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the search field or the result overlay. It returns without calling
            // super, so the activity stays open.
            if (mSearchLL.getVisibility() == View.VISIBLE || mSearchResult.getVisibility() == View.VISIBLE) {
                mSearchLL.setVisibility(View.GONE);
                mSearchBar.setVisibility(View.VISIBLE);
                closeDailog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from EditFenceInformation means the fence was saved, and it is passed on to
        // this screen's caller.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause, resume and destroy calls forwarded to it.
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        vHandler = null;
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
