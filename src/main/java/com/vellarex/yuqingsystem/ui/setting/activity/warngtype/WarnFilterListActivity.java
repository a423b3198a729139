/*
 * Shows warnings filtered by a source string given at launch, loaded from the presenter one page
 * at a time. Pulling to refresh restarts at page 1, and load-more asks for the next page.
 * onFilterWarn either replaces or extends the adapter's list, depending on the page that comes
 * back. onError undoes the page step of a load-more that failed. Tapping a row marks it read and
 * opens its details. EventBus events tagged WarnType.FILTER mark rows read and answer paging
 * requests from the details screen. The subscription lasts from onCreate to onDestroy.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warngtype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.listener.CYSampleListClickListener;
import com.vellarex.yuqingsystem.warn.activity.info.WarnInfoActivity;
import com.vellarex.yuqingsystem.warn.activity.similar.SimilarActivity;
import com.vellarex.yuqingsystem.warn.adapter.WarnListAdapter;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingTransmitEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.vellarex.yuqingsystem.warn.pojo.WarnReadEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnType;
import com.vellarex.yuqingsystem.warn.pojo.Warning;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarnFilterListActivity extends BaseActivity implements WarnFilterViewer, AdapterView.OnItemClickListener {

    /**
     * Intent extra key written by start and read back in init.
     */
    private static final String KEY_SOURCE_TYPE = "source_type";

    /**
     * Page last requested. It is set to 1 on refresh and raised by one on load-more. After a
     * failed load-more it is lowered again, so the next attempt asks for the same page.
     */
    private int pageNo;
    /**
     * Comes from the launching intent and is passed unchanged into every page request.
     */
    private String sourceStr;

    private ListView mListView;
    private WarnListAdapter mAdapter;

    private MyPtrFrameLayout mFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private WarnFilterPresenter mPresenter;

    public static void start(Context context, String sourceStr) {
        Intent intent = new Intent(context, WarnFilterListActivity.class);
        intent.putExtra(KEY_SOURCE_TYPE, sourceStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_with_loadmore);
        init();
        initPtr();
        initLoadMore();
        // Needed for onEvent to receive events. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void init() {
        showBackView();
        sourceStr = getIntent().getStringExtra(KEY_SOURCE_TYPE);

        setTitleBar("筛选预警");

        mListView = (ListView) findViewById(R.id.layout_listview_content_lv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_listview_loadmore_container);

        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.useDefaultFooter();

        mAdapter = new WarnListAdapter(context);
        mListView.setAdapter(mAdapter);
        // The child control inside a row opens the list of similar warnings for that row's guid.
        mAdapter.setListClickListener(new CYSampleListClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                // 相似
                Warning warning = (Warning) mAdapter.getItem(position);
                SimilarActivity.start(context, warning.guid);
            }
        });
        mListView.setOnItemClickListener(this);
        mPresenter = new WarnFilterPresenter();
        mPresenter.setViewer(this);
    }

    private void initPtr() {
        mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_listview_content_ptr_layout);

        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh resets the page to 1. onFilterWarn clears the old rows when a
                // page-1 response arrives.
                pageNo = 1;
                filterWarn(pageNo, sourceStr);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when mListView is scrolled to its top. The check uses
                // the list view rather than the content view it is given.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);

        // The first page is loaded by starting the refresh 100 ms after setup. This runs
        // onRefreshBegin, so pageNo is set to 1 before the first request.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);

    }

    private void initLoadMore() {
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request is made. For example, with page 1 shown
                // the request is for page 2, and if it fails onError lowers pageNo back to 1.
                pageNo += 1;
                filterWarn(pageNo, sourceStr);
            }
        });
    }

    @Override
    public void filterWarn(int pageNo, String sourceStr) {
        mPresenter.filterWarn(pageNo, sourceStr);
    }

    @Override
    public void onError(String errorMessage, String errorCode) {
        super.onError(errorMessage, errorCode);
        mFrameLayout.refreshComplete();
        // This is tested before loadMoreFinish is called, so it tells whether the failure belongs
        // to a load-more. A failed refresh leaves pageNo at 1.
        if (mLoadMoreListViewContainer.isLoading()) pageNo--;
        mLoadMoreListViewContainer.loadMoreFinish(true, true);
    }

    @Override
    public void onFilterWarn(WarnPageBean data) {
        // list may be null. In that case a page-1 response only clears the rows, and a later page
        // changes nothing.
        List<Warning> list = data.list;
        List<Warning> pageList = mAdapter.getList();
        // The adapter's own list object is changed in place: page 1 replaces its contents, and
        // later pages add to them. For example, a refresh returning 10 rows followed by page 2
        // returning 10 more gives 20 rows.
        if (data.pageNo == 1) pageList.clear();
        if (list != null) pageList.addAll(list);
        mAdapter.setList(pageList);
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, !data.isEnd);    // true表示最后一页了
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 预警详情
        Warning warning = mAdapter.getList().get(position);
        // The read flag is set directly on the adapter's object, and the redraw then shows it as
        // read.
        warning.read = true;
        mAdapter.notifyDataSetChanged();
        // True only for the last loaded row. With 20 rows, position 19 gives true and 18 gives
        // false.
        boolean isLast = (position + 1) != mAdapter.getList().size() ? false : true;
        // WarnType.FILTER is the tag onEvent checks, so this screen reacts only to events coming
        // from its own details.
        WarnInfoActivity.start(context, position, warning, WarnType.FILTER, isLast);
    }

    /**
     * Receives every posted object and sorts them with instanceof checks. Types that match neither
     * branch are ignored.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof WarnReadEvent) {
            WarnReadEvent readEvent = (WarnReadEvent) event;
            // The position in the event indexes this adapter's list, the same list that was passed
            // to the details screen.
            if (readEvent.getType().equals(WarnType.FILTER)) {
                List<Warning> list = mAdapter.getList();
                Warning warning = list.get(readEvent.getPosition());
                warning.read = true;
                mAdapter.notifyDataSetChanged();
            }
        } else if (event instanceof WarnInfoPagingEvent) {
            // A paging request from the details screen. The warning at the requested position is
            // marked read and returned with its isLast flag. If the position is outside the loaded
            // rows, for example one past the last, the exception is caught and nothing is posted.
            WarnInfoPagingEvent pagingEvent = (WarnInfoPagingEvent) event;
            WarnType warnType = pagingEvent.getmWarnType();
            if (warnType != WarnType.FILTER) return;
            int position = pagingEvent.getPosition();
            Warning warning = null;
            try {
                warning = mAdapter.getList().get(position);
                warning.read = true;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            boolean isLast = (position + 1) != mAdapter.getList().size() ? false : true;
            // Posted as sticky, so a subscriber that registers after the post still receives the
            // latest transmit event.
            EventBus.getDefault().postSticky(new WarnInfoPagingTransmitEvent(position, isLast, warning));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
