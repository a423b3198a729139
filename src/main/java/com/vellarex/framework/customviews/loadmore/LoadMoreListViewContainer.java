/*
 * Adds paging to a ListView that must be the first child. A load starts from scrolling the last
 * row into view when auto-load is on, or from tapping the footer when it is off; loadMore lets it
 * through only when no load is running, another page is known and a handler is set, then hands
 * control to the handler. The handler must end each load with loadMoreFinish or loadMoreError,
 * which clear the loading flag; until then no further load starts. The footer text is recomputed
 * from the flags after each change.
 */
package com.vellarex.framework.customviews.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 包裹 ListView (第一个子 View) 的加载更多容器. 底部 footer 显示加载状态,
 * 非自动加载时点击 footer 加载下一页
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView mListView;
    private TextView mFooterView;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mAutoLoadMore = true;
    private boolean mLoading;
    /**
     * False at start, so no load begins until loadMoreFinish reports another page.
     */
    private boolean mHasMore;
    private boolean mEmptyResult;
    /**
     * Set by the first loadMoreFinish; before that the footer stays blank.
     */
    private boolean mFinished;
    private String mErrorMessage;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast throws if the first child is not a ListView.
        mListView = (ListView) getChildAt(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 自动加载: 滑到最后一项时加载下一页
                if (mAutoLoadMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: first 10, visible 5 and total 15 gives 15 >= 15 and a load; the
                    // footer counts toward the total once added. onScroll fires often, so the
                    // guard in loadMore keeps this from starting a second load.
                    loadMore();
                }
            }
        });
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        updateFooter();
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    /**
     * 在 ListView 底部加一个文字 footer
     */
    public void useDefaultFooter() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        mFooterView = new TextView(getContext());
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setTextColor(0xFF666666);
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With auto-load on, footer taps are ignored.
                if (!mAutoLoadMore) {
                    loadMore();
                }
            }
        });
        // Not selectable, so the list's item click listener skips it; the footer's own click
        // listener still fires.
        mListView.addFooterView(mFooterView, null, false);
        updateFooter();
    }

    private void loadMore() {
        if (mLoading || !mHasMore || mLoadMoreHandler == null) {
            return;
        }
        mLoading = true;
        // A retry clears the old error so the footer shows loading instead.
        mErrorMessage = null;
        updateFooter();
        mLoadMoreHandler.onLoadMore(this);
    }

    /**
     * 正在加载下一页: 点击 footer 后, 直到 loadMoreFinish 或 loadMoreError
     */
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * 加载结束
     *
     * @param emptyResult 没有数据
     * @param hasMore     还有下一页
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mFinished = true;
        mLoading = false;
        mEmptyResult = emptyResult;
        mHasMore = hasMore;
        mErrorMessage = null;
        updateFooter();
    }

    /**
     * 加载出错, 显示错误信息; 还有下一页时可点击重试
     */
    public void loadMoreError(int errorCode, String errorMessage) {
        // Leaves mHasMore and mFinished unchanged, so a retry is allowed whenever a next page was
        // already known.
        mLoading = false;
        mErrorMessage = errorMessage;
        updateFooter();
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        // Order matters: loading beats error and error beats the finished states, so a failed page
        // with more left shows its error, not the tap prompt.
        if (mLoading) {
            mFooterView.setText("加载中...");
        } else if (!TextUtils.isEmpty(mErrorMessage)) {
            mFooterView.setText(mErrorMessage);
        } else if (!mFinished) {
            // 还没有加载过数据
            mFooterView.setText("");
        } else if (!mHasMore) {
            mFooterView.setText(mEmptyResult ? "暂无数据" : "没有更多了");
        } else if (mAutoLoadMore) {
            mFooterView.setText("");
        } else {
            mFooterView.setText("点击加载更多");
        }
    }
}
