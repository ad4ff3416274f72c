/*
 * Shows a contact telephone number and WhatsApp value fetched from the server. initView sets up
 * the pull-to-refresh layout and calls getData once, and every refresh calls it again. getData
 * posts to Urls.CONTACT with only the common params and fills the two text views when the status
 * is 1. Other statuses leave the views unchanged without a message, and a network failure shows a
 * generic error dialog.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.ContactBean;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;

/**
 *
 * 我的聯絡我們
 */
public class ContactUsMineActivity extends BaseTitleActivity {

    SmartRefreshLayout mRefreshLayout;
    private TextView tvPhone;
    private TextView tvWhatsApp;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("聯絡我們");
    }

    @Override
    public void initView(Bundle bundle) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        tvPhone = findViewById(R.id.tv_phone);
        tvWhatsApp = findViewById(R.id.tv_whatsApp);

        // A MaterialHeader with the bezier wave is the pull-down indicator.
        mRefreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        getData();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
                // finishRefresh runs right after the request starts, so the pull indicator closes
                // before the response arrives; the loading indicator from getData covers the wait.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void getData()  {
        showLoading();
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.CONTACT_K);

        PostRequest postRequest = ViseHttp.POST(Urls.CONTACT)
                .addParams(params);

        postRequest.request(new ACallback<ContactBean>() {
            @Override
            public void onSuccess(ContactBean bean) {
                // Only status 1 updates the views; otherwise the old text stays and just the
                // loading indicator is hidden.
                if (bean.getStatus() == 1) {
                    tvPhone.setText(bean.getTelephone());
                    tvWhatsApp.setText(bean.getWhatsapp());
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
                // The failure details are not shown; the user sees the comment_resp_fail string.
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_contact_us_mine;
    }
}
