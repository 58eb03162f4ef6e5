package com.fennovel.education.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal progress dialog with a message. dismiss() may be called any number of times, also after
 * the dialog's activity is gone.
 */
public class WaitProgressDialog {

    private ProgressDialog mDialog;
    private Context mContext;

    public void show(Context pContext, String pMsg, boolean pCancelable) {
        if (pContext instanceof Activity && ((Activity) pContext).isFinishing()) {
            return;
        }
        mContext = pContext;
        mDialog = new ProgressDialog(pContext);
        mDialog.setMessage(pMsg);
        mDialog.setCancelable(pCancelable);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void dismiss() {
        // A destroyed activity has already removed the dialog's window.
        if (mDialog != null && mDialog.isShowing()
                && !(mContext instanceof Activity && ((Activity) mContext).isDestroyed())) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
