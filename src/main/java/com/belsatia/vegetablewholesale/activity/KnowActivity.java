/*
 * Loads one article text from the server, shows it in a single text view, and reloads it on
 * pull-to-refresh. getData posts the common parameters for the article key. Status 1 shows the
 * returned content, any other status replaces it with a centred placeholder in larger text, and a
 * network failure shows a generic failure dialog.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;
import android.view.Gravity;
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
import com.belsatia.vegetablewholesale.entity.KnowBean;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;

public class KnowActivity extends BaseTitleActivity {

    private TextView tvContent;
    SmartRefreshLayout mRefreshLayout;
    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("了解落菜");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvContent = findViewById(R.id.tv_content);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // A Material-style header with a wave effect is drawn while the user pulls.
        MaterialHeader header = new MaterialHeader(this);
        header.setShowBezierWave(true);
        mRefreshLayout.setRefreshHeader(header);


        // Loads once when the screen opens, before any pull.
        getData();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header is closed right after the request starts, not when it
                // finishes; the loading indicator from getData covers the wait.
                getData();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void getData() {
        showLoading();
        Map<String, String> param = RequestParamsUtils.getCommonParams(RequestParamsUtils.ARTICLE_K);
        ViseHttp.POST(Urls.ARTICLE)
                .addParams(param)
                .request(new ACallback<KnowBean>() {
                    @Override
                    public void onSuccess(KnowBean data) {
                        if(data.getStatus() == 1) {
                            tvContent.setText(data.getContent());
                        }else {
                            // The placeholder also centres the text and sets its size to 25 scaled
                            // pixels.
                            tvContent.setText("暫無數據");
                            tvContent.setGravity(Gravity.CENTER);
                            tvContent.setTextSize(25);
                        }
                        // Hidden after the view is updated, on both branches of the status check.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_know;
    }
}
