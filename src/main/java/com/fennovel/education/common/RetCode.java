/*
 * Returns the string resource named "ret_code_" plus the code, e.g. ret_code_200 for 200. If no
 * such resource exists, getString throws NotFoundException, which is caught, and "" is returned.
 */
package com.fennovel.education.common;

import android.content.Context;
import android.content.res.Resources;

public class RetCode {
    public static String getCodeMsg(Context ctx, int code){
        String msg = "";
        try {
            int id = ctx.getResources().getIdentifier("ret_code_" + code,  "string",  ctx.getPackageName());
            msg = ctx.getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
