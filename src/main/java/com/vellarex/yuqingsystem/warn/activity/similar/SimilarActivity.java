/*
 * Shows a paged, pull-to-refresh list of articles similar to one article, identified by the guid
 * passed in through start(). onCreate wires the views and the presenter, then a delayed
 * auto-refresh sets pageNo to 1 and asks SimilarPresenter for that page. The presenter answers
 * through onGetSimilarList or onError, and each accepted page advances pageNo so that the
 * load-more footer fetches the next one. Clicking a row marks it read and opens WarnInfoActivity.
 * EventBus events from the detail screen either mark rows read or ask for the row at a given
 * position, which is answered with a sticky event.
 */
package com.vellarex.yuqingsystem.warn.activity.similar;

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
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.activity.info.WarnInfoActivity;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SimilarActivity extends BaseActivity implements SimilarViewer, AdapterView.OnItemClickListener{

    private ListView mListView;
    private MyPtrFrameLayout mFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private WarnListAdapter mAdapter;

    private SimilarPresenter mPresenter;
    private String guid;
    private static final String KEY_GUID = "GUID";

    /**
     * Launches this screen with the article guid stored under KEY_GUID, which onCreate reads back.
     */
    public static void start(Context context, String guid) {
        Intent intent = new Intent(context,SimilarActivity.class);
        intent.putExtra(KEY_GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar);
        init();
        // guid is read before initPtr, whose delayed auto-refresh uses it for the first request;
        // the load-more handler reads the field at the moment it fires.
        guid = getIntent().getStringExtra(KEY_GUID);
        initPtr();
        // Registered here and unregistered in onDestroy, so read and paging events are handled
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void init() {
        setTitleBar("相似文");
        showBackView();
        mListView = (ListView) findViewById(R.id.similar_lv);
        mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.similar_ptr_layout);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.similar_loadmore_container);
        // Automatic load-more is switched off; later pages come through the handler set below.
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.useDefaultFooter();

        mPresenter = new SimilarPresenter();
        mPresenter.setViewer(this);
        mAdapter = new WarnListAdapter(context);
        //相似文
        mAdapter.setSimilar(true);
        mListView.setAdapter(mAdapter);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests the page held in pageNo, which the last accepted page has already
                // advanced.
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
                // A refresh restarts at page 1, and onGetSimilarList clears the shown list when
                // the page-1 answer arrives.
                pageNo = 1;
                getSimilarList(guid);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // 阻尼系数
        mFrameLayout.setResistance(3.6f);
        // 触发刷新时移动的位置比例
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹延时
        mFrameLayout.setDurationToClose(200);
        // 头部回弹时间
        mFrameLayout.setDurationToCloseHeader(1000);
        // 释放后刷新，刷新时保持头部
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);

        // The first load is an auto-refresh 100 ms after setup; it runs onRefreshBegin and shows
        // the header while page 1 loads.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Next page to request. It is 0 until the first refresh sets it to 1, and onGetSimilarList
     * increments it after each accepted page. For example, a refresh sets 1, page 1 arrives and is
     * shown, pageNo becomes 2, and load-more then asks for "2".
     */
    int pageNo;

    @Override
    public void getSimilarList(String guid) {
        mPresenter.getSimilarList(guid, pageNo + "");
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        // Stops both the refresh header and the load-more footer; loadMoreFinish(false, true)
        // keeps load-more available, and since pageNo is unchanged the same page is requested
        // again.
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
    }

    @Override
    public void onGetSimilarList(WarnPageBean warnPageBean) {
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (warnPageBean.pageNo != pageNo) {
            return;
        }
        List<Warning> list = warnPageBean.list;
        List<Warning> warningList = mAdapter.getList();
        // warningList is the adapter's own list, so clearing it here also empties warningList
        // before the new items are appended.
        if (pageNo == 1) {
            mAdapter.getList().clear();
        }
        if (list != null) {
            warningList.addAll(list);
        }
        mAdapter.setList(warningList);
        mAdapter.notifyDataSetChanged();

        mFrameLayout.refreshComplete();
        // Keeps load-more available unless the server flagged this page as the last one.
        mLoadMoreListViewContainer.loadMoreFinish(false, !warnPageBean.isEnd);
        pageNo++;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Warning warning = mAdapter.getList().get(position);
        warning.read = true;
        mAdapter.notifyDataSetChanged();
        // end tells the detail screen whether this is the last loaded row; with 20 rows, position
        // 19 gives true.
        boolean end = position + 1 == mAdapter.getList().size();
        WarnInfoActivity.start(context, position, warning, WarnType.SIMILAR, end);
    }

    /**
     * 已读、翻页事件监听
     *
     * @param event
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof WarnReadEvent) {
            WarnReadEvent wrEvent = (WarnReadEvent) event;
            if (wrEvent.getType().equals(WarnType.SIMILAR)) {
                // Marks the row at the event's position as read, but only when the event comes
                // from the similar-article list.
                mAdapter.getList().get(wrEvent.getPosition()).read = true;
                mAdapter.notifyDataSetChanged();
            }
        } else if (event instanceof WarnInfoPagingEvent) {
            WarnInfoPagingEvent infoPagingEvent = (WarnInfoPagingEvent) event;
            if (infoPagingEvent.getmWarnType() != WarnType.SIMILAR) {
                return;
            }
            // Answers a detail-screen request for the row at this position: the row is marked read
            // and sent back together with its end flag.
            int position = infoPagingEvent.getPosition();
            Warning warning = null;
            try {
                warning = mAdapter.getList().get(position);
                warning.read = true;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            boolean end = position + 1 == mAdapter.getList().size();
            // Posted sticky so that a subscriber registering after the post still receives the
            // latest reply.
            EventBus.getDefault().postSticky(new WarnInfoPagingTransmitEvent(position, end, warning));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
