/*
 * Lists the items similar to one result, identified by the guid passed through start(), with
 * pull-to-refresh and a manual load-more footer. A refresh resets pageNo to 1 and a load-more
 * increments it, and both ask SimilarPresenter for that page. The answer comes back through
 * onGetSimilarList or onError, which rebuild or extend mList and settle both widgets. Tapping a
 * row opens the detail screen with the whole loaded list and the tapped index.
 */
package com.vellarex.yuqingsystem.search.similar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.adapter.SimilarListAdapter;
import com.vellarex.yuqingsystem.search.info.SearchInfoActivity;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SimilarActivity extends BaseActivity implements SimilarViewer, AdapterView.OnItemClickListener {
    private static final String KEY_GUID = "GUID";
    private ListView mListView;
    private MyPtrFrameLayout mFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private SimilarListAdapter mAdapter;
    private SimilarPresenter mPresenter;
    private ArrayList<Search> mList;
    /**
     * The page number last requested. It stays 0 until the first automatic refresh sets it to 1,
     * and it is shared by refresh, load-more and the stale-response check.
     */
    int pageNo;
    private String guid;

    /**
     * Opens the screen for one item, and the guid becomes a path segment of every page request.
     */
    public static void start(Context context, String guid) {
        Intent starter = new Intent(context, SimilarActivity.class);
        starter.putExtra(KEY_GUID, guid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar);
        init();
        // guid only needs to be set before the first request, which the delayed autoRefresh in
        // initPtr starts. The load-more listener set up in init reads the field later, at click
        // time.
        guid = getIntent().getStringExtra(KEY_GUID);
        initPtr();
    }

    private void init() {
        setTitleBar("相似文");
        showBackView();
        mListView = (ListView) findViewById(R.id.similar_lv);
        mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.similar_ptr_layout);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.similar_loadmore_container);
        // 关闭自动加载更多
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        // 设置默认样式
        mLoadMoreListViewContainer.useDefaultFooter();
        mPresenter = new SimilarPresenter();
        mPresenter.setViewer(this);
        mList = new ArrayList<>();
        mAdapter = new SimilarListAdapter(context);
        mAdapter.setSimilar(true);
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number advances before the request is made. If the load fails, onError
                // steps it back, so the next load-more asks for the same page again.
                pageNo++;
                getSimilarList(guid);
            }
        });
        mListView.setOnItemClickListener(this);
    }

    private void initPtr() {
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getSimilarList(guid);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // With pull-to-refresh off, the refresh starts when the user releases after dragging past
        // 1.2 times the header height, and the header stays shown while loading. Closing takes 200
        // ms, and closing the header takes 1000 ms.
        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first load is started as an automatic refresh shortly after setup. It runs the same
        // onRefreshBegin path, which sets pageNo to 1.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void getSimilarList(String guid) {
        // pageNo is sent as a string and becomes the last segment of the request URL.
        mPresenter.getSimilarList(guid, pageNo + "");
    }

    @Override
    public void onError(String error, String errorCode) {
        super.onError(error, errorCode);
        mFrameLayout.refreshComplete();
        // Only a failed load-more is rolled back, while page 1 is left as it is. For example, if
        // loading page 3 fails, pageNo returns to 2, so the next load-more requests page 3 again.
        if (pageNo > 1) pageNo--;
        mLoadMoreListViewContainer.loadMoreFinish(true, true);
    }

    @Override
    public void onGetSimilarList(SearchPageBean bean) {
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (bean.pageNo != pageNo) {
            return;
        }
        List<Search> list = bean.list;
        // A page-1 answer replaces the list, as after a refresh, and any later page is appended. A
        // null list adds nothing but still completes the refresh and the footer.
        if (pageNo == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        // The footer offers more pages only while the server reports that isEnd is false.
        mLoadMoreListViewContainer.loadMoreFinish(false, !bean.isEnd);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Search> list = mAdapter.getList();
        // Header rows shift the ListView position, so their count is subtracted to get the index
        // into the adapter's list. The full loaded list is passed to the detail screen together
        // with that index.
        SearchInfoActivity.start(context, position - mListView.getHeaderViewsCount(), list);
    }
}
