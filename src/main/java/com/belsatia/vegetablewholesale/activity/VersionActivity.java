/*
 * Shows the installed version name next to the latest release's number and notes from the Android
 * version endpoint. initView calls checkVersion once on open and again on each tap of ll_version.
 * If the reply has status 1 and a non-null data list, its first entry fills tv_data and
 * tv_version_no. The whole reply is then handed to VersionUtils.checkVersion, whose success
 * callback closes this screen.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.CallBack;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.belsatia.vegetablewholesale.entity.VersionBean;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.utils.VersionUtils;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

public class VersionActivity extends BaseTitleActivity {
    private ImageView logo;
    private TextView versionName;
    private TextView tv_data;
    private TextView tv_version_no;
    LinearLayout ll_version;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("版本信息");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ll_version = findViewById(R.id.ll_version);
        logo = findViewById(R.id.logo);
        versionName = findViewById(R.id.version_name);
        tv_data = findViewById(R.id.tv_data);
        tv_version_no = findViewById(R.id.tv_version_no);
        // checkVersion only starts the request, so showVersionName fills in the local version
        // right away without waiting for the reply.
        checkVersion();
        showVersionName();

        ll_version.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkVersion();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_version_info;
    }


    private void showVersionName() {
        logo.setPadding(3, 3, 5, 5);
        // String.format puts one argument, the app's version name read through VersionUtils, into
        // the setting_v resource string.
        versionName.setText(String.format(getString(R.string.setting_v), VersionUtils.getVersionName(mContext)));
    }

    private void checkVersion() {
        showLoading();
        Map<String, String> map = RequestParamsUtils.getCommonParams(RequestParamsUtils.VERSION_K);
        ViseHttp.POST(Urls.VERSION)
                .addParams(map)
                .request(new ACallback<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean data) {
                        if (data.getStatus() == 1 && data.getData() != null) {
                            // Only index 0 of the data list is read, and that entry is the one
                            // shown as the latest release.
                            tv_data.setText(data.getData().get(0).getVersion_content());
                            tv_version_no.setText(data.getData().get(0).getVersion_no());
                            // The reply and the flag true are passed as they are. onSuccess
                            // finishes this activity, while onFailure is empty, so any failure
                            // VersionUtils reports leaves the screen open.
                            VersionUtils.checkVersion(mContext, data, true, new CallBack() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }

                                @Override
                                public void onFailure(String errCode, String errMsg) {

                                }
                            });
                        }
                        // Runs whether or not the status check passed, so the loading indicator
                        // always closes once a reply arrives.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });

    }
}
