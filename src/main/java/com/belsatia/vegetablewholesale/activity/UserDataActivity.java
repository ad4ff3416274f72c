/*
 * Loads the signed-in customer's name, email and phone from the account endpoint, shows them, and
 * passes them on to the edit screen. The base class drives setup through setTitleBar,
 * getContentLayout and initView. getData then runs on every onResume and on each pull-to-refresh.
 * The edit button reads the same three text views, so the extras it sends are whatever the last
 * successful fetch displayed, or the layout's initial text before one.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.belsatia.vegetablewholesale.entity.UserDataBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

public class UserDataActivity extends BaseTitleActivity {

    private TextView tvName;
    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvEditUserData;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("個人資料");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        tvName = findViewById(R.id.tv_name);
        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        tvEditUserData = findViewById(R.id.tv_edit_user_data);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs as soon as getData has started the request, so the pull
                // spinner closes at once. The wait for the reply is covered by the showLoading
                // call inside getData.
                getData();
                mRefreshLayout.finishRefresh();
            }
        });

        tvEditUserData.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, EditUserDataActivity.class);
                // Values are trimmed before they are sent, so surrounding spaces from the server
                // never reach the edit form. The keys name, email and phone are the ones the
                // receiving screen has to look up.
                intent.putExtra("name", tvName.getText().toString().trim());
                intent.putExtra("email", tvEmail.getText().toString().trim());
                intent.putExtra("phone", tvPhone.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_data;
    }

    private void getData() {
        showLoading();
        // The common params carry the account key, a millisecond timestamp and their SHA-1
        // signature. customer_id and token from the current user are added on top.
        Map<String, String> map = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETACCOUNT_K);
        ViseHttp.POST(Urls.GETACCOUNT)
                .addParams(map)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<BaseTResp<UserDataBean>>() {
                    @Override
                    public void onSuccess(BaseTResp<UserDataBean> data) {
                        // If status is not 1 or the body is null, the previous text stays and no
                        // message is shown. The error dialog comes only from onFail.
                        if (data.status == 1 && data.data != null) {
                            tvName.setText(data.data.getName());
                            tvEmail.setText(data.data.getEmail());
                            tvPhone.setText(data.data.getTelephone());
                        }
                        // hideLoading runs on both branches, so the indicator from showLoading
                        // never stays up after a reply.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means details saved on the edit screen appear when the user
        // returns here.
        getData();
    }
}
