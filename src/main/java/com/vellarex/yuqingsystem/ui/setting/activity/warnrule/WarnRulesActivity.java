/*
 * Shows the warning rules as a paged list, with pull-to-refresh for page 1 and a load-more footer
 * for later pages, and opens the add/edit screen from the title-bar button or a row tap. The
 * pull-to-refresh and load-more handlers and EventBus update events all go through getRulePage to
 * WarnRulesPresenter, which calls back onGetRulePage or onError. The shared pageNo field records
 * which page was last asked for, so late answers can be told apart and failed load-mores can be
 * retried.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.yuqingsystem.pojo.UpdateRuleEvent;
import com.vellarex.yuqingsystem.pojo.WarnRule;
import com.vellarex.yuqingsystem.pojo.WarnRulePage;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.adapter.WarnRulesAdapter;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.presenter.WarnRulesPresenter;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer.WarnRulesViewer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarnRulesActivity extends BaseActivity implements WarnRulesViewer {

    private MyPtrFrameLayout mFrameLayout;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ImageButton rightAddIbtn;

    private WarnRulesAdapter mAdapter;
    private WarnRulesPresenter mPresenter;
    private int pageNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_with_loadmore);

        // init must run first: the refresh check reads mListView and the click listeners use
        // rightAddIbtn and mAdapter, all of which it assigns.
        init();
        initPtr();
        initLoadMore();
        initListener();

        // Registration lets onEvent receive UpdateRuleEvent posts; it is undone in onDestroy so
        // the bus stops calling a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void init() {
        showBackView();
        setTitleBar(R.string.text_warning_rule);
        rightAddIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        rightAddIbtn.setVisibility(View.VISIBLE);
        rightAddIbtn.setImageResource(R.mipmap.nav_icon_add);

        mListView = (ListView) findViewById(R.id.layout_listview_content_lv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_listview_loadmore_container);
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.useDefaultFooter();

        mAdapter = new WarnRulesAdapter(context);
        mListView.setAdapter(mAdapter);

        mPresenter = new WarnRulesPresenter();
        mPresenter.setViewer(this);
    }

    private void initPtr() {
        mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_listview_content_ptr_layout);
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, and onGetRulePage then clears the list
                // instead of appending.
                pageNo = 1;
                getRulePage(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top, so pulling
                // down mid-list still scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first load goes through this delayed autoRefresh, so the header animates and
        // onRefreshBegin asks for page 1.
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
            public void onLoadMore(LoadMoreContainer container) {
                // pageNo moves forward before the request; onError steps it back if this load
                // fails.
                pageNo++;
                getRulePage(pageNo);
            }
        });
    }

    private void initListener() {
        rightAddIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank WarnRule opens the screen for a new rule, while a row tap passes the
                // existing one for editing.
                WarnRuleAddActivity.start(context, new WarnRule());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WarnRule item = (WarnRule) mAdapter.getItem(position);
                WarnRuleAddActivity.start(context, item);
            }
        });
    }

    @Override
    public void getRulePage(int page) {
        mPresenter.getWarnRulePage(page);
    }

    @Override
    public void onGetRulePage(WarnRulePage page) {
        // A null page still ends both spinners, so neither is left running, and the current rows
        // stay as they are.
        if (page == null) {
            mFrameLayout.refreshComplete();
            mLoadMoreListViewContainer.loadMoreFinish(false,false);
            return;
        }
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (page.pageNo != pageNo) {
            return;
        }
        List<WarnRule> list = page.list;
        List<WarnRule> adapterList = mAdapter.getList();
        // On page 1 the old rows are dropped, so a refresh replaces the list; e.g. rows from pages
        // 1–3 are cleared before the new page 1 is added.
        if (pageNo == 1) {
            adapterList.clear();
        }
        if (list != null) {
            adapterList.addAll(list);
        }
        mAdapter.setList(adapterList);
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        // The second argument is the inverse of page.isEnd, so the footer keeps offering more
        // until the server marks the last page.
        mLoadMoreListViewContainer.loadMoreFinish(false, !page.isEnd);
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        mFrameLayout.refreshComplete();
        // Only a failed load-more steps pageNo back: e.g. 2 goes to 3, page 3 fails, pageNo
        // returns to 2, and the next load-more asks for 3 again.
        if (mLoadMoreListViewContainer.isLoading()) pageNo--;
        mLoadMoreListViewContainer.loadMoreFinish(true,true);
    }

    @Subscribe
    public void onEvent(UpdateRuleEvent event) {
        // A saved change reloads page 1 directly, with no pull animation; the answer then replaces
        // the list through onGetRulePage.
        if (event.isUpdate()) {
            pageNo = 1;
            getRulePage(pageNo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
