/*
 * Shows the current user's saved delivery addresses and lets them add one, edit one or mark one as
 * default. getData posts the address-list request and replaces listBean, which the CommonAdapter
 * renders; it runs on every onResume and on pull-to-refresh, so returning from AddAddressActivity
 * shows the latest list. The edit and add buttons open AddAddressActivity with type "0" plus the
 * address fields, or with type "1" alone. Tapping an address's default icon posts the default
 * change, sends a SendEvent on the bus and reloads the list.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.AddressBean;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

public class AddressActivity extends BaseTitleActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter; getData changes it in place and notifies the adapter, so
     * it is never reassigned.
     */
    private ArrayList<AddressBean> listBean = new ArrayList<>();
    private CommonAdapter<AddressBean> mAdapter;
    private TextView tvAddAddress;

    SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Empty-state label, shown only when a successful load returns zero addresses.
     */
    TextView mTvNoData;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("收貨地址");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_contentFastLib);
        tvAddAddress = findViewById(R.id.tv_add_address);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        mTvNoData = mContentView.findViewById(R.id.tv_no_data);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // getData runs asynchronously, so the refresh header is closed at once while getData's own
        // loading indicator runs until the request finishes.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                smartLayoutRootFastLib.finishRefresh();

            }
        });

        LinearLayoutManager liManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(liManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<AddressBean>(mContext, R.layout.item_address, listBean) {
            @Override
            protected void convert(ViewHolder holder, AddressBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_phone, bean.getTelephone());
                // Zone name and street address are joined with no separator, e.g. zone "A" and
                // address "B 1" give "AB 1".
                holder.setText(R.id.tv_address, bean.getZone_name() + bean.getAddress());

                // A getDefaultX value of 1 marks the default address and shows the nomal_tietu
                // icon; any other value shows nomal.
                if (bean.getDefaultX() == 1) {
                    holder.setImageResource(R.id.img_btn, R.mipmap.nomal_tietu);
                } else {
                    holder.setImageResource(R.id.img_btn, R.mipmap.nomal);
                }

                holder.setOnClickListener(R.id.tv_editor, new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Passes every value that AddAddressActivity reads in edit mode; type "0"
                        // is what makes it fill the form and use the edit request.
                        Intent intent = new Intent(mContext, AddAddressActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("phone", bean.getTelephone());
                        intent.putExtra("zone", bean.getZone_name());
                        intent.putExtra("zone_id", bean.getZone_id());
                        intent.putExtra("address", bean.getAddress());
                        intent.putExtra("address_id", bean.getAddress_id());
                        intent.putExtra("default", bean.getDefaultX() + "");
                        startActivity(intent);
                    }
                });

                // Sets this address as the default on the server; the icons change only after the
                // reload that setDefaultAddress starts on success.
                holder.setOnClickListener(R.id.img_btn, new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        setDefaultAddress(bean.getAddress_id());
                    }
                });
            }
        };

        //添加到RecycleView里面
        recyclerView.setAdapter(mAdapter);
        tvAddAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                // type "1" opens the empty add form, so no other extras are needed.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the default change for one address with the user's customer_id and token. On status 1
     * it posts SendEvent("0") on the bus, then reloads so each row's icon reflects the new
     * default. Unlike getData it shows no loading indicator, and any non-1 status shows the
     * generic failure dialog rather than the server message.
     */
    private void setDefaultAddress(String address_id) {
        //设为默认地址
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITDEFAULTADDRESS_K);
        ViseHttp.POST(Urls.EDITDEFAULTADDRESS)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("address_id", address_id)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean baseTResp) {
                        if (baseTResp.getStatus() == 1) {//刷新
                            BusManager.getBus().post(new SendEvent("0"));
                            getData();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mTvNoData.setVisibility(View.GONE);
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Replaces listBean only when status is 1 and data is non-null, then sets the empty label from
     * the new size, e.g. an empty array shows it and three addresses hide it. Any other status
     * leaves the previous list and label as they were; a network failure hides the label and shows
     * the generic failure dialog.
     */
    private void getData() {
        showLoading();
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETADDRESSLIST_K);
        ViseHttp.POST(Urls.GETADDRESSLIST)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<BaseTResp<ArrayList<AddressBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<AddressBean>> baseTResp) {
                        if (baseTResp.status == 1 && baseTResp.data != null) {//刷新
                            listBean.clear();
                            listBean.addAll(baseTResp.data);
                            mAdapter.notifyDataSetChanged();
                            if (baseTResp.data.size() > 0) {
                                mTvNoData.setVisibility(View.GONE);
                            } else {
                                mTvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mTvNoData.setVisibility(View.GONE);
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }

    /**
     * Reloading here and not only at creation is what picks up adds, edits and deletes made in
     * AddAddressActivity once it finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
