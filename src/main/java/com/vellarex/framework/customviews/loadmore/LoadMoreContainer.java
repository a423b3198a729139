package com.vellarex.framework.customviews.loadmore;

/**
 * 加载更多的容器, 作为 LoadMoreHandler.onLoadMore 的参数
 */
public interface LoadMoreContainer {
}
