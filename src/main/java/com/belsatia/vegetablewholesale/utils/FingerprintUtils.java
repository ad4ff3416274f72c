/*
 * Opens a FingerprintDialog wired to the given callback on Android 6.0 (API 23) or newer; older
 * versions only show a not-supported toast, and the callback is never passed on.
 */
package com.belsatia.vegetablewholesale.utils;

import android.content.Context;
import android.os.Build;

import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.widget.FingerprintDialog;

import tech.com.commoncore.utils.ToastUtil;

public class FingerprintUtils {
    public static void showFingerprintDialog(Context context, FingerprintDialog.SuccessCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtil.show(context.getString(R.string.fingerprint_un_support));
        } else {
            FingerprintDialog dialog = new FingerprintDialog(context, callBack);
            dialog.show();
        }
    }
}
