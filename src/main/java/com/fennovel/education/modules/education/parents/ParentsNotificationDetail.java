/*
 * Shows one notification to a parent. The overlay and loading view appear while the detail is
 * requested with the readNotice action and the id from the notifiid extra. The handler then writes
 * title, publisher and HTML-rendered content and hides the overlay. A failure logs the status and
 * throwable, switches to the error view and toasts the message; retry resends the same request
 * through the same handler.
 */
package com.fennovel.education.modules.education.parents;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.LogUtil;
import com.fennovel.education.entitys.NotifiDetailModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.education_notification_detail)
public class ParentsNotificationDetail extends BaseActivity implements View.OnClickListener, LoadingView.onNetworkRetryListener {
    /**
     * Kept so a retry can send the same id.
     */
    private String mNotifiID;

    @ViewInject(R.id.pet_fl)
    private FrameLayout mLoadFl;

    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;

    @ViewInject(R.id.notification_titles_name)
    private TextView mTitle;

    @ViewInject(R.id.notification_types)
    private TextView mTypes;

    @ViewInject(R.id.notification_sender)
    private TextView mSend;

    @ViewInject(R.id.tv_content)
    private TextView mContent;

    @ViewInject(R.id.tv_notidetail_signature)
    private TextView mSignature;

    @ViewInject(R.id.parent_signature)
    private Button mBtSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotifiID = getIntent().getStringExtra("notifiid");

        mLoadFl.setVisibility(View.VISIBLE);
        mLoadingView.showLoadingView();
        mLoadingView.setNetworkRetryListener(this);

        // The handler field exists by now because field initializers run before onCreate.
        RequestApi.Education.PatriarchGetNotifiDetail(this,"readNotice",mNotifiID,MyObjectHttpResponseHandler);

    }


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.title_notification_detail);
    }


    private ObjectHttpResponseHandler<PackageModel<NotifiDetailModel>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<NotifiDetailModel>>() {
        @Override
        public void onSuccess(PackageModel<NotifiDetailModel> vPackageModel) {
            // String.valueOf makes this log line print null instead of throwing when data is
            // absent.
            LogUtil.i("lun", "++++++++++ size ++++++++++: " + String.valueOf(vPackageModel.data));
            mTitle.setText(vPackageModel.data.title);
            mSend.setText(vPackageModel.data.publisherName);
            // Html.fromHtml turns the content's HTML markup into styled text, so tags are rendered
            // rather than shown as text.
            mContent.setText(Html.fromHtml(vPackageModel.data.content));
            // Hiding the overlay frame reveals the filled views.
            mLoadFl.setVisibility(View.GONE);
        }

        // A failure is logged and shown with the error view, whose retry sends the request again.
        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            LogUtil.i("lun", "++++++++++ statusCode ++++++++++: " + statusCode);
            // The null check keeps this log line from throwing when the failure carries no
            // throwable.
            LogUtil.i("lun", "++++++++++ throwable ++++++++++: " + (throwable == null ? null : throwable.getMessage()));
            mLoadingView.showNetworkError();
            showToast(rsp);
        }

    };

    @Override
    public void onNetworkRetryEvent() {
        RequestApi.Education.PatriarchGetNotifiDetail(this,"readNotice",mNotifiID,MyObjectHttpResponseHandler);
    }

    @Override
    public void onClick(View v) {
        // Only the navigation back id is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.nav_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
