/*
 * Builds the home screen from one server call. That call supplies a banner, a four-column category
 * grid and a hot-sell product list whose rows edit cart quantity and wishlist state. initView
 * wires the views and listeners, then triggers a pull-to-refresh; the refresh runs getData, and
 * getAddress when a user is logged in. A successful getData stores the response in homeBean,
 * refills the two adapter lists in place and rebuilds the adapters. Cart and wishlist calls change
 * the matching homeBean product by row position, redraw the list and post SendEvent("3"). The host
 * activity must implement FirstToSecondListener, and SendEvent strings received on the bus trigger
 * reloads.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belsatia.vegetablewholesale.activity.AddressActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.activity.MessageActivity;
import com.belsatia.vegetablewholesale.activity.SearchActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.AddressBean;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.entity.HomeBean;
import com.belsatia.vegetablewholesale.event.CategoryIdEvent;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.impl.FirstToSecondListener;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.GlideImageLoader;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.utils.WebViewHelper;
import com.belsatia.vegetablewholesale.api.Urls;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.manager.GlideManager;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.StatusBarFontUtil;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

public class FirstFragment extends BaseTitleFragment {
    private TextView tvAddress,tvNews;
    private Banner mBanner;
    private RecyclerView rvHotSell;
    private TextView tvWarnning;

    private ClearEditText etSearch;
    private RecyclerView rvCategory;
    SmartRefreshLayout smartLayoutRootFastLib;

    private TextView tv_check_all;
    private CommonAdapter<HomeBean.CategoryBean> mCateAdapter;
    private CommonAdapter<HomeBean.RecommendBean.ProductBean> mHotSellAdapter;

    /**
     * Both lists are created once and refilled in place by getData, so each adapter built over
     * them sees the latest data without holding its own copy.
     */
    private ArrayList<HomeBean.CategoryBean> categoryBeans = new ArrayList<>();
    private ArrayList<HomeBean.RecommendBean.ProductBean> hotSellList = new ArrayList<>();

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        View view = View.inflate(mContext, R.layout.layout_first_title, null);
        titleBarView.addCenterAction(titleBarView.new ViewAction(view));
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_first;
    }

    /**
     * Both stay empty when logged out; getData reads them afresh before each request, so a later
     * login or logout is sent with the current user.
     */
    String customer_id = "";
    String token = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarFontUtil.setLightStatusBarColor(mContext);//设置状态字体颜色

        tvAddress = mContentView.findViewById(R.id.tv_address);
        tvNews = mContentView.findViewById(R.id.tv_news);

        mBanner = mContentView.findViewById(R.id.banner);
        rvCategory = mContentView.findViewById(R.id.rv_1);
        tvWarnning = mContentView.findViewById(R.id.tv_warnning);
        rvHotSell = mContentView.findViewById(R.id.rv_2);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        tv_check_all = mContentView.findViewById(R.id.tv_check_all);
        etSearch = mContentView.findViewById(R.id.et_search);
        // The Material header with the Bezier wave is what the user sees while pulling to start
        // onRefresh.
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));

        // With focus disabled, the search box works as a button: a tap reaches the click listener
        // below instead of opening the keyboard.
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);

        tvWarnning.setVisibility(View.GONE);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner positions match homeBean.getBanner() because updateBanner builds the
                // image list in that order. A link L opens in the web view as L followed by
                // "?app=1". An empty link switches the host to tab 1 instead.
                if (!TextUtils.isEmpty(homeBean.getBanner().get(position).getLink())) {
                    WebViewHelper.go2WebView(mContext, "", homeBean.getBanner().get(position).getLink() + "?app=1");
                }else{
                    firstToSecondListener.onFragmentSelect(1);

                }

            }
        });


        if (UserGlobal.getUserImp().isLogin()) {
            customer_id = UserGlobal.getUserImp().getCurrentUser().customer_id;
            token = UserGlobal.getUserImp().getCurrentUser().token;

            tvWarnning.setVisibility(View.GONE);
        } else {
            customer_id = "";
            token = "";
            tvWarnning.setVisibility(View.GONE);
        }

        // finishRefresh runs right after the requests start, so the pull header closes before any
        // answer arrives. The loading overlay covers the wait, and the request callbacks call
        // hideLoading when they end.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                showLoading("");
                getData();
                getAddress();
                smartLayoutRootFastLib.finishRefresh();
            }
        });


        // The refresh listener is registered above, before this call, so the first load of the
        // screen goes through the same onRefresh path as a manual pull.
        smartLayoutRootFastLib.autoRefresh();

        // Logged-out users are sent to the login screen instead of the address list. The message
        // entry below uses the same rule.
        tvAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (UserGlobal.getUserImp().isLogin()) {
                    Intent intent = new Intent(mContext, AddressActivity.class);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        tvNews.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (UserGlobal.getUserImp().isLogin()) {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // Switches the host to tab 1 without posting a category, unlike a tap on a grid item.
        tv_check_all.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                firstToSecondListener.onFragmentSelect(1);

            }
        });

        // Search is reachable only after login; otherwise the tap opens LoginActivity and returns.
        etSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (!UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
    }


    /**
     * Builds a new adapter on every successful getData instead of reusing the old one. The grid
     * has four columns, so 10 categories fill rows of 4, 4 and 2.
     */
    private void showCatesData() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rvCategory.setLayoutManager(manager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        mCateAdapter = new CommonAdapter<HomeBean.CategoryBean>(mContext, R.layout.item_home_cate, categoryBeans) {
            @Override
            protected void convert(ViewHolder holder, HomeBean.CategoryBean bean, int position) {

                // A category with an empty image string shows the app logo drawable instead.
                GlideManager.loadImg(TextUtils.isEmpty(bean.getImage()) ? getResources().getDrawable(R.mipmap.logo) : bean.getImage(),
                        holder.getView(R.id.img));

                holder.setText(R.id.tv_name, bean.getName());
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The host switches to tab 1 first, and then the category id is posted on
                        // the bus for whichever subscriber opens that category.
                        firstToSecondListener.onFragmentSelect(1);
                        BusManager.getBus().post(new CategoryIdEvent(bean.getCategory_id()));
                    }
                });
            }
        };
        rvCategory.setAdapter(mCateAdapter);
        mCateAdapter.notifyDataSetChanged();
    }

    /**
     * Last response with status 1, and null until the first one arrives. Banner clicks and the
     * cart and wishlist callbacks index into it.
     */
    HomeBean homeBean = null;

    private void getData() {
        customer_id = UserGlobal.getUserImp().isLogin() ? UserGlobal.getUserImp().getCurrentUser().customer_id : "";
        token = UserGlobal.getUserImp().isLogin() ? UserGlobal.getUserImp().getCurrentUser().token : "";
        // Posts the common home parameters plus customer_id and token. Both are empty strings when
        // no user is logged in.
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.HOME_K);
        PostRequest postRequest = ViseHttp.POST(Urls.HOME)
                .addParams(commonParams).addParam("customer_id", customer_id).addParam("token", token);

        postRequest.request(new ACallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean resp) {
                // Only status 1 replaces the screen data. Any other status leaves the previous
                // lists in place and shows the server message.
                if (resp.getStatus() == 1) {
                    homeBean = resp;
                    // The lists are cleared before addAll, so repeated refreshes replace the rows
                    // instead of appending duplicates.
                    categoryBeans.clear();
                    hotSellList.clear();

                    categoryBeans.addAll(homeBean.getCategory());
                    hotSellList.addAll(homeBean.getRecommend().getProduct());

                    // homeBean is assigned above before this call because updateBanner reads it.
                    // The two show methods rebuild adapters over the lists just refilled.
                    updateBanner();
                    showCatesData();
                    showHotSellList();
                    // Posts "3" for other subscribers after the reload. onEvent below has no
                    // branch for "3", so the post does not start another reload here.
                    BusManager.getBus().post(new SendEvent("3"));
                } else {
                    UIDialogUtils.showUIDialog(mContext, resp.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

                // A transport failure shows a generic string resource, not a server message, and
                // keeps the old data on screen.
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                hideLoading();
            }
        });
    }


    /**
     * Like showCatesData, this creates a fresh vertical adapter on each successful getData.
     */
    private void showHotSellList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvHotSell.setLayoutManager(manager);
        rvHotSell.setItemAnimator(new DefaultItemAnimator());
        mHotSellAdapter = new CommonAdapter<HomeBean.RecommendBean.ProductBean>(mContext, R.layout.item_hot_sell, hotSellList) {
            @Override
            protected void convert(ViewHolder holder, HomeBean.RecommendBean.ProductBean bean, int position) {

                TextView tv_collection = holder.getView(R.id.tv_collection);

                // Rows are recycled, so each visibility is set on both paths. Logged-out users get
                // no price, but the quantity controls and the wishlist view stay visible.
                if (UserGlobal.getUserImp().isLogin()) {
                    holder.setVisible(R.id.tv_price, true);
                    holder.setVisible(R.id.ll_add_sub, true);
                    holder.setVisible(R.id.tv_collection, true);

                } else {

                    holder.setVisible(R.id.tv_price, false);
                    holder.setVisible(R.id.ll_add_sub, true);
                    holder.setVisible(R.id.tv_collection, true);

                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_collection.setCompoundDrawables(drawable, null, null, null);
                    tv_collection.setText("");
                    tv_collection.setBackground(null);
                }


                // With units the name reads name(units), for example "Carrot" and "kg" give
                // "Carrot(kg)". An empty units value shows the bare name.
                if (TextUtils.isEmpty(bean.getUnits_name())) {
                    holder.setText(R.id.tv_name, bean.getName());
                } else {
                    holder.setText(R.id.tv_name, bean.getName() + "(" + bean.getUnits_name() + ")");
                }
                // The price is appended after the HK$ prefix as is, so a price of 12.5 shows
                // "HK$12.5".
                holder.setText(R.id.tv_price, "HK$" + bean.getPrice());


                // At quantity 0 the minus button is hidden and the count is blank, so sub is never
                // offered for a product that is not in the cart.
                if (bean.getQuantity() == 0) {
                    holder.setVisible(R.id.img_sub, false);
                    holder.setText(R.id.tv_num, "");
                } else {
                    holder.setText(R.id.tv_num, bean.getQuantity() + "");
                    holder.setVisible(R.id.img_sub, true);
                }

                // Both branches set icon, text and background, because a recycled row may still
                // carry the other state. setCompoundDrawables needs bounds set first, as the
                // existing comments note.
                if (bean.isWishlist_status()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.like_y);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_collection.setCompoundDrawables(drawable, null, null, null);
                    tv_collection.setText("已收藏");
                    tv_collection.setBackground(getResources().getDrawable(R.drawable.bg_orange_stroke_r3));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_collection.setCompoundDrawables(drawable, null, null, null);
                    tv_collection.setText("");
                    tv_collection.setBackground(null);

                }

                // The bound status decides the call: a product in the wishlist is removed and any
                // other is added. Logged-out users go to login with type "0".
                holder.setOnClickListener(R.id.tv_collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserGlobal.getUserImp().isLogin()) {
                            if (bean.isWishlist_status()) {
                                delCollection(bean.getProduct_id(), position);
                            } else {
                                addCollection(bean.getProduct_id(), position);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                    }
                });

                // Sends the new total rather than a step: at quantity 3 this requests 2 with
                // operation "subtract".
                holder.setOnClickListener(R.id.img_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = bean.getQuantity() - 1;
                        sub(bean.getProduct_id(), num, position);

                    }
                });
                // At quantity 3 this requests 4 with operation "add". Logged-out users are sent to
                // login without any request.
                holder.setOnClickListener(R.id.img_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserGlobal.getUserImp().isLogin()) {
                            int num = bean.getQuantity() + 1;
                            add(bean.getProduct_id(), num, position);
                        } else {

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        rvHotSell.setAdapter(mHotSellAdapter);
        mHotSellAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the new total quantity for one product. On status 1 it writes that number back into
     * homeBean and redraws the list, so the row shows it without a full reload.
     */
    private void add(String product_id, int num, int position) {

        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest postRequest = ViseHttp.POST(Urls.EDITCART)
                .addParams(commonParams)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", num + "")
                .addParam("operation", "add");
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                if (bean.getStatus() == 1) {
                    // position is the adapter position captured when the row was bound. It indexes
                    // homeBean's recommend list, which getData copied into hotSellList in the same
                    // order.
                    homeBean.getRecommend().getProduct().get(position).setQuantity(num);
                    mHotSellAdapter.notifyDataSetChanged();
                    BusManager.getBus().post(new SendEvent("3"));
                    // A non-1 status shows nothing and only hides the loading overlay.
                    UIDialogUtils.showUIDialog(mContext, "添加購物車成功");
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
     * Mirrors add with operation "subtract". On success it updates the count silently, without the
     * confirmation dialog that add shows.
     */
    private void sub(String product_id, int num, int position) {
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest postRequest = ViseHttp.POST(Urls.EDITCART)
                .addParams(commonParams)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id)
                .addParam("quantity", num + "")
                .addParam("operation", "subtract");
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                // After this sets the quantity to 0, the redraw hides the minus button for the
                // row.
                if (bean.getStatus() == 1) {
                    homeBean.getRecommend().getProduct().get(position).setQuantity(num);
                    mHotSellAdapter.notifyDataSetChanged();
                    BusManager.getBus().post(new SendEvent("3"));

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
     * Removes one product from the wishlist. Unlike the cart calls, neither callback calls
     * hideLoading.
     */
    private void delCollection(String product_id, int pos) {
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.DELETEWISHLIST_K);
        PostRequest postRequest = ViseHttp.POST(Urls.DELETEWISHLIST)
                .addParams(commonParams)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id);
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                // Sets the flag on homeBean's product at pos, so the redraw switches the row to
                // the plain icon with no label.
                if (bean.getStatus() == 1) {
                    homeBean.getRecommend().getProduct().get(pos).setWishlist_status(false);
                    mHotSellAdapter.notifyDataSetChanged();
                    ToastUtil.showSuccess("取消收藏");
                    BusManager.getBus().post(new SendEvent("3"));

                } else {
                    ToastUtil.showFailed("取消收藏失败");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * Adds one product to the wishlist; the same pos indexing applies as in delCollection.
     */
    private void addCollection(String product_id, int pos) {
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.ADDWISHLIST_K);
        PostRequest postRequest = ViseHttp.POST(Urls.ADDWISHLIST)
                .addParams(commonParams)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", product_id);
        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                if (bean.getStatus() == 1) {
                    homeBean.getRecommend().getProduct().get(pos).setWishlist_status(true);
                    mHotSellAdapter.notifyDataSetChanged();
                    ToastUtil.showSuccess("收藏成功");
                    BusManager.getBus().post(new SendEvent("3"));
                } else {
                    ToastUtil.showFailed("收藏失败");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * Skipped entirely when logged out, so tvAddress keeps whatever text it last had.
     */
    private void getAddress() {
        if (!UserGlobal.getUserImp().isLogin()) {
            return;
        }
        Map<String, String> commonParams = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETADDRESSLIST_K);
        PostRequest postRequest = ViseHttp.POST(Urls.GETADDRESSLIST)
                .addParams(commonParams)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token);
        postRequest.request(new ACallback<BaseTResp<ArrayList<AddressBean>>>() {
            @Override
            public void onSuccess(BaseTResp<ArrayList<AddressBean>> addressBeanBaseTResp) {
                // A missing or empty list with status 1 also takes the dialog branch, showing the
                // server message.
                if (addressBeanBaseTResp.status == 1 && addressBeanBaseTResp.data != null && addressBeanBaseTResp.data.size() > 0) {
                    // Only the first address is shown, with zone name and address joined with no
                    // separator: "Kowloon" and "1 Main Rd" give "Kowloon1 Main Rd".
                    tvAddress.setText(addressBeanBaseTResp.data.get(0).getZone_name() + addressBeanBaseTResp.data.get(0).getAddress());
                } else {
                    UIDialogUtils.showUIDialog(mContext, addressBeanBaseTResp.msg);
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A transport failure here only hides the loading overlay, with no dialog.
                hideLoading();
            }
        });
    }

    /**
     * Returns early when there is no response, no banner list or an empty one. The banner then
     * keeps its previous images and visibility.
     */
    private void updateBanner() {
        if (homeBean != null) {
            if (homeBean.getBanner() != null) {
                if (homeBean.getBanner().size() == 0) {
                    return;
                }
                mBanner.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            return;
        }


        // Image URLs are collected in banner order, so a click position maps back to the same
        // homeBean.getBanner() entry.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < homeBean.getBanner().size(); i++) {
            list.add(homeBean.getBanner().get(i).getImage());
        }

        mBanner.setBannerStyle(1);
        //设置图片加载器(Glide)
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合(网络图片)
        mBanner.setImages(list);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setDelayTime(4000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6);

        mBanner.setVisibility(View.VISIBLE);

        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }


    /**
     * Set in onAttach. It is used to switch the host to tab 1 from banner, category and "check
     * all" taps.
     */
    FirstToSecondListener firstToSecondListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement FirstToSecondListener throws, so the
        // tab-switch calls never meet a missing listener.
        if (context instanceof FirstToSecondListener) {
            this.firstToSecondListener = (FirstToSecondListener) context;
        } else {
            throw new IllegalArgumentException("Activity must implements FirstToSecondListener");
        }

    }

    /**
     * Only SendEvent strings are handled: "0" reloads the address, "1" reloads everything, and
     * "2", "5" and "6" reload home data. Any other string, including "3", does nothing here.
     */
    @Subscribe
    public void onEvent(IEvent event) {
        if (event instanceof SendEvent) {
            SendEvent sendEvent = (SendEvent) event;
            if (sendEvent.getString().equals("0")) {
                getAddress();
            }
            if (sendEvent.getString().equals("1")) {
                getData();
                getAddress();
                // The text is cleared right after getAddress starts. A later successful reply
                // overwrites it, while a logged-out user keeps the blank because getAddress
                // returns at once.
                tvAddress.setText("");
                if (UserGlobal.getUserImp().isLogin()) {
                    tvWarnning.setVisibility(View.GONE);
                } else {
                    tvWarnning.setVisibility(View.GONE);
                }
            }
            if (sendEvent.getString().equals("2")) {
                getData();
            }

            if (sendEvent.getString().equals("5")) {
                getData();
            }

            if (sendEvent.getString().equals("6")) {
                getData();
            }

        }
    }
}
