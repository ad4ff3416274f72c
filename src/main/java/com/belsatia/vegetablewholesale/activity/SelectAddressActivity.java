/*
 * Shows the activity_select_address layout under the title 選擇收貨地址. initView does no setup, so the
 * list, adapter, refresh layout and no-data fields are declared here but never bound or filled by
 * this class.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.entity.AddressBean;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;

public class SelectAddressActivity extends BaseTitleActivity {
 TitleBarView titleBar;

    private RecyclerView recyclerView;

    private ArrayList<AddressBean> listBean = new ArrayList<>();
    private CommonAdapter<AddressBean> mAdapter;

    TextView mTvNoData;
    SmartRefreshLayout smartLayoutRootFastLib;
    @Override
    public int getContentLayout() {
        return R.layout.activity_select_address;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("選擇收貨地址");

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
