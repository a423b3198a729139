/*
 * Shows the paged recommended-reading list with pull-to-refresh and load-more, asking the
 * presenter for pages and getting them back through onGetData or onError. pageNo is the shared
 * cursor: a refresh sets it to 1, load-more increments it, and replies for any other page are
 * ignored. Page 1 replaces the list and is copied into the per-user database cache, later pages
 * are appended after items already shown are dropped, and on failure an empty list is filled from
 * up to 20 cached rows. Read state moves both ways: a tap marks the row read before the detail
 * screen opens, and a RecommendReadEvent marks a row read by position.
 */
package com.vellarex.yuqingsystem.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.pojo.PushTagEvent;
import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.activity.RecommendInfoActivity;
import com.vellarex.yuqingsystem.recommend.adapter.RecommendListAdapter;
import com.vellarex.yuqingsystem.recommend.dbutil.RecommendDBFactory;
import com.vellarex.yuqingsystem.recommend.entity.RecommendPageBean;
import com.vellarex.yuqingsystem.recommend.entity.RecommendReadEvent;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.vellarex.yuqingsystem.recommend.presenter.RecommendListPresenter;
import com.vellarex.yuqingsystem.recommend.viewer.RecommendListViewer;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 推荐阅读列表
 */
public class RecommendListFragment extends LazyFragment implements AdapterView.OnItemClickListener, RecommendListViewer, View.OnClickListener {
    private RecommendListPresenter mPresenter;

    private RecommendListAdapter mAdapter;
    private MyPtrFrameLayout mFrameLayout;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private int pageNo;
    /**
     * Guards initPtr so the refresh setup and its automatic first load happen only the first time
     * the fragment becomes visible.
     */
    boolean isFirstLoad = true;
    private RecommendDBFactory dbFactory;
    /**
     * Scratch list for removing duplicates from load-more pages; each use trims it to items still
     * in the adapter.
     */
    private List<DBRecommend> alreadyShown = new ArrayList<>();

    public interface OnRecommendSearchListener {
        void onRecommendSearch();
    }

    private OnRecommendSearchListener onSearchListener;

    public OnRecommendSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    public void setOnSearchListener(OnRecommendSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend_list);
        mFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.recommend_fragment_ptr_layout);
        mListView = (ListView) mContentView.findViewById(R.id.recommend_fragment_lv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) mContentView.findViewById(R.id.recommend_fragment_loadmore_container);

        mPresenter = new RecommendListPresenter();
        mPresenter.setViewer(this);
        registerPresenter(mPresenter);

        TextView title = (TextView) mContentView.findViewById(R.id.include_title_bar_title_tv);
        title.setText("推荐阅读");
        ImageButton search = (ImageButton) mContentView.findViewById(R.id.include_title_bar_right_ibtn);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.mipmap.nav_icon_search);
        search.setOnClickListener(this);

        mLoadMoreListViewContainer.useDefaultFooter();
        // 加载更多事件
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo advances before the request so that the reply's pageNo matches it in
                // onGetData.
                pageNo++;
                getData(pageNo);
            }
        });
        mLoadMoreListViewContainer.setAutoLoadMore(false);

        mAdapter = new RecommendListAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Opens the database before any reply can arrive, since onGetData and onError both use
        // dbFactory.
        initDatabase();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokePendingLazyLoad) {
        if (isVisibleToUser && isFirstLoad) {
            initPtr();
            isFirstLoad = false;
        }
    }

    private void initPtr() {
        // header
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        // 上拉下拉事件
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // After a 100 ms delay the header refreshes by itself, which runs onRefreshBegin and loads
        // page 1 without a pull.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * 初始化Dao
     */
    private void initDatabase() {
        String username = ABPrefsUtil.getInstance().getString("pre_username");
        dbFactory = RecommendDBFactory.getInstance();
        // Each user name gets its own database, so switching accounts switches caches;
        // resetDatabase does nothing if that name is already open.
        dbFactory.resetDatabase("yuqing_recommend_" + username);
        // Deletes rows older than the factory's age limit, but only when more than 20 rows are
        // cached.
        dbFactory.clearCache(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's live list is marked and passed on whole with the tapped position, so the
        // detail screen gets the same entries and index.
        ArrayList<DBRecommend> list = (ArrayList<DBRecommend>) mAdapter.getList();
        list.get(position).setRead(true);
        mAdapter.notifyDataSetChanged();
        RecommendInfoActivity.start(context, position, list);
    }

    @Override
    public void getData(int page) {
        mPresenter.getData(page);
    }

    @Override
    public void onGetData(RecommendPageBean bean) {
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (bean.pageNo != pageNo) {
            return;
        }
        List<DBRecommend> list = bean.list;

        // A null list still ends both the refresh and the load-more state, so neither indicator
        // keeps spinning.
        if (list == null) {
            // 空数据处理
            mFrameLayout.refreshComplete();
            mLoadMoreListViewContainer.loadMoreFinish(false, !bean.isEnd);
            return;
        }

        List<DBRecommend> dataSet = mAdapter.getList();
        if (pageNo == 1) {

            // Only page 1 is cached, and it is handed over before the list is filtered or appended
            // below.
            dbFactory.addList(list);
            // Clearing here also empties the set used by the duplicate check below, so page 1
            // skips that check.
            dataSet.clear();

            EventBus.getDefault().postSticky(new PushTagEvent(Constants.PUSH_TYPE_RECOMMEND_CANCEL, false));
        }
        // 上拉刷新去重
        if (dataSet.size() > 0) {
            // addAll then retainAll leaves in alreadyShown only the incoming items already in the
            // adapter, as judged by DBRecommend equality, and removeAll drops them from the page;
            // for example, shown A,B with incoming B,C leaves only C to append.
            alreadyShown.addAll(list);
            alreadyShown.retainAll(dataSet);
            list.removeAll(alreadyShown);
        }
        dataSet.addAll(list);
        // dataSet is the adapter's own list, so this hands the same reference back.
        mAdapter.setList(dataSet);
        mAdapter.notifyDataSetChanged();

        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, !bean.isEnd);
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        // 列表为空时从缓存中取数据显示，至多显示20条缓存
        if (mAdapter.getList().size() == 0) {
            mAdapter.setList(dbFactory.queryList(20));
            mAdapter.notifyDataSetChanged();
        }
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(true, false);

    }

    @Override
    public void onClick(View v) {
        if (onSearchListener != null) {
            onSearchListener.onRecommendSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mFrameLayout.refreshComplete();
    }

    /**
     * 数据阅读变更事件
     */
    @Subscribe
    public void onEvent(RecommendReadEvent event) {
        if (event.isRead()) {
            ArrayList<DBRecommend> list = (ArrayList<DBRecommend>) mAdapter.getList();
            // The event's position is used as an index into the adapter's current list, so it must
            // still match that list.
            list.get(event.getPosition()).setRead(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }
}
