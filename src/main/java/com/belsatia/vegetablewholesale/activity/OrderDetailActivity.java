/*
 * Shows one order's details, meaning header fields such as number, status, contact, dates and
 * totals, plus a list of its products. The order id comes from the launching intent's "orderId"
 * extra and is sent with the common parameters, user id and token to the order details endpoint. A
 * pull-to-refresh repeats the same request. The response callback writes every header view,
 * colours the status, and replaces the contents of listBean, which backs the product adapter.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.OrderDetailsBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;

public class OrderDetailActivity extends BaseTitleActivity {
    /**
     * Sent as order_id; initView overwrites it with the intent extra, which is null when the extra
     * is absent.
     */
    String strOrderId = "";

    private TextView tvNo;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvPayDate;
    private TextView tvExpiry;
    private TextView tvTotal, payTotal;
    private RecyclerView recyclerView;
    private CommonAdapter<OrderDetailsBean.ProductDataBean> mAdapter;
    /**
     * Backing list of the product adapter, refilled in place by each successful reply.
     */
    private ArrayList<OrderDetailsBean.ProductDataBean> listBean = new ArrayList<OrderDetailsBean.ProductDataBean>();

    /**
     * Pull-to-refresh container; it gets a refresh listener but no load-more listener.
     */
    SmartRefreshLayout smartLayoutRootFastLib;

    @Override
    public void setTitleBar(TitleBarView tb) {
        tb.setTitleMainText("訂單詳情");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        tvNo = findViewById(R.id.tv_no);
        tvStatus = findViewById(R.id.tv_status);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvPayDate = findViewById(R.id.tv_pay_date);
        tvExpiry = findViewById(R.id.tv_expiry);
        recyclerView = findViewById(R.id.rv_contentFastLib);
        tvTotal = findViewById(R.id.tv_total);
        payTotal = findViewById(R.id.pay_total);

        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // Read before getData so that the first request carries the id.
        strOrderId = (String) getIntent().getSerializableExtra("orderId");

        getData();

        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads the same order, and finishRefresh is called right away rather
                // than when the reply arrives.
                getData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<OrderDetailsBean.ProductDataBean>(mContext, R.layout.item_order_details, listBean) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderDetailsBean.ProductDataBean item, int position) {
                viewHolder.setText(R.id.tv_name, item.getProduct_name());
                viewHolder.setText(R.id.tv_price, item.getPrice());
                // The quantity is shown with a leading x, so a quantity of 3 displays as "x3".
                viewHolder.setText(R.id.tv_num, "x" + item.getQuantity());
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        showLoading();

        Map<String,String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETORDERDETAILS_K);
        ViseHttp.POST(Urls.GETORDERDETAILS)
                .addParams(params)
                .addParam("customer_id",UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token",UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("order_id",strOrderId)
                .request(new ACallback<BaseTResp<OrderDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseTResp<OrderDetailsBean> data) {
                        // Only status 1 with a non-null body updates the screen; otherwise the
                        // previous values stay and only the loading view is hidden.
                        if (data.status==1){
                            if (data.data!=null){
                                tvNo.setText(data.data.getOrder_number());
                                tvStatus.setText(data.data.getStatus_name());
                                tvName.setText(data.data.getName());
                                tvPhone.setText(data.data.getTelephone());
                                tvAddress.setText(data.data.getAddress());
                                tvPayDate.setText(data.data.getDate_payment());
                                tvExpiry.setText(data.data.getDate_delivery());
                                // tvTotal takes the products total and payTotal the overall total,
                                // two separate fields of the reply.
                                tvTotal.setText(data.data.getProduct_total());
                                payTotal.setText(data.data.getTotal());

                                // The status text turns red only when the status name is exactly
                                // "未支付", the same label as the first tab in the order list; every
                                // other status uses the primary colour.
                                if (data.data.getStatus_name().equals("未支付")){
                                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                                }else {
                                    tvStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
                                }

                                // Clearing first makes a refresh replace the products instead of
                                // appending a second copy.
                                listBean.clear();
                                listBean.addAll(data.data.getProduct_data());
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On failure the header views and product list keep whatever they last
                        // showed.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detail;
    }
}
