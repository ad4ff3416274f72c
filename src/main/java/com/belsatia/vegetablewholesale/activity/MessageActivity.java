/*
 * Shows the signed-in user's messages as a paged list that can be pulled to refresh or pushed to
 * load more. initView wires the views and listeners and fires the first request. Each request
 * posts the shared common parameters plus the user's id, token and current page to the message
 * list endpoint. The page field and the mNewList list are shared by the listeners and the response
 * callback: a reply for page 1 replaces the list, later pages append, and a failed later page
 * rolls the page number back.
 */
package com.belsatia.vegetablewholesale.activity;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.MessageBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;

public class MessageActivity extends BaseTitleActivity {

    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvNoData;
    private RecyclerView mRvNews;
    private CommonAdapter<MessageBean> mAdapter;
    /**
     * The adapter is built over this list, so the response callback changes it in place and then
     * calls notifyDataSetChanged rather than replacing the list object.
     */
    private ArrayList<MessageBean> mNewList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; refresh resets it to 1, load-more raises it by one, and
     * a failed later page lowers it again.
     */
    int page = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvNews = findViewById(R.id.rv_news);
        mTvNoData = findViewById(R.id.tv_no_data);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(MessageActivity.this).setShowBezierWave(true));

        getData();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting from the first page makes the reply clear the list instead of
                // appending to it.
                page = 1;
                getData();
                // finishRefresh is called right after the request is sent, so the pull indicator
                // closes without waiting for the reply.
                mRefreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2 have loaded, page becomes 3 and the reply is
                // appended; if it fails, onFail sets page back to 2 so the next pull asks for 3
                // again.
                page++;
                getData();
                mRefreshLayout.finishLoadMore();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvNews.setLayoutManager(layoutManager);
        mRvNews.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<MessageBean>(mContext, R.layout.item_news, mNewList) {
            @Override
            protected void convert(ViewHolder viewHolder, MessageBean item, int position) {
                // The time line reads the date, one space, then the time.
                viewHolder.setText(R.id.tv_time, item.getDate() + " " + item.getTime());
                viewHolder.setText(R.id.tv_title, item.getTitle());
                viewHolder.setText(R.id.tv_content, item.getContent());
            }
        };
        mRvNews.setAdapter(mAdapter);
    }

    private void getData() {
        showLoading();
        // The page is copied because a refresh or load-more can change the field before the reply
        // arrives; the callback chooses clear or append by the page actually requested.
        final int requestPage = page;

        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETMESSAGELIST_K);
        ViseHttp.POST(Urls.GETMESSAGELIST)
                .addParams(params)
                .addParam("customer_id",  UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("page", "" + requestPage)
                .addParam("platform", "1")
                .request(new ACallback<BaseTResp<ArrayList<MessageBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<MessageBean>> data) {
                        // Replies with any other status leave the list and the no-data text
                        // untouched and only hide the loading view.
                        if (data.status == 1) {
                            if (data.data.size() > 0) {
                                if (requestPage == 1) {
                                    mNewList.clear();
                                    mNewList.addAll(data.data);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mNewList.addAll(data.data);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (mNewList.size() > 0) {
                                    mTvNoData.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty later page changes nothing on screen; only an empty
                                // first page shows the no-data text.
                                if (requestPage == 1) {
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed later page is asked for again by the next load-more.
                        if (page == requestPage && requestPage > 1) {
                            // The equality test leaves page alone if a refresh has already reset
                            // it to 1 or another load-more has moved it, and page 1 is never
                            // lowered.
                            page--;
                        }
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    @Override
    public void setTitleBar(TitleBarView tb) {
        tb.setTitleMainText("消息");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_message;
    }
}
