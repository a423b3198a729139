package com.vellarex.framework.customviews.loadmore;

public interface LoadMoreHandler {

    /**
     * 开始加载下一页, 结束后调用 loadMoreFinish 或 loadMoreError
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
