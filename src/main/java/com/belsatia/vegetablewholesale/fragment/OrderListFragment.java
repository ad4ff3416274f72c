/*
 * Lists one customer's orders for a given status string in a vertically scrolling RecyclerView and
 * opens an order's detail screen on tap. newInstance stores the status in the arguments, and
 * initView reads it back and starts the first request. initView then builds an adapter over the
 * shared listBean. getData posts the customer id, token and status, and on success refills
 * listBean in place before notifying the adapter. Pull-to-refresh shows a loading view and repeats
 * the request; either callback then hides the loading view.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.activity.OrderDetailActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.OrderListBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseFragment;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.StatusBarFontUtil;

/**
 * Order list page for a single status, built through newInstance so its arguments always hold that
 * status.
 */
public class OrderListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    SmartRefreshLayout smartLayoutRootFastLib;
    private CommonAdapter<OrderListBean> mAdapter;
    /**
     * The adapter is given this same list instance, and getData clears and refills it rather than
     * replacing it.
     */
    private ArrayList<OrderListBean> listBean = new ArrayList<>();
    TextView mTvNoData;
    /**
     * Starts as "1" and is overwritten from the arguments in initView before the first request.
     */
    String status = "1";

    /**
     * Puts the status under the "status" key, which is the key initView reads back.
     */
    public static OrderListFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarFontUtil.setLightStatusBarColor(mContext);
        recyclerView = mContentView.findViewById(R.id.rv_contentFastLib);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        mTvNoData = mContentView.findViewById(R.id.tv_no_data);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // Reads the status from getArguments(), which must be set, so the fragment is expected to
        // be created through newInstance.
        status = (String) getArguments().get("status");
        getData();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh shows the loading view, sends the request and closes the header at
                // once; hideLoading is left to whichever request callback runs.
                showLoading("");
                getData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<OrderListBean>(mContext, R.layout.item_order, listBean) {
            @Override
            protected void convert(ViewHolder holder, final OrderListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_create, bean.getDate_added());
                holder.setText(R.id.tv_no, bean.getOrder_number());
                holder.setText(R.id.tv_status, bean.getStatus_name());
                holder.setText(R.id.tv_phone, bean.getTelephone());
                holder.setText(R.id.tv_address, bean.getAddress());
                holder.setText(R.id.tv_pay_date, bean.getDate_payment());
                holder.setText(R.id.tv_expiry, bean.getDate_delivery());
                holder.setText(R.id.tv_total, bean.getTotal());
                // The status text turns red when the status name equals the literal unpaid label,
                // and colorPrimary otherwise. Both branches set a colour because recycled holders
                // keep the colour from their last bind.
                if(bean.getStatus_name().equals("未支付")){
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.red));
                }else{
                    holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.colorPrimary));
                }

                // The bean is final so each row's listener keeps its own order. A tap passes that
                // order's id to OrderDetailActivity as "orderId".
                holder.setOnClickListener(R.id.ll_order_details, new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("orderId", bean.getOrder_id());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        // The common parameters come from the GETORDERLIST_K key; customer_id, token and the
        // page's status are added to them.
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETORDERLIST_K);

        ViseHttp.POST(Urls.GETORDERLIST).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("status", status)
                .request(new ACallback<BaseTResp<ArrayList<OrderListBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<OrderListBean>> data) {
                        // The list is replaced only when status is 1 and data is non-null. The
                        // empty label then follows the count: 0 orders shows it, and 3 orders
                        // hides it. Any other reply shows data.msg and keeps the current rows.
                        if (data.status == 1 && data.data != null) {
                            listBean.clear();
                            listBean.addAll(data.data);
                            mAdapter.notifyDataSetChanged();
                            if (data.data.size() > 0) {
                                mTvNoData.setVisibility(View.GONE);
                            } else {
                                mTvNoData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.msg);
                        }
                        // Called on both the success and the error-message paths, so a loading
                        // view opened by a refresh is always closed.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a transport failure the empty label is hidden, the earlier rows stay,
                        // and a generic failure dialog is shown.
                        mTvNoData.setVisibility(View.GONE);
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }
}
