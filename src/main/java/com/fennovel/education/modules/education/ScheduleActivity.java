/*
 * Shows the student's schedule as a web page: the URL is SCHEDULE_URL followed by the student id
 * from GlobalData, loaded in a WebView with JavaScript enabled, while a progress dialog covers the
 * screen until loading reports full progress.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.education_schedule_activity)
public class ScheduleActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.wv_schedule)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog opened here is closed only by the progress callback below, once newProgress
        // reaches 100.
        showProgressDialog(getString(R.string.common_loading));
        mWebView.getSettings().setJavaScriptEnabled(true);
        LogUtil.i("lun", HttpRequest.SCHEDULE_URL + GlobalData.getmStudent().id);
        mWebView.loadUrl(HttpRequest.SCHEDULE_URL + GlobalData.getmStudent().id);
        // The page loads asynchronously, so progress updates reach this client even though it is
        // set after loadUrl.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    closeProgressDialog();
                }
            }
        });
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.item_text_schedule);
    }

    @OnClick({R.id.nav_back_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_btn: {
                finish();
                break;
            }
        }
    }
}
