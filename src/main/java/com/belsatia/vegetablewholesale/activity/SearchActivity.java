/*
 * Searches products by keyword and lists the results page by page, letting a logged-in user change
 * cart quantities and wishlist state from each row. A search starts from the search button, from
 * pull-to-refresh, or 500 ms after each edit of the text field, and each of these sets page back
 * to 1; load-more raises page and reuses the query kept in search. getData posts the query and
 * page, then replaces listBean for page 1 or appends to it for later pages, and redraws the
 * adapter. The row click handlers call add, sub, delCollection or addCollection. Their success
 * callbacks update every matching row in listBean, redraw the list and post SendEvent("6") on the
 * bus.
 */
package com.belsatia.vegetablewholesale.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.entity.SearchBean;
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
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

public class SearchActivity extends BaseTitleActivity {


    private ImageView imgBack;
    private ClearEditText etSearch;
    private TextView tvSeach;
    private RecyclerView recyclerView;

    /**
     * Backs the adapter, which is built on this same instance in showRv. getData clears and
     * refills it instead of assigning a new list, and the cart and wishlist callbacks edit its
     * items in place before notifying the adapter.
     */
    private ArrayList<SearchBean> listBean = new ArrayList<>();
    private CommonAdapter<SearchBean> mAdapter;
    /**
     * One-based number of the page to request. getData copies it into requestPage when it builds
     * the request, so later changes to this field don't alter how that response is handled.
     */
    int page = 1;

    TextView mTvNoData;
    SmartRefreshLayout smartLayoutRootFastLib;

    /**
     * Query used by load-more. It is updated only when a search starts, so text typed since the
     * last search is not used for the next page.
     */
    String  search="";

    private final int searchWhat = 1;

    /**
     * Runs the delayed search queued by afterTextChanged. It reads the field again and does not
     * use msg.obj. Earlier messages are never removed, so each edit leads to its own page-1
     * request: typing three letters quickly sends three searches, each using the text as it stands
     * when that message fires.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==searchWhat){
                search = etSearch.getText().toString().trim();
                page = 1;
                getData(search);
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_search;
    }


    @Override
    public void setTitleBar(TitleBarView titleBar) {
        // Clears the left title drawable and makes the bar transparent; back navigation goes
        // through imgBack, which initView shows and onClick wires to finish.
        titleBar.setLeftTextDrawable(null)
                .setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        imgBack = findViewById(R.id.img_back);
        etSearch = findViewById(R.id.et_search);
        tvSeach = findViewById(R.id.tv_seach);
        recyclerView = findViewById(R.id.rv_contentFastLib);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        mTvNoData = mContentView.findViewById(R.id.tv_no_data);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        etSearch.setHint("輸入關鍵字搜索");
        imgBack.setVisibility(View.VISIBLE);
        tvSeach.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // First load, with an empty query; page still holds its initial 1, so the response
        // replaces listBean.
        getData("");
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh takes the query from the field at that moment and restarts at page 1,
                // so pulling after an edit searches the new text.
                search = etSearch.getText().toString().trim();
                page = 1;
                getData(search);
                // Called right after the request is issued, so the header closes without waiting
                // for the response; finishLoadMore below does the same.
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        smartLayoutRootFastLib.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; a failed request lowers it again, while one
                // that returns no rows leaves it raised.
                page++;
                // Uses the stored search rather than the field text, so added pages keep the query
                // the list was built with.
                getData(search);
                smartLayoutRootFastLib.finishLoadMore();
            }
        });
        showRv();
        onClick();
    }


    private void showRv() {
        // Every click captures the row's bean at bind time. Callbacks later write back to the
        // product with that id in listBean as it is then, so a list replaced in the meantime
        // gets the change on that product wherever it stands, or nowhere if it is gone.
        mAdapter = new CommonAdapter<SearchBean>(mContext, R.layout.item_hot_sell, listBean) {
            @Override
            protected void convert(ViewHolder holder, final SearchBean bean, final int position) {
                TextView tv_collection = holder.getView(R.id.tv_collection);
                LinearLayout ll_item = holder.getView(R.id.ll_item);
                // Copies the row's current params and zeroes the margins, so every bound row ends
                // up with no outer margin whatever the item layout declared.
                LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(ll_item.getLayoutParams());
                tempParams.setMargins(0,0,0,0);
                ll_item.setLayoutParams(tempParams);
                holder.setVisible(R.id.view_line, true);
                // Login state is read on every bind, so any notifyDataSetChanged shows or hides
                // price, quantity controls and wishlist icon to match it.
                if (UserGlobal.getUserImp().isLogin()) {
                    holder.setVisible(R.id.tv_price, true);
                    holder.setVisible(R.id.ll_add_sub, true);
                    holder.setVisible(R.id.tv_collection, true);
                } else {
                    //未登入时隐藏价格、加减和收藏
                    holder.setVisible(R.id.tv_price, false);
                    holder.setVisible(R.id.ll_add_sub, false);
                    holder.setVisible(R.id.tv_collection, false);
                }
                // The unit is appended in parentheses only when present; name Tomato with unit kg
                // shows Tomato(kg), and an empty unit shows just Tomato.
                if(TextUtils.isEmpty(bean.getUnits_name())){
                    holder.setText(R.id.tv_name, bean.getName());
                }else {
                    holder.setText(R.id.tv_name, bean.getName()+"("+bean.getUnits_name()+")");
                }
                holder.setText(R.id.tv_price, "HK$" + bean.getPrice());
                // At quantity 0 the minus button is hidden and the count left blank, so the minus
                // click is only offered on rows that show a count.
                if (bean.getQuantity()==0){
                    holder.setVisible(R.id.img_sub, false);
                    holder.setText(R.id.tv_num, "");
                }else {
                    holder.setText(R.id.tv_num, bean.getQuantity()+"");
                    holder.setVisible(R.id.img_sub, true);
                }
                if (bean.isWishlist_status()){
                    Drawable drawable = getResources().getDrawable(R.mipmap.like_y);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the icon would have zero size and not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_collection.setCompoundDrawables(drawable, null, null, null);
                    tv_collection.setText("");
                    tv_collection.setBackground(null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_like);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_collection.setCompoundDrawables(drawable, null, null, null);
                    tv_collection.setText("");
                    tv_collection.setBackground(null);
                }

                // Picks delete or add from the wishlist flag the bean had when the row was bound.
                holder.setOnClickListener(R.id.tv_collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isWishlist_status()) {
                            delCollection(bean.getProduct_id());
                        }else {
                            addCollection( bean.getProduct_id());
                        }
                    }
                });
                holder.setOnClickListener(R.id.img_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the new absolute quantity, not a step: quantity 3 gives num 2 with
                        // operation subtract, and on success every row with that product id is set
                        // to 2.
                        int num = bean.getQuantity()-1;
                        sub( bean.getProduct_id(), num);

                    }
                });
                holder.setOnClickListener(R.id.img_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Likewise quantity 0 gives num 1 with operation add, which after success
                        // shows the count 1 and the minus button.
                        int num = bean.getQuantity()+1;
                        add( bean.getProduct_id(), num);

                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);


    }

    private void onClick() {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Search button: same reset as refresh, page 1 with the current trimmed text.
        tvSeach.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                search = etSearch.getText().toString().trim();
                page = 1;
                getData(search);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit queues one message 500 ms ahead; msg.obj is filled, but handleMessage
                // reads the field itself.
                Message msg = Message.obtain();
                msg.what = searchWhat;
                msg.obj = s.toString().trim();
                mHandler.sendMessageDelayed(msg,500);
            }
        });
    }

    /**
     * Posts the common SEARCH_K parameters plus customer id, token, query and page. requestPage
     * fixes the page for the callbacks: page 1 replaces listBean, any other page appends. A status
     * other than 1, or null data, shows the server message in a dialog and leaves the list
     * unchanged.
     */
    private void getData(String search) {
        final int requestPage = page;
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.SEARCH_K);
        PostRequest request = ViseHttp.POST(Urls.SEARCH).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("search",search)
                .addParam("page", requestPage + "");
        request.request(new ACallback<BaseTResp<ArrayList<SearchBean>>>() {
            @Override
            public void onSuccess(BaseTResp<ArrayList<SearchBean>> data) {
                if(data.status==1&&data.data!=null){
                    if(requestPage==1){
                        listBean.clear();
                        listBean.addAll(data.data);
                    }else {
                        listBean.addAll(data.data);

                    }
                    mAdapter.notifyDataSetChanged();
                }else {

                    UIDialogUtils.showUIDialog(mContext,data.msg);
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed later page is asked for again by the next load-more.
                if (page == requestPage && requestPage > 1) {
                    // The check leaves page alone when a refresh or new search has reset it to 1,
                    // or another load-more has already moved it on. Example: a request for page 3
                    // fails while page is still 3, so page drops to 2.
                    page--;
                }
                hideLoading();
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });
    }


    /**
     * Sets the cart quantity of productId to num with operation add. On status 1 it updates every
     * listBean row with that id, redraws, posts SendEvent("6") and shows a confirmation dialog;
     * any other status shows the server message. hideLoading runs on each outcome.
     */
    private void add(String productId, int num) {
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest request = ViseHttp.POST(Urls.EDITCART).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", productId)
                .addParam("quantity", num + "")
                .addParam("operation", "add");
        request.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {

                if (data.getStatus() == 1) {
                    for (SearchBean item : listBean) {
                        if (item.getProduct_id().equals(productId)) {
                            item.setQuantity(num);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    BusManager.getBus().post(new SendEvent("6"));
                    UIDialogUtils.showUIDialog(mContext,"添加購物車成功");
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
     * Same request as add but with operation subtract; success updates the rows and posts the
     * event but shows no confirmation.
     */
    private void sub(String productId, int num) {
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITCART_K);
        PostRequest request = ViseHttp.POST(Urls.EDITCART).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", productId)
                .addParam("quantity", num + "")
                .addParam("operation", "subtract");
        request.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data.getStatus() == 1) {
                    for (SearchBean item : listBean) {
                        if (item.getProduct_id().equals(productId)) {
                            item.setQuantity(num);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    BusManager.getBus().post(new SendEvent("6"));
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
     * On status 1 it clears the wishlist flag on every row with productId and posts
     * SendEvent("6"); any other status shows a failure toast. Neither callback calls hideLoading,
     * unlike the cart requests.
     */
    private void delCollection(String productId) {
        //取消收藏
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.DELETEWISHLIST_K);
        PostRequest request = ViseHttp.POST(Urls.DELETEWISHLIST).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", productId);
        request.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {

                if (data.getStatus() == 1) {

                    for (SearchBean item : listBean) {
                        if (item.getProduct_id().equals(productId)) {
                            item.setWishlist_status(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    ToastUtil.showSuccess("取消收藏");
                    BusManager.getBus().post(new SendEvent("6"));
                } else {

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
     * Counterpart of delCollection: success sets the flag to true on every matching row, shows a
     * success toast and posts the same event.
     */
    private void addCollection( String productId) {
        //添加收藏
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.ADDWISHLIST_K);
        PostRequest request = ViseHttp.POST(Urls.ADDWISHLIST).addParams(params)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", productId);
        request.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {

                if (data.getStatus() == 1) {

                    for (SearchBean item : listBean) {
                        if (item.getProduct_id().equals(productId)) {
                            item.setWishlist_status(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showSuccess("收藏成功");
                    BusManager.getBus().post(new SendEvent("6"));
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
}
