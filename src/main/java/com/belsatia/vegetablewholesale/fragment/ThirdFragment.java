/*
 * Shows the signed-in user's favourite products as two linked lists: categories on the left and
 * the products of the selected category on the right. getData posts the wishlist request and, on
 * reply, refills the shared cateNameList and cateGoodsList, rebuilds both adapters through
 * showCatesData and showGoodsList, and restores the selected index kept in mSelectedPos. Product
 * rows change cart quantities through add and sub, and remove a favourite through a confirmation
 * dialog and delCollection, which reloads on success. Pull-to-refresh and some SendEvent messages
 * on the bus run getData again, and cart or favourite changes post a SendEvent of their own.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CollectBean;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.NetworkUtils;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.StatusBarFontUtil;
import tech.com.commoncore.utils.ToastUtil;

public class ThirdFragment extends BaseTitleFragment {

    private RecyclerView rvCateName, rvGoodsList;
    /**
     * Backs the category adapter and is refilled in place by getData, so whichever adapter is
     * built over it shows the latest reply.
     */
    private ArrayList<CollectBean.DataBean> cateNameList = new ArrayList<>();
    /**
     * Holds only the products of the selected category, copied from the matching entry of
     * cateNameList whenever the selection or the data changes; add and sub index into it by row
     * position.
     */
    private ArrayList<CollectBean.DataBean.ProductsBean> cateGoodsList = new ArrayList<>();
    private CommonAdapter<CollectBean.DataBean> mCateNameAdapter;
    private CommonAdapter<CollectBean.DataBean.ProductsBean> mCateGoodsAdapter;
    SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Stays null until the first successful non-empty reply; an empty or failed reply leaves the
     * earlier value in place.
     */
    CollectBean wishlistBean = null;
    private int mSelectedPos = 0;//左侧菜单选中的标签
    TextView tv_no_data;
    LinearLayout rl_not_net;
    /**
     * Refers to the most recent confirmation dialog built by showRemoveCollectionDialog.
     */
    UIAlertDialog uiAlertDialog;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("我的收藏");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarFontUtil.setLightStatusBarColor(mContext);
        rvCateName = mContentView.findViewById(R.id.rv_cate_name);
        rvGoodsList = mContentView.findViewById(R.id.rv_goods_list);
        tv_no_data = mContentView.findViewById(R.id.tv_no_data);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        // The pull header is a Material-style spinner with the bezier wave turned on.
        smartLayoutRootFastLib.setRefreshHeader((new MaterialHeader(mContext)).setShowBezierWave(true));
        rl_not_net = mContentView.findViewById(R.id.rl_not_net);

        LinearLayoutManager cateLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rvCateName.setLayoutManager(cateLayoutManager);
        rvCateName.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rvGoodsList.setLayoutManager(goodsLayoutManager);
        rvGoodsList.setItemAnimator(new DefaultItemAnimator());

        // Loads once when the view is built; for a signed-out user getData returns at once, so no
        // adapter is created and both lists stay blank.
        getData();

        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // The loading indicator is shown only when logged in, because only the
                        // request callbacks hide it and getData sends no request for a signed-out
                        // user.
                        if (UserGlobal.getUserImp().isLogin()) {
                            showLoading("");
                        }
                        getData();
                        // The pull header is closed at once rather than on reply; the loading
                        // indicator covers the wait until a callback hides it.
                        smartLayoutRootFastLib.finishRefresh();
                    }
                }
        );
    }

    private void getData() {
        // Without a login there is no customer_id or token to send, so nothing is requested and
        // the screen is left as it is.
        if (!UserGlobal.getUserImp().isLogin()) {
            return;
        }
        // Offline, the screen is emptied and the no-network panel shown, yet the request below is
        // still sent and its callbacks decide what the lists show next.
        if (!NetworkUtils.isConnected(mContext)) {
            cateNameList.clear();
            cateGoodsList.clear();
            // the adapters are only created once data has been shown
            if (mCateNameAdapter != null) {
                mCateNameAdapter.notifyDataSetChanged();
            }
            if (mCateGoodsAdapter != null) {
                mCateGoodsAdapter.notifyDataSetChanged();
            }
            rl_not_net.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);

        } else {
            rl_not_net.setVisibility(View.GONE);
        }
        // The common parameters are built for the wishlist key, and the current user's customer_id
        // and token are added on top.
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETWISHLIST_K);
        ViseHttp.POST(Urls.GETWISHLIST)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CollectBean>() {
                    @Override
                    public void onSuccess(CollectBean result) {
                        // Only status 1 with a non-null data list counts as success; any other
                        // reply, including status 1 with null data, goes to the last branch and
                        // empties both lists.
                        if (result.getStatus() == 1 && result.getData() != null) {
                            if (result.getData().size() > 0) {
                                // The last non-empty answer; the selection fix-up below reads its
                                // size.
                                wishlistBean = result;
                                cateNameList.clear();
                                cateNameList.addAll(result.getData());
                                tv_no_data.setVisibility(View.GONE);
                                showCatesData();
                                cateGoodsList.clear();
                                // Selection fix-up after a reload: if the old index is still in
                                // the list, keep it. Otherwise move to the last category. This
                                // covers the case where removing a favourite empties the selected
                                // last category. Example: 3 categories with index 2 selected, one
                                // disappears, size is now 2, so the index becomes 1.
                                if (wishlistBean.getData().size() > mSelectedPos) {
                                    cateNameList.get(mSelectedPos).setSelect(true);
                                    cateGoodsList.addAll(cateNameList.get(mSelectedPos).getProducts());
                                } else {
                                    if (mSelectedPos == 0) {
                                        cateNameList.get(mSelectedPos).setSelect(true);
                                        cateGoodsList.addAll(cateNameList.get(mSelectedPos).getProducts());
                                    } else {
                                        cateNameList.get(cateNameList.size() - 1).setSelect(true);
                                        cateGoodsList.addAll(cateNameList.get(cateNameList.size() - 1).getProducts());
                                        mSelectedPos = cateNameList.size() - 1;
                                    }
                                }
                                showGoodsList();
                            } else {
                                // An empty favourites list shows the no-data text and rebuilds
                                // both adapters over empty lists, so no stale rows remain.
                                tv_no_data.setVisibility(View.VISIBLE);
                                cateNameList.clear();
                                cateGoodsList.clear();
                                showCatesData();
                                showGoodsList();
                            }

                        } else {
                            cateNameList.clear();
                            cateGoodsList.clear();
                            showCatesData();
                            showGoodsList();
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // Each success branch ends here, so the indicator from the pull-to-refresh
                        // handler is hidden whatever the reply held.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request only hides the indicator; both lists keep what they
                        // held before, including any clearing done by the offline branch.
                        hideLoading();
                    }
                });
    }

    /**
     * Each call builds a fresh adapter over cateGoodsList and attaches it, so callers refill that
     * list first and then call this method to repaint the products.
     */
    private void showGoodsList() {

        mCateGoodsAdapter = new CommonAdapter<CollectBean.DataBean.ProductsBean>(mContext,
                R.layout.item_hot_sell, cateGoodsList) {

            @Override
            protected void convert(ViewHolder holder, final CollectBean.DataBean.ProductsBean bean, final int position) {

                TextView tvCollection =
                        holder.getView(R.id.tv_collection);
                LinearLayout linearLayout = holder.getView(R.id.ll_item);
                // New layout params copied from the current ones, with every margin set to zero,
                // so rows sit flush in this list whatever margins the item layout gives them.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
                layoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                holder.setVisible(R.id.view_line, true);
                // A signed-out user sees only names: price, the quantity controls and the
                // favourite button are hidden.
                if (UserGlobal.getUserImp().isLogin()) {
                    holder.setVisible(R.id.tv_price, true);
                    holder.setVisible(R.id.ll_add_sub, true);
                    holder.setVisible(R.id.tv_collection, true);
                } else {
                    holder.setVisible(R.id.tv_price, false);
                    holder.setVisible(R.id.ll_add_sub, false);
                    holder.setVisible(R.id.tv_collection, false);
                }
                // The unit is appended in brackets when present; a product named Tomato with unit
                // kg shows as Tomato(kg), and with an empty unit as Tomato.
                if (TextUtils.isEmpty(bean.getUnits_name())) {
                    holder.setText(R.id.tv_name, bean.getName());
                } else {
                    holder.setText(R.id.tv_name, bean.getName() + "(" + bean.getUnits_name() + ")");
                }
                holder.setText(R.id.tv_price, "HK$" + bean.getPrice());
                // At quantity zero the minus button is hidden and the count is blank, so the UI
                // cannot send a quantity below zero; from 1 upward both are shown.
                if (bean.getQuantity() == 0) {
                    holder.setVisible(R.id.img_sub, false);
                    holder.setText(R.id.tv_num, "");
                } else {
                    holder.setText(R.id.tv_num, "" + bean.getQuantity());
                    holder.setVisible(R.id.img_sub, true);
                }


                // The icon reflects the product's favourite flag; in both branches the text and
                // background are cleared so only the drawable shows.
                if (bean.isWishlist_status()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.like_y);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvCollection.setCompoundDrawables(drawable, null, null, null);
                    tvCollection.setText("");
                    tvCollection.setBackground(null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvCollection.setCompoundDrawables(drawable, null, null, null);
                    tvCollection.setText("");
                    tvCollection.setBackground(null);
                }


                holder.setOnClickListener(R.id.tv_collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only a product flagged as a favourite opens the removal dialog; a tap on
                        // an unflagged one does nothing.
                        if (bean.isWishlist_status()) {
                            showRemoveCollectionDialog(bean.getName(), bean.getProduct_id(), position);
                        }

                    }
                });

                holder.setOnClickListener(R.id.img_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the new total rather than a step: a row at 3 requests quantity 2,
                        // and the row is updated only once the server confirms.
                        int num = bean.getQuantity() - 1;
                        sub(bean.getProduct_id(), num, position);

                    }
                });

                holder.setOnClickListener(R.id.img_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Likewise the new total: a row at 2 requests quantity 3.
                        int num = bean.getQuantity() + 1;
                        add(bean.getProduct_id(), num, position);

                    }
                });

            }
        };
        rvGoodsList.setAdapter(mCateGoodsAdapter);
        mCateGoodsAdapter.notifyDataSetChanged();
    }

    private void showCatesData() {
        // Rebuilt on every call like the product adapter; each row's colours come from the select
        // flag on its entry.
        mCateNameAdapter = new CommonAdapter<CollectBean.DataBean>(mContext,
                R.layout.item_cate_name, cateNameList) {

            @Override
            protected void convert(ViewHolder holder, final CollectBean.DataBean bean, final int position) {
                //根据选中状态来内容控件的显示
                holder.setText(R.id.tv_name, bean.getName());
                // The selected row gets a white body and a primary-coloured left bar; every other
                // row uses the grey background for both.
                holder.setBackgroundRes(R.id.item, bean.isSelect() ? R.color.colorWhite : R.color.app_bg_gray);
                holder.setBackgroundRes(R.id.left_bg, bean.isSelect() ? R.color.colorPrimary : R.color.app_bg_gray);
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Clears every other flag so exactly one category is highlighted;
                        // mSelectedPos is kept so the next reload can restore this choice.
                        for (int i = 0; i < cateNameList.size(); i++) {
                            cateNameList.get(i).setSelect(position == i);
                            mSelectedPos = position;
                        }
                        // The product list is refilled from the tapped category before
                        // showGoodsList rebuilds its adapter over it.
                        cateGoodsList.clear();
                        cateGoodsList.addAll(cateNameList.get(position).getProducts());
                        showGoodsList();
                        // Repaints the category rows so the highlight moves to the tapped one.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rvCateName.setAdapter(mCateNameAdapter);
        mCateNameAdapter.notifyDataSetChanged();
    }

    /**
     * The row is looked up by position when the request is sent, so position must be a valid index
     * into cateGoodsList at that moment.
     */
    private void add(String product_id, int quantity, int position) {
        CollectBean.DataBean.ProductsBean bean = cateGoodsList.get(position);
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        ViseHttp.POST(Urls.EDITCART)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", quantity + "")
                .addParam("operation", "add")
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean result) {
                        if (result.getStatus() == 1) {
                            // Writes the new quantity into the row tapped, taken when the request
                            // was sent, so a category switch before the reply does not move it.
                            bean.setQuantity(quantity);
                            mCateGoodsAdapter.notifyDataSetChanged();
                            // Posts a SendEvent carrying "5"; onEvent here does not react to that
                            // value, so this fragment does not reload itself from its own post.
                            BusManager.getBus().post(new SendEvent("5"));
                            // Only a successful add shows a confirmation dialog; any other status
                            // shows the message from the server.
                            UIDialogUtils.showUIDialog(mContext, "添加購物車成功");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, result.getMsg());
                        }
                        // Each outcome hides the loading indicator, whether or not one is on
                        // screen.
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
     * Mirrors add with operation subtract, but a successful decrease shows no dialog; only a
     * failure does.
     */
    private void sub(String product_id, int num, int position) {
        CollectBean.DataBean.ProductsBean bean = cateGoodsList.get(position);
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        ViseHttp.POST(Urls.EDITCART)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", num + "")
                .addParam("operation", "subtract")
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean result) {
                        if (result.getStatus() == 1) {
                            // As in add, the quantity goes to the row tapped.
                            bean.setQuantity(num);
                            mCateGoodsAdapter.notifyDataSetChanged();
                            BusManager.getBus().post(new SendEvent("5"));
                        } else {
                            UIDialogUtils.showUIDialog(mContext, result.getMsg());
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
     * A successful removal reloads the whole list through getData, so the selection fix-up there
     * moves the highlight when the last category empties.
     */
    private void delCollection(String product_id, int position) {
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.DELETEWISHLIST_K);
        ViseHttp.POST(Urls.DELETEWISHLIST)
                .addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean result) {
                        if (result.getStatus() == 1) {
                            ToastUtil.showSuccess("取消收藏");
                            BusManager.getBus().post(new SendEvent("5"));
                            getData();
                        } else {
                            // A refused removal shows a failure toast and leaves the list
                            // unchanged.
                            ToastUtil.showFailed("取消收藏失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network failure shows the shared failure dialog and does not reload.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });

    }

    private void showRemoveCollectionDialog(String productName, String productId, int position) {
        // Clearing the field first means a new dialog is built on every call, so the message and
        // the confirm action always hold the product passed in now.
        uiAlertDialog = null;
        if (uiAlertDialog == null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("確認取消收藏" + productName + "?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel does nothing; only confirm sends the removal request.
                            delCollection(productId, position);
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            // Dims the screen behind the dialog to 60 percent.
            uiAlertDialog.setDimAmount(0.6f);
        }
        uiAlertDialog.show();
    }

    /**
     * Receives bus events; any SendEvent carrying "1", "2", "3" or "6" reloads the list, and every
     * other event or value is ignored.
     */
    @Subscribe
    public void onEvent(IEvent iEvent) {
        if (iEvent instanceof SendEvent) {

            SendEvent sendEvent = (SendEvent) iEvent;
            if (sendEvent.getString().equals("1") || sendEvent.getString().equals("3") || sendEvent.getString().equals("2")
                    || sendEvent.getString().equals("6")) {
                getData();
                return;
            }
        }
    }

    @Override
    public int getContentLayout() {
        // Supplies the layout holding the ids that initView looks up.
        return R.layout.fragment_third;
    }
}
