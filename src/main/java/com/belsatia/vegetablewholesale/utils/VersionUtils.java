/*
 * Checks the server for a newer app version. mainCheckVersion posts a request and, on status 1
 * with data, passes the response to checkVersion, which compares the server's first version_code
 * with the installed versionCode. If the server's code is newer, a dialog opens whose confirm
 * button opens the store listing through goToGooglePlay and then runs the caller's callback; from
 * mainCheckVersion, that callback finishes the activity. A manual check that finds nothing newer
 * shows a toast instead.
 */
package com.belsatia.vegetablewholesale.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.CallBack;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.VersionBean;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.Map;

import tech.com.commoncore.utils.ToastUtil;

public class VersionUtils {

    /**
     * The current update dialog, cleared when it is dismissed.
     */
    private static UIAlertDialog updateDialog;

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;
            return versionName;
        } catch (Exception e) {
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            // The integer compared against the server's code; 0 if the lookup fails.
            return context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void checkVersion(Context context, VersionBean versionInfo, boolean isManual, CallBack callBack) {
        int newVersionCode = 0;
        try {
            // Missing data or a parse failure leaves 0; for example, server "12" gives 12, while
            // "abc" gives 0, so no newer version is found.
            newVersionCode = Integer.valueOf(versionInfo.getData().get(0).getVersion_code());
        } catch (Exception e) {
        }
        // For example, server 12 against installed 10 opens the dialog; 10 against 10 does not,
        // and shows the toast only on a manual check.
        if (newVersionCode > getVersionCode(context)) {
            showUpdateDialog(context ,callBack );
        } else {
            if (isManual)
                ToastUtil.show(R.string.version_new_version);
        }
    }


    private static void showUpdateDialog(Context mContext, CallBack callBack) {
        // Built afresh for each check, so the dialog and its callback belong to the caller's
        // activity, not to an earlier one.
        updateDialog = null;
        if (null == updateDialog) {
            updateDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("跳轉到GooglePlay更新APP")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToGooglePlay(mContext);
                            // The callback runs after the store intent has been started.
                            callBack.onSuccess();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            updateDialog.setDimAmount(0.6f);
            // Clearing the field on dismiss drops the reference to the dialog and, through it, to
            // its context.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDialog = null;
                }
            });
        }
        updateDialog.show();
    }

    public static void goToGooglePlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the Play Store app with a market URI when it is installed; otherwise opens the web
        // listing in whichever app handles the https link.
        if (isPackageInstalled(context, "com.android.vending")) {
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } else {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(myIntent);
        }
    }

    //检查包存不存在
    private static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is absent, which turns into
        // false here.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void mainCheckVersion(Activity mContext){
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.VERSION_K);
        ViseHttp.POST(Urls.VERSION)
                .addParams(params)
                .request(new ACallback<VersionBean>() {

                    @Override
                    public void onSuccess(VersionBean data) {
                        // Only status 1 with non-null data is checked; all other responses and
                        // network failures are ignored.
                        if (data.getStatus() == 1) {
                            if (data.getData() != null) {
                                // An automatic check: isManual is false, so no toast appears when
                                // the app is already current.
                                VersionUtils.checkVersion(mContext,
                                        data, false, new CallBack() {
                                            @Override
                                            public void onSuccess() {
                                                mContext.finish();
                                            }

                                            @Override
                                            public void onFailure(String errorCode, String errorMessage) {

                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
    }

}
