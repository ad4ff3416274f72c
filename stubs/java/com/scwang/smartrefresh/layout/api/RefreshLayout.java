// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what a listener may do with the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();
}
