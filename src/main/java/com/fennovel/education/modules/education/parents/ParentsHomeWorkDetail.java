/*
 * Shows one homework item to a parent. The loading overlay covers the screen while the detail is
 * fetched by its work id. The response handler then fills subject, date, title and content and
 * hides the overlay. The same handler instance serves the first request and each retry from the
 * loading view's error state. The signature button gets its listener only once a detail has
 * arrived.
 */
package com.fennovel.education.modules.education.parents;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.entitys.HomeWorkDetailModel;
import com.fennovel.education.entitys.PackageModel;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.protocol.ObjectHttpResponseHandler;
import com.fennovel.education.protocol.RequestApi;
import com.fennovel.education.views.LoadingView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.education_parents_homework_detail)
public class ParentsHomeWorkDetail extends BaseActivity implements View.OnClickListener, LoadingView.onNetworkRetryListener {
    /**
     * Work id from the launching intent's workid extra, kept so a retry can resend the same
     * request.
     */
    private String mWorkID;

    @ViewInject(R.id.pet_fl)
    private FrameLayout mLoadFl;

    @ViewInject(R.id.pet_loadingview)
    private LoadingView mLoadingView;

    @ViewInject(R.id.tv_homework_detail_name_content)
    private TextView mContent;

    @ViewInject(R.id.item_date)
    private TextView mTime;

    @ViewInject(R.id.item_subject)
    private TextView mSubject;

    @ViewInject(R.id.homework_detail_name_title)
    private TextView mTitle;

    @ViewInject(R.id.tv_homework_detail_name_signature)
    private TextView mSignature;

    @ViewInject(R.id.parent_signature)
    private Button mBtSignature;

    /**
     * Last loaded detail; set only on success.
     */
    private HomeWorkDetailModel mHomeWorkDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadFl.setVisibility(View.VISIBLE);
        mWorkID = getIntent().getStringExtra("workid");
        mLoadingView.showLoadingView();
        mLoadingView.setNetworkRetryListener(this);
        // The handler field already exists here because field initializers run before onCreate.
        RequestApi.Education.PatriarchGetHomeWorkDetail(this,"homeworkDetails",""+mWorkID,MyObjectHttpResponseHandler);
    }


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.title_homework_detail);
    }

    private ObjectHttpResponseHandler<PackageModel<HomeWorkDetailModel>> MyObjectHttpResponseHandler = new ObjectHttpResponseHandler<PackageModel<HomeWorkDetailModel>>() {

        @Override
        public void onSuccess(PackageModel<HomeWorkDetailModel> vPackageModel) {
            mHomeWorkDetailModel = vPackageModel.data;

            mSubject.setText(mHomeWorkDetailModel.subjectName);
            mTime.setText(mHomeWorkDetailModel.creationDate);
            mTitle.setText(mHomeWorkDetailModel.title);
            mContent.setText(mHomeWorkDetailModel.content);

            // Fills the signature text and turns off clicks, so a second tap changes nothing.
            mBtSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignature.setText("MyName");
                    mBtSignature.setClickable(false);

                }
            });

            // Both the overlay and the loading view are hidden so the filled content shows.
            mLoadFl.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);

        }

        @Override
        public void onFailure(int statusCode, String rsp, Throwable throwable) {
            // The error view's retry sends the request again.
            mLoadingView.showNetworkError();
            showToast(rsp);
        }
    };

    @Override
    public void onNetworkRetryEvent() {
        RequestApi.Education.PatriarchGetHomeWorkDetail(this,"homeworkDetails",""+mWorkID,MyObjectHttpResponseHandler);
    }



    @Override
    public void onClick(View v) {
        // Only the navigation back id is handled, and it closes the screen; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.nav_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
