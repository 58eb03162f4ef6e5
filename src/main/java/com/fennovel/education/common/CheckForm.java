package com.fennovel.education.common;

import android.widget.EditText;

/**
 * 表单校验
 */
public class CheckForm {

    private static CheckForm mInstance;

    private CheckForm() {
    }

    public static synchronized CheckForm getInstance() {
        if (mInstance == null) {
            mInstance = new CheckForm();
        }
        return mInstance;
    }

    /**
     * True when the trimmed text is empty. The field's hint is then toasted, the only feedback its
     * callers give.
     */
    public boolean isEmpty(EditText pEt) {
        if (pEt.getText().toString().trim().length() > 0) {
            return false;
        }
        ToastUtil.showToast(pEt.getContext(), String.valueOf(pEt.getHint()));
        return true;
    }

    /**
     * 手机号: 11 digits starting with 1[3-9]. Shows nothing; the caller toasts.
     */
    public boolean isMobileNo(EditText pEt) {
        return pEt.getText().toString().trim().matches("^1[3-9]\\d{9}$");
    }
}
