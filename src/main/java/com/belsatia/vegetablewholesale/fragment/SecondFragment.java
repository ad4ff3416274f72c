/*
 * Shows a product catalogue as two lists: the categories fetched from the server, and the products
 * of the selected category, with pull-to-refresh and a search field that opens a search or login
 * screen. Loading runs as a chain. getUserData copies the logged-in user's id, group and token
 * into fields; getCateData posts for categories and, on a non-empty answer, marks the first one
 * and calls getData for its products. Both adapters are bound to the fragment's own lists, which
 * each response clears and refills before the adapter is rebuilt or notified. Product rows send
 * cart and wishlist changes, change the row only when the server answers status 1, and then post a
 * SendEvent on the bus. Bus events refresh the user fields or switch to a category that was chosen
 * elsewhere by its id.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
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
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.activity.SearchActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CategoryBean;
import com.belsatia.vegetablewholesale.entity.CategoryCateBean;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.event.CategoryIdEvent;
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
import tech.com.commoncore.widget.ClearEditText;

public class SecondFragment extends BaseTitleFragment {

    SmartRefreshLayout smartLayoutRootFastLib;


    private RecyclerView  rvCateName;
    private RecyclerView  rvGoodsList;
    ClearEditText etSearch;


    /**
     * Empty strings mean not logged in. They are filled by getUserData() and sent with the category
     * requests.
     */
    String customer_id = "";
    String token = "";
    String customer_group_id = "";

    /**
     * Null until the first non-empty category response reaches showCatesData, which builds a new
     * adapter on each such response. This is why the offline branches check it for null before
     * notifying.
     */
    private CommonAdapter<CategoryCateBean.DataBean> mCateNameAdapter;//分类名称
    /**
     * Passed to the adapter by reference, so clearing or refilling it shows on screen once the
     * adapter is notified. Each element's select flag drives the highlighted row.
     */
    private ArrayList<CategoryCateBean.DataBean> cateNameList = new ArrayList<>();//分类名称列表

    /**
     * Null until the first non-empty product response reaches showGoodsList, which rebuilds it on
     * every such response. Cart and wishlist callbacks call it without a check, because their rows
     * exist only once it is set.
     */
    private CommonAdapter<CategoryBean.DataBean> mCateGoodsAdapter;//商品列表
    /**
     * Backs the product adapter by reference. Rows are addressed by adapter position, so cart and
     * wishlist calls read their element from here by that index.
     */
    private ArrayList<CategoryBean.DataBean> cateGoodsList = new ArrayList<>();//商品列表

    /**
     * Holds the last non-empty product response.
     */
    CategoryBean categoryBean = null;
    CategoryCateBean categoryCateBean = null;

    TextView tv_no_data;
    TextView tv_warnning;

    LinearLayout rl_not_net;//无网络展示

    @Override
    public int getContentLayout() {
        return R.layout.fragment_second;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        // The search layout is inflated on its own and placed in the centre of the title bar.
        View childView = View.inflate(mContext, R.layout.layout_seach, null);
        TitleBarView.ViewAction viewAction = titleBar.new ViewAction(childView);
        titleBar.addCenterAction(viewAction);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        //沉浸式状态栏 字体图标颜色设置
        StatusBarFontUtil.setLightStatusBarColor(mContext);

        rvCateName = mContentView.findViewById(R.id.rv_cate_name);
        rvGoodsList = mContentView.findViewById(R.id.rv_goods_list);
        etSearch = mContentView.findViewById(R.id.et_search);
        tv_no_data = mContentView.findViewById(R.id.tv_no_data);
        tv_warnning = mContentView.findViewById(R.id.tv_warnning);
        rl_not_net = mContentView.findViewById(R.id.rl_not_net);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        // With a Material header, pulling the list down fires the OnRefreshListener set below.
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // With focus turned off, a tap on the search field never opens the keyboard. It reaches
        // the click listener below, which opens another screen instead.
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        tv_warnning.setVisibility(View.GONE);
        LinearLayoutManager cateLlm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) ;
        rvCateName.setLayoutManager(cateLlm);
        rvCateName.setItemAnimator(new DefaultItemAnimator());//动画
        LinearLayoutManager goodsLlm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) ;
        // Only the product list gets divider lines; the category list uses row backgrounds to show
        // the selection.
        rvGoodsList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rvGoodsList.setLayoutManager(goodsLlm);
        rvGoodsList.setItemAnimator(new DefaultItemAnimator());//动画
        // Must run before getCateData, so the first category request already carries the logged-in
        // user's id and token instead of empty strings.
        getUserData();
        getCateData();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showLoading("");
                getCateData();
                // The refresh header is closed right after the request is sent, not when it
                // answers; the loading indicator shown above stays until the callback calls
                // hideLoading.
                smartLayoutRootFastLib.finishRefresh();

            }
        });
        etSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The login state is read at tap time, so a user who logs in later goes straight
                // to search on the next tap.
                if (UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, SearchActivity.class));
                }else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
    }

    /**
     * Asks the server for the category list. When the device is offline, both lists are emptied
     * and the no-network view is shown, yet the request below is still sent, and its callback
     * decides what appears next.
     */
    private void getCateData() {
        if (!NetworkUtils.isConnected(mContext)) {//无网
            cateNameList.clear();
            cateGoodsList.clear();
            if (mCateNameAdapter != null) {
                mCateNameAdapter.notifyDataSetChanged();
            }
            if (mCateGoodsAdapter != null) {
                mCateGoodsAdapter.notifyDataSetChanged();
            }
            rl_not_net.setVisibility(View.VISIBLE);
        } else {
            rl_not_net.setVisibility(View.GONE);
        }

        // The common parameters are built from the GETCATEGORY_K key, and the user fields are
        // added after them; when logged out both are empty strings.
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETCATEGORY_K);
        PostRequest postRequest = ViseHttp.POST(Urls.GETCATEGORY_URL)
                .addParams(paramsMap)
                .addParam("customer_id", customer_id)
                .addParam("token", token);
        postRequest.request(new ACallback<CategoryCateBean>() {
            @Override
            public void onSuccess(CategoryCateBean data) {
                // Status 1 with a non-null list is the only accepted answer. Any other status
                // shows the server's message in a dialog and leaves both lists as they were.
                if (data.getStatus() == 1 && data.getData() != null) {
                    if (data.getData().size() > 0) {
                        categoryCateBean= data;
                        cateNameList.clear();
                        cateNameList.addAll(data.getData());
                        tv_no_data.setVisibility(View.GONE);
                        // Builds a fresh adapter over cateNameList; the first entry is marked
                        // selected two lines later, so the highlight shows only after the next
                        // notify or rebind.
                        showCatesData();
                        cateGoodsList.clear();
                        // A reload starts again at the first category, whose products load below.
                        mSelectedPos = 0;
                        cateNameList.get(mSelectedPos).setSelect(true);
                        getData(data.getData().get(0).getCategory_id());
                    }else {
                        // An empty category list shows the no-data text but keeps the old entries
                        // on screen, because cateNameList is cleared only on a non-empty answer.
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    UIDialogUtils.showUIDialog(mContext,data.getMsg());
                }

                // hideLoading runs on every answer and on failure, matching the showLoading of the
                // refresh listener or of getData.
                hideLoading();
            }
            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Loads the products of the category categoryId. A successful answer replaces what
     * cateGoodsList holds.
     */
    private void getData(String categoryId) {
        // The loading indicator opens here and is closed by this call's callback. When getCateData
        // chains into this method, its own callback may close the indicator before the product
        // answer arrives.
        showLoading("");
        // Offline handling is the same as in getCateData: both lists are emptied and the
        // no-network view shown, and the request is sent anyway.
        if (!NetworkUtils.isConnected(mContext)) {//无网
            cateNameList.clear();
            cateGoodsList.clear();
            if (mCateNameAdapter != null) {
                mCateNameAdapter.notifyDataSetChanged();
            }
            if (mCateGoodsAdapter != null) {
                mCateGoodsAdapter.notifyDataSetChanged();
            }
            rl_not_net.setVisibility(View.VISIBLE);
        } else {
            rl_not_net.setVisibility(View.GONE);
        }
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETCATEGORY_K);
        // Uses the GETCATEGORY_K key like the category call, but a different URL. The search
        // filter is sent empty, so the server filters by category id alone; the customer group is
        // included too.
        PostRequest postRequest = ViseHttp.POST(Urls.GETCATEGORYTOPRODUCT_URL)
                .addParams(paramsMap)
                .addParam("customer_id", customer_id)
                .addParam("token", token)
                .addParam("filter_category_id",categoryId)
                .addParam("filter_search","")
                .addParam("customer_group_id",customer_group_id) ;
        postRequest.request(new ACallback<CategoryBean>() {
            @Override
            public void onSuccess(CategoryBean data) {
                if (data.getStatus() == 1 && data.getData() != null) {
                    // The old products are removed before the size check, so an empty answer also
                    // leaves the list empty.
                    cateGoodsList.clear();
                    if (data.getData().size() > 0) {
                        categoryBean = data;
                        tv_no_data.setVisibility(View.GONE);
                        cateGoodsList.addAll(data.getData());
                        // A new adapter is set on every non-empty answer, instead of notifying the
                        // existing one.
                        showGoodsList();
                    }else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        // An empty answer builds no adapter, so the existing one is notified so
                        // that the rows cleared above disappear; on a first load it is still null
                        // and nothing is drawn.
                        if (mCateGoodsAdapter != null) {
                            mCateGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    UIDialogUtils.showUIDialog(mContext,data.getMsg());
                }
                hideLoading();

            }
            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Index in cateNameList of the selected category. A reload resets it to 0, a row tap and a
     * CategoryIdEvent update it, and the event handler reads it to clear the old highlight.
     */
    private int mSelectedPos = 0;
    /**
     * 显示一级分类
     */
    private void showCatesData() {
        mCateNameAdapter = new CommonAdapter<CategoryCateBean.DataBean>(mContext, R.layout.item_cate_name, cateNameList) {
            @Override
            protected void convert(ViewHolder holder, final CategoryCateBean.DataBean data, final int position) {
                holder.setText(R.id.tv_name, data.getName());
                // A selected row gets the white background and the primary-coloured marker strip;
                // every other row gets the grey background in both places.
                holder.setBackgroundRes(R.id.item, data.isSelect() ? R.color.colorWhite : R.color.app_bg_gray);
                holder.setBackgroundRes(R.id.left_bg, data.isSelect() ? R.color.colorPrimary : R.color.app_bg_gray);
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Exactly one entry ends up selected, the one at the tapped position, and
                        // every other flag is cleared. For example, tapping position 2 of 4 leaves
                        // flags false, false, true, false and mSelectedPos 2.
                        for (int i = 0; i < cateNameList.size(); i++) {
                            if (position==i){
                                cateNameList.get(i).setSelect(true);
                            }else {
                                cateNameList.get(i).setSelect(false);
                            }
                          mSelectedPos = position;
                        }
                        cateGoodsList.clear();
                        getData(data.getCategory_id());
                        // Redraws every category row so the new highlight shows, and rebinds the
                        // click listeners with their current positions.
                        notifyDataSetChanged();

                    }
                });
            }
        };
        rvCateName.setAdapter(mCateNameAdapter);
        mCateNameAdapter.notifyDataSetChanged();
    }

    /**
     * 显示分类商品列表
     */
    private void showGoodsList() {
        mCateGoodsAdapter = new CommonAdapter<CategoryBean.DataBean>(mContext, R.layout.item_hot_sell, cateGoodsList) {
            @Override
            protected void convert(ViewHolder holder, final CategoryBean.DataBean goodsBean, final int position) {
                TextView tvCollection = holder.getView(R.id.tv_collection);//获取收藏View
                LinearLayout ll_item = holder.getView(R.id.ll_item);//获取外层布局并重置边距
                // The outer margins are zeroed in code. The same row layout, item_hot_sell, is shared
                // with other lists that use different margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ll_item.getLayoutParams());
                layoutParams.setMargins(0, 0, 0, 0);
                ll_item.setLayoutParams(layoutParams);
                // Logged in: the price, the quantity controls and the wishlist control are all
                // shown.
                if (UserGlobal.getUserImp().isLogin()) {//登录
                    holder.setVisible(R.id.tv_price, true);//显示价格数字
                    holder.setVisible(R.id.ll_add_sub, true);//显示加减控件
                    holder.setVisible(R.id.tv_collection, true);//显示收藏控件

                } else {//非登录
                    holder.setVisible(R.id.tv_price, false);//隐藏价格
                    holder.setVisible(R.id.ll_add_sub, true);//显示加减控件
                    holder.setVisible(R.id.tv_collection, true);//显示收藏控件
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvCollection.setCompoundDrawables(drawable, null, null, null);
                    tvCollection.setText("");
                    tvCollection.setBackground(null);

                }
                // The unit name is added in brackets only when present; for example, name "Tomato"
                // with unit "kg" gives "Tomato(kg)", and an empty or null unit gives just
                // "Tomato".
                if (TextUtils.isEmpty(goodsBean.getUnits_name())) {
                    holder.setText(R.id.tv_name, goodsBean.getName());
                }else {
                    holder.setText(R.id.tv_name, goodsBean.getName()+"("+goodsBean.getUnits_name()+")");
                }

                holder.setText(R.id.tv_price, "HK$" + goodsBean.getPrice());
                // With a quantity of 0 the minus button is hidden and the count is blank, so the
                // user cannot go below zero from this row; with 3 it shows "3" and the minus
                // button.
                if (goodsBean.getQuantity()==0) {
                    holder.setVisible(R.id.img_sub, false);//隐藏减少
                    holder.setText(R.id.tv_num, "");//清空购物车数量
                }else {
                    holder.setText(R.id.tv_num, goodsBean.getQuantity()+"");
                    holder.setVisible(R.id.img_sub, true);
                }
                // Both branches reset the drawable, text and background, so a recycled row never
                // keeps the look of the product it showed before.
                if (goodsBean.isWishlist_status()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.like_y);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvCollection.setCompoundDrawables(drawable, null, null, null);
                    tvCollection.setText("");
                    tvCollection.setBackground(null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvCollection.setCompoundDrawables(drawable, null, null, null);
                    tvCollection.setText("");
                    tvCollection.setBackground(null);
                }
                //点击收藏或取消收藏
                holder.setOnClickListener(R.id.tv_collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserGlobal.getUserImp().isLogin()) {//非登录，跳转登录页面
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            intent.putExtra("type","0");
                            startActivity(intent);
                        }else {
                            // The wishlist flag held by this row decides the call: true removes
                            // the product, false adds it. The flag itself changes only in the
                            // success callback.
                            if (goodsBean.isWishlist_status()) {
                                delCollection(goodsBean.getProduct_id(),position);
                            }else {
                                addCollection(goodsBean.getProduct_id(),position);
                            }

                        }

                    }
                });
                //点击减号触事件
                holder.setOnClickListener(R.id.img_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new count is one less than the one shown; for example, 1 becomes 0,
                        // and after success the row hides the minus button. No login check is made
                        // here, because the button shows only when the quantity is above zero.
                        int i = goodsBean.getQuantity() - 1;
                        sub(goodsBean.getProduct_id(), i,position);
                    }
                });

                //点击加号触事件
                holder.setOnClickListener(R.id.img_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When logged out, the plus button opens the login screen with the extra
                        // "type" set to "0", as the wishlist button does, and no cart call is
                        // made.
                        if (!UserGlobal.getUserImp().isLogin()) {//非登录，跳转登录页面
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            intent.putExtra("type","0");
                            startActivity(intent);
                        }else {
                            // Sends the count the row should show next, not a step; for example, a
                            // row showing 3 sends "4".
                            int i = goodsBean.getQuantity() + 1;
                            add(goodsBean.getProduct_id(), i,position);
                        }

                    }
                });
            }
        };
        rvGoodsList.setAdapter(mCateGoodsAdapter);
        mCateGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * 购物车添加
     */
    private void add(String product_id, final int quantity,final int position) {
        // The element is read by position before the request, so the index must still be valid in
        // cateGoodsList at tap time.
        CategoryBean.DataBean bean = cateGoodsList.get(position);
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        // The credentials are read from the current user here, not from the cached fields that
        // getUserData fills.
        PostRequest postRequest = ViseHttp.POST(Urls.EDITCART)
                .addParams(paramsMap)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", quantity + "")
                .addParam("operation", "add");//add


        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data.getStatus() == 1) {
                    // Updates the row tapped, taken when the request was sent.
                    bean.setQuantity(quantity);
                    // Redraws every product row, so the row shows the new count and the minus
                    // button appears once the count is above zero.
                    mCateGoodsAdapter.notifyDataSetChanged();
                    // Posts SendEvent "2" so other listeners on the bus can react to the cart
                    // change. This fragment's own onEvent does not act on "2".
                    BusManager.getBus().post(new SendEvent("2"));
                    UIDialogUtils.showUIDialog(mContext,"添加購物車成功");
                } else {
                    UIDialogUtils.showUIDialog(mContext,data.getMsg());
                }


                hideLoading();

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A network failure leaves the row's count unchanged and shows a generic failure
                // dialog.
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                hideLoading();
            }
        });
    }

    /**
     * 减小购物车数量
     */
    private void sub(String product_id, final int quantity,final int position) {
        // Works like add, with the operation set to subtract and the lowered count as the
        // quantity.
        CategoryBean.DataBean bean = cateGoodsList.get(position);
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest postRequest = ViseHttp.POST(Urls.EDITCART)
                .addParams(paramsMap)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", quantity + "")
                .addParam("operation", "subtract");//subtract
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data.getStatus() == 1) {
                    // The row changes only when the server answers status 1; any other answer or a
                    // failure leaves the displayed count as it was.
                    bean.setQuantity(quantity);
                    mCateGoodsAdapter.notifyDataSetChanged();
                    BusManager.getBus().post(new SendEvent("2"));
                } else {
                    UIDialogUtils.showUIDialog(mContext,data.getMsg());
                }
                hideLoading();

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                hideLoading();
            }
        });
    }

    /**
     * 删除收藏
     *
     * @param product_id
     */
    private void delCollection(final String product_id,final int pos) {
        // The row's element is captured before the request, and its wishlist flag is cleared only
        // when the server answers status 1.
        CategoryBean.DataBean bean = cateGoodsList.get(pos);
        // Unlike the cart calls, the wishlist calls never touch the loading indicator.
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.DELETEWISHLIST_K);
        PostRequest postRequest = ViseHttp.POST(Urls.DELETEWISHLIST)
                .addParams(paramsMap)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id);
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data.getStatus() == 1) {
                    bean.setWishlist_status(false);
                    mCateGoodsAdapter.notifyDataSetChanged();
                    ToastUtil.showSuccess("取消收藏");
                    BusManager.getBus().post(new SendEvent("2"));
                } else {
                    // A status other than 1 shows a failure toast and leaves the heart filled.
                    ToastUtil.showFailed("取消收藏失败");
                }


            }

            @Override
            public void onFail(int errCode, String errMsg) {
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param product_id
     */
    private void addCollection(final String product_id,final int pos) {
        // Mirror of delCollection: it posts to the add-wishlist URL and sets the flag to true on
        // success.
        CategoryBean.DataBean bean = cateGoodsList.get(pos);
        Map<String, String> paramsMap = RequestParamsUtils.getCommonParams(RequestParamsUtils.ADDWISHLIST_K);
        PostRequest postRequest = ViseHttp.POST(Urls.ADDWISHLIST)
                .addParams(paramsMap)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id);
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data.getStatus() == 1) {
                    bean.setWishlist_status(true);
                    // The redraw switches this row's icon to the filled heart, because convert
                    // reads the flag on each bind.
                    mCateGoodsAdapter.notifyDataSetChanged();
                    ToastUtil.showSuccess("收藏成功");
                    // The same SendEvent "2" is posted after cart changes and after removing from
                    // the wishlist.
                    BusManager.getBus().post(new SendEvent("2"));
                } else {
                    ToastUtil.showFailed("收藏失败");
                }


            }

            @Override
            public void onFail(int errCode, String errMsg) {
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * Receives events from the bus. SendEvent values "1", "3", "5" and "6" reload the cached user
     * fields, and a CategoryIdEvent selects a category by id.
     */
    @Subscribe
    public void onEvent(IEvent event) {
        if (event instanceof SendEvent) {
            SendEvent sendEvent = (SendEvent) event;
            if (sendEvent.getString().equals("3") ||
                    sendEvent.getString().equals("1") ||
                    sendEvent.getString().equals("5") ||
                    sendEvent.getString().equals("6")) {
                // Only the fields are refreshed here; nothing is reloaded, so the new credentials
                // go with the next category or product request.
                getUserData();//刷新用户信息
            }
        }
        if (event instanceof CategoryIdEvent) {
            String category_id = ((CategoryIdEvent) event).getCategory_id();
            // With an empty category list the event is ignored, so a category chosen before the
            // first load is not applied later.
            if (cateNameList.size()>0) {
                for (int i = 0; i < cateNameList.size(); i++) {
                    // The loop checks every entry; each match moves the highlight from
                    // mSelectedPos to the match and loads that category's products.
                    if (category_id.equals(cateNameList.get(i).getCategory_id())) {
                        // The highlight is cleared at the old index before mSelectedPos moves, so
                        // only one row remains selected.
                        cateNameList.get(mSelectedPos).setSelect(false);
                        mSelectedPos= i;
                        cateNameList.get(i).setSelect(true);
                        mCateNameAdapter.notifyDataSetChanged();
                        cateGoodsList.clear();
                        getData(category_id);
                    }
                }
            }
        }
    }

    /**
     * Copies the current user's id, group and token into the fields used by the category and
     * product requests, or resets them to empty strings when nobody is logged in.
     */
    private void getUserData() {
        if (UserGlobal.getUserImp().isLogin()) {//登录

            customer_id = UserGlobal.getUserImp().getCurrentUser().customer_id;
            customer_group_id = UserGlobal.getUserImp().getCurrentUser().customer_group_id;
            token = UserGlobal.getUserImp().getCurrentUser().token;
            // The warning text stays hidden in both branches.
            tv_warnning.setVisibility(View.GONE);
        } else {//未登录
            tv_warnning.setVisibility(View.GONE);
            customer_id = "";
            customer_group_id = "";
            token = "";
        }
    }

}
