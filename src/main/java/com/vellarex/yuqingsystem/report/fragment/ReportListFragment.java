/*
 * Fragment that shows a paged report list for one topic, with pull-to-refresh and a load-more
 * footer. It is set up lazily: the first time it becomes visible it configures refresh and then
 * auto-refreshes. A refresh requests page 1 and load-more requests the next page, both through the
 * presenter, which answers in onGetData or onError. onGetData replaces the list for page 1,
 * appends it for later pages, and ends both loading states. Tapping a row marks that report read
 * and opens the detail screen with the whole list.
 */
package com.vellarex.yuqingsystem.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.activity.ReportInfoActivity;
import com.vellarex.yuqingsystem.report.adapter.ReportListAdapter;
import com.vellarex.yuqingsystem.report.entity.Report;
import com.vellarex.yuqingsystem.report.entity.ReportBean;
import com.vellarex.yuqingsystem.report.presenter.ReportListPresenter;
import com.vellarex.yuqingsystem.report.viewer.ReportListViewer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ReportListFragment extends LazyFragment implements AdapterView.OnItemClickListener, ReportListViewer {

    private ReportListPresenter mPresenter;

    private ListView mListView;
    private ReportListAdapter mAdapter;
    private MyPtrFrameLayout mFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * topicID is sent with every request, and pageNo is the page most recently requested.
     */
    private int topicID;
    private int pageNo;

    /**
     * Switching topics resets to page 1. Once lazy setup has run, an auto-refresh 100 ms later
     * calls onRefreshBegin, which loads page 1 for the new topic. Before setup, the auto-refresh
     * in initPtr picks up the new topicID instead.
     */
    public void setTopicID(int topicID) {
        this.topicID = topicID;
        pageNo = 1;
        if (isFirstLoad == false)
            mFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFrameLayout.autoRefresh();
                }
            }, 100);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_report_list);
        mFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.report_fragment_ptr_layout);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) mContentView.findViewById(R.id.report_fragment_loadmore_container);
        mListView = (ListView) mContentView.findViewById(R.id.report_fragment_lv);

        mPresenter = new ReportListPresenter();
        mPresenter.setViewer(this);
        registerPresenter(mPresenter);


        // 加载更多的数据，设置loadMore listener
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is increased before the request, for example from 1 to 2. If a
                // refresh resets it to 1 before the page-2 answer arrives, onGetData drops that
                // answer.
                pageNo++;
                getData(pageNo, topicID);
            }
        });
        // 列表
        mAdapter = new ReportListAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            // The refresh handler and header settings are configured only once, on the first time
            // the fragment becomes visible.
            if (isFirstLoad) {
                initPtr();
                isFirstLoad = false;
            }
        }
    }

    private void initPtr() {
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getData(pageNo, topicID);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // These settings control the pull drag resistance, how far past the header height the user
        // must pull (1.2 times), the close animation times, refresh on release instead of during
        // the pull, and keeping the header shown while loading.
        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // The auto-refresh runs onRefreshBegin, so the first page loads as soon as the fragment is
        // first shown.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast works because the adapter's list starts as an ArrayList and onGetData keeps
        // filling that same object instead of swapping it.
        ArrayList<Report> reps = (ArrayList<Report>) mAdapter.getList();
        // The read flag is set before notifying, so the tapped title is redrawn in the read colour
        // by the time the user comes back.
        reps.get(position).setRead(true);
        mAdapter.notifyDataSetChanged();
        ReportInfoActivity.start(context, position, reps);
    }

    ///////////////////////////////////// Data
    boolean isFirstLoad = true;

    @Override
    public void getData(int pageNo, int topicId) {
        mPresenter.getData(pageNo, topicId);
    }


    @Override
    public void onGetData(ReportBean bean) {
        // A load-more answer that lands after a refresh or topic switch set page 1 is dropped.
        if (bean.pageNo != pageNo) {
            return;
        }
        List<Report> reports = bean.list;
        List<Report> list = mAdapter.getList();
        // A page-1 answer, from a refresh or a topic switch, clears the old rows first. For
        // example, 20 reports on page 1 replace the list, and another 20 on page 2 make 40.
        if (pageNo == 1) {
            list.clear();
        }
        list.addAll(reports);
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        // The second argument is true while the server has not marked the last page, so the footer
        // still offers more.
        mLoadMoreListViewContainer.loadMoreFinish(false, !bean.isEnd);
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        mFrameLayout.refreshComplete();
        // On failure the refresh header closes and load-more ends with different flags than in
        // onGetData; pageNo keeps the value already requested.
        mLoadMoreListViewContainer.loadMoreFinish(true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh header is closed on pause so it is not left open while the fragment is
        // hidden.
        mFrameLayout.refreshComplete();
    }
}
