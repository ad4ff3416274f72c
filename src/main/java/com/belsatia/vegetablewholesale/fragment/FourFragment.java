/*
 * Shows the logged-in user's shopping cart and lets the user change quantities, remove lines and
 * submit an order. getData fills the shared list that the adapter draws from, and getAddress fills
 * the delivery fields that submitOrder later reads back. add and sub update one row in place after
 * the server confirms, while del and submitOrder reload the whole cart. Every request carries the
 * current user's customer_id and token on top of the common params. Changes are broadcast as
 * SendEvent on the bus, and onEvent answers any SendEvent by reloading both the address and the
 * cart.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.activity.AddressActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.AddressBean;
import com.belsatia.vegetablewholesale.entity.CartBean;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.impl.FragmentListener;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.utils.DataUtils;
import tech.com.commoncore.utils.NetworkUtils;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.StatusBarFontUtil;
import tech.com.commoncore.utils.ToastUtil;

/**
 * Cart tab fragment. Its fields hold the views and the state shared by the request callbacks, so
 * every callback writes the same list, total and delivery TextViews.
 */
public class FourFragment extends BaseTitleFragment {


    SmartRefreshLayout smartLayoutRootFastLib;
    private RecyclerView rv;
    private TextView tvTotal;
    private TextView tvBtn;
    /**
     * Cart lines in the order the server returns them. The list is passed to mAdapter, and each
     * change below is followed by notifyDataSetChanged. add and sub use a row position as a direct
     * index into it.
     */
    private ArrayList<CartBean> list = new ArrayList<>();
    private CommonAdapter<CartBean> mAdapter;
    TextView tv_no_data;
    /**
     * Written only by the summing loop in getData, where it holds the quantity of the line being
     * added. After the loop it keeps the last line's quantity.
     */
    int num = 0;
    /**
     * Sum of quantity times getPrice_2 over all lines, rebuilt from zero in getData. add and sub
     * compute their own local sum for the label and leave this field unchanged.
     */
    float total = 0;
    private LinearLayout ll_toAddress;
    LinearLayout rl_not_net;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    /**
     * Set in onAttach from the host activity. getData reports the number of cart lines to it.
     */
    private FragmentListener mFragmentListener;
    /**
     * Kept as a field only so the built dialog can be shown; showCheckoutDialog replaces it on
     * each call.
     */
    UIAlertDialog checkoutDialog;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_four;
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("購物車");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarFontUtil.setLightStatusBarColor(mContext);

        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        rv = mContentView.findViewById(R.id.rv);
        tvTotal = mContentView.findViewById(R.id.tv_total);
        tvBtn = mContentView.findViewById(R.id.tv_btn);
        tv_no_data = mContentView.findViewById(R.id.tv_no_data);
        ll_toAddress = mContentView.findViewById(R.id.ll_toAddress);
        rl_not_net = mContentView.findViewById(R.id.rl_not_net);
        tvName = mContentView.findViewById(R.id.tv_name);
        tvPhone = mContentView.findViewById(R.id.tv_phone);
        tvAddress = mContentView.findViewById(R.id.tv_address);

        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        // Both loads run before the adapter is created below. getData therefore checks mAdapter
        // for null in its offline branch.
        getData();
        getAddress();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called right away, without waiting for the requests. The
                // loading indicator is cleared later by their callbacks through hideLoading, so it
                // is shown only when logged in, when the requests are sent.
                if (UserGlobal.getUserImp().isLogin()) {
                    showLoading("");
                }
                getData();
                getAddress();
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        // Binds one CartBean per row. The click handlers capture the bean and the position at bind
        // time and pass them on to sub, add or showDeleteDialog.
        mAdapter = new CommonAdapter<CartBean>(mContext, R.layout.item_cart, list) {
            @Override
            protected void convert(ViewHolder holder, CartBean bean, final int position) {
                // The unit name, when present, is appended in parentheses, so name "X" with unit
                // "kg" shows as "X(kg)".
                if (TextUtils.isEmpty(bean.getUnits_name())) {
                    holder.setText(R.id.tv_name, bean.getName());
                } else {
                    holder.setText(R.id.tv_name, bean.getName() + "(" + bean.getUnits_name() + ")");
                }

                // The row shows the getPrice string. Totals are computed from getPrice_2 instead.
                holder.setText(R.id.tv_price, bean.getPrice());
                holder.setText(R.id.tv_num, bean.getQuantity());

                holder.setOnClickListener(R.id.img_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new absolute quantity is computed here and sent to the server. For
                        // example, 3 becomes 2. A quantity of 1 would become 0, so it is refused
                        // with a toast and no request is sent. The quantity string must parse as a
                        // decimal integer.
                        int i = Integer.valueOf(bean.getQuantity()) - 1;
                        if (i == 0) {
                            ToastUtil.show("最少購買一件商品");
                        } else {
                            sub(bean.getProduct_id(), i, position);
                        }
                    }
                });

                holder.setOnClickListener(R.id.img_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No upper bound is applied here: quantity 3 sends 4.
                        int i = Integer.valueOf(bean.getQuantity()) + 1;
                        add(bean.getProduct_id(), i, position);
                    }
                });

                holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal happens only after the user confirms in the dialog.
                        showDeleteDialog(bean.getProduct_id());

                    }
                });

            }
        };

        rv.setAdapter(mAdapter);

        ll_toAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // When offline, tapping does nothing and gives the user no message.
                if (!NetworkUtils.isConnected(mContext)) {
                    return;
                }

                startActivity(new Intent(mContext, AddressActivity.class));
            }
        });


        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // With an empty cart the tap is ignored. getData also hides this button when the
                // server returns no lines.
                if (list.size() > 0) {
                    showCheckoutDialog();
                }
            }
        });

    }

    /**
     * Removes one product from the server cart. On status 1 the list is rebuilt by getData rather
     * than edited locally, so the rows, total and button visibility all come from the fresh
     * response.
     */
    private void del(String product_id) {
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.REMOVECART_K);
        PostRequest request = ViseHttp.POST(Urls.REMOVECART)
                .addParams(commonParams);
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean resp) {
                        if (resp.getStatus() == 1) {
                            showLoading("");
                            getData();
                            // Tells bus subscribers the cart changed. This fragment's own onEvent
                            // reloads on any SendEvent, whatever string it carries.
                            BusManager.getBus().post(new SendEvent("6"));
                        } else {
                            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }

    /**
     * Sets a line to the new absolute quantity with operation "add". The local row changes only
     * after the server answers status 1, so a failure leaves the shown count as it was.
     */
    private void add(String product_id, int quantity, final int position) {
        showLoading("");
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest request = ViseHttp.POST(Urls.EDITCART)
                .addParams(commonParams);
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", quantity + "")
                .addParam("operation", "add")
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean resp) {
                        if (resp.getStatus() == 1) {
                            // position is the adapter position captured when the row was bound,
                            // and it indexes the list directly.
                            list.get(position).setQuantity(quantity + "");
                            mAdapter.notifyDataSetChanged();
                            // The total is recomputed over every line. For example, lines with
                            // quantity 2 at 3.5 and quantity 1 at 10.0 give 2*3.5 + 1*10.0 = 17.0.
                            float f = 0;
                            for (int i = 0; i < list.size(); i++) {
                                f += Integer.valueOf(list.get(i).getQuantity()) * list.get(i).getPrice_2();
                            }

                            tvTotal.setText("HK$" + DataUtils.getAmountValue(f));

                            BusManager.getBus().post(new SendEvent("6"));
                        } else {
                            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }

    /**
     * Mirrors add with operation "subtract". The caller has already refused a result of 0, so the
     * quantity sent here is at least 1.
     */
    private void sub(String product_id, int quantity, final int position) {
        showLoading("");
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest request = ViseHttp.POST(Urls.EDITCART)
                .addParams(commonParams);
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", quantity + "")
                .addParam("operation", "subtract")
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean resp) {
                        if (resp.getStatus() == 1) {
                            list.get(position).setQuantity(quantity + "");
                            mAdapter.notifyDataSetChanged();
                            float f = 0;
                            for (int i = 0; i < list.size(); i++) {
                                f += Integer.valueOf(list.get(i).getQuantity()) * list.get(i).getPrice_2();
                            }

                            tvTotal.setText("HK$" + DataUtils.getAmountValue(f));

                            // A successful decrement leaves at least one line in the cart, so the
                            // empty-cart text is hidden.
                            tv_no_data.setVisibility(View.GONE);

                            BusManager.getBus().post(new SendEvent("6"));

                        } else {
                            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        }
                        hideLoading();
                    }


                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }

    /**
     * Loads the cart lines and drives every cart-level view: the list, the total, the checkout
     * button, the empty and offline markers, and the line count sent to the host.
     */
    private void getData() {

        // Without a login nothing changes and no request is sent. onRefresh therefore shows the
        // loading indicator only when logged in, since only then will a callback hide it.
        if (!UserGlobal.getUserImp().isLogin())
            return;

        // When offline the cart is shown cleared with a zero total and the no-network banner.
        // Execution still falls through to the request below.
        if (!NetworkUtils.isConnected(mContext)) {
            list.clear();
            // initView calls this before the adapter is created
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            tvTotal.setText("HK$" + DataUtils.getAmountValue(0.0));
            rl_not_net.setVisibility(View.VISIBLE);
        } else {
            rl_not_net.setVisibility(View.GONE);
        }

        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETCART_K);
        PostRequest request = ViseHttp.POST(Urls.GETCART)
                .addParams(commonParams);
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<BaseTResp<ArrayList<CartBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<CartBean>> resp) {

                        // Only status 1 with a non-null data list replaces the cart contents.
                        if (resp.status == 1 && resp.data != null) {
                            list.clear();
                            if (resp.data.size() > 0) {
                                list.addAll(resp.data);
                                // Both accumulators restart from zero so repeated loads do not add
                                // up.
                                num = 0;
                                total = 0;
                                for (int j = 0; j < list.size(); j++) {
                                    // Each quantity must be a decimal integer string, or
                                    // Integer.valueOf throws NumberFormatException.
                                    num = Integer.valueOf(list.get(j).getQuantity());
                                    total += num * list.get(j).getPrice_2();
                                }

                                tvTotal.setText("HK$" + DataUtils.getAmountValue(total));

                                tvBtn.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                // The host receives the number of lines, not the sum of their
                                // quantities. Two lines of quantity 3 report 2.
                                mFragmentListener.onFragment(resp.data.size());
                            } else {
                                mFragmentListener.onFragment(0);
                                tv_no_data.setVisibility(View.VISIBLE);
                                tvTotal.setText("HK$" + DataUtils.getAmountValue(0.0));
                                tvBtn.setVisibility(View.GONE);
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On any other status, or when data is null, the list and total keep
                            // their previous values and only the empty-cart text is shown.
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request keeps the current list and hides the empty-cart text.
                        tv_no_data.setVisibility(View.GONE);
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });
    }

    /**
     * Fills the delivery fields from the first address the server returns. submitOrder later reads
     * these TextViews back as the order's contact details.
     */
    private void getAddress() {

        // Without a login the address fields keep their current text.
        if (!UserGlobal.getUserImp().isLogin())
            return;

        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETADDRESSLIST_K);
        PostRequest request = ViseHttp.POST(Urls.GETADDRESSLIST)
                .addParams(commonParams);
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<BaseTResp<ArrayList<AddressBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<AddressBean>> resp) {

                        // Only the first returned address is used. Any further addresses are
                        // ignored.
                        if (resp.status == 1 && resp.data != null && resp.data.size() > 0) {
                            tvName.setText(resp.data.get(0).getName());
                            tvPhone.setText(resp.data.get(0).getTelephone());
                            // Zone name and address are joined with no separator between them.
                            tvAddress.setText(resp.data.get(0).getZone_name() + resp.data.get(0).getAddress());
                        } else {
                            // When the server answers without a list, with an empty one or with a
                            // non-1 status, its message is shown and the fields keep their text.
                            UIDialogUtils.showUIDialog(mContext, resp.msg);

                        }
                        hideLoading();
                    }


                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request leaves the fields unchanged and shows no message.
                        hideLoading();
                    }
                });
    }

    UIAlertDialog deleteDialog;

    /**
     * Asks for confirmation before removing the product with this id. The field is reset to null
     * first, so a new dialog is built each time, bound to the product_id given here.
     */
    private void showDeleteDialog(String product_id) {
        deleteDialog = null;
        if (null == deleteDialog) {
            deleteDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("是否刪除該商品？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs del only on confirmation. The negative button just closes the
                            // dialog.
                            del(product_id);
                        }
                    }).setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            // Dims the screen behind the dialog to 60 percent.
            deleteDialog.setDimAmount(0.6f);

        }
        deleteDialog.show();

    }

    /**
     * As with showDeleteDialog, the dialog is rebuilt on every call. Confirming runs submitOrder,
     * which checks the address before submitting.
     */
    private void showCheckoutDialog() {
        checkoutDialog = null;
        if (null == checkoutDialog) {
            checkoutDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("是否確定提交訂單？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            submitOrder();
                        }
                    }).setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            checkoutDialog.setDimAmount(0.6f);

        }
        checkoutDialog.show();

    }

    /**
     * Places the order with the contact details currently shown in the TextViews, so the address
     * must have been loaded by getAddress first.
     */
    private void submitOrder() {

        String name = tvName.getText().toString().trim();
        String phone = tvPhone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();

        // Only the name is checked. An empty name means no address has been loaded, and no request
        // is sent. Phone and address are sent as they are.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("請選擇收貨地址");
            return;
        }

        showLoading("");
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.CHECKOUT_K);
        PostRequest request = ViseHttp.POST(Urls.CHECKOUT)
                .addParams(commonParams);
        // Group id and email come from the current user record, while the contact fields come from
        // the screen.
        request.addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("customer_group_id", UserGlobal.getUserImp().getCurrentUser().customer_group_id)
                .addParam("email", UserGlobal.getUserImp().getCurrentUser().email)
                .addParam("telephone", phone)
                .addParam("address", address)
                .addParam("name", name)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean resp) {
                        if (resp.getStatus() == 1) {
                            ToastUtil.show("成功提交訂單");
                            // After a successful order the cart is reloaded, so the list, total
                            // and button reflect whatever the server now holds.
                            showLoading("");
                            getData();
                            BusManager.getBus().post(new SendEvent("6"));
                        } else {
                            // On a non-1 status the server's own message is shown instead of the
                            // generic failure text.
                            UIDialogUtils.showUIDialog(mContext, resp.getMsg());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }
                });

    }

    /**
     * Reloads both the address and the cart on every SendEvent. Events of other types are ignored.
     */
    @Subscribe
    public void onEvent(IEvent iEvent) {
        if (iEvent instanceof SendEvent) {
            getAddress();
            getData();
        }
    }


    /**
     * The host must implement FragmentListener, otherwise IllegalArgumentException is thrown here.
     * This guarantees mFragmentListener is set before getData's callbacks use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentListener)) {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        mFragmentListener = (FragmentListener) context;
    }
}
