/*
 * Shows one column of saved items as a paged list with pull-to-refresh and a tap-to-load-more
 * footer. Pages are fetched through FavoritesListPresenter, which calls back onGetList or onError.
 * The column comes from the intent extra written by start, and its type selects which list the
 * server returns. The refresh handler, the load-more handler, the event handler and both callbacks
 * share the pageNo field: refresh and matching events reset it to 1, load-more increments it
 * before requesting, onError rolls it back, and onGetList reads it to choose between replacing and
 * appending. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.vellarex.yuqingsystem.favorivte.list;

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
import com.vellarex.yuqingsystem.favorivte.R;
import com.vellarex.yuqingsystem.favorivte.adapter.FavoriteListAdapter;
import com.vellarex.yuqingsystem.favorivte.event.FavoriteEvent;
import com.vellarex.yuqingsystem.favorivte.info.FavoriteInfoActivity;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoriteColumn;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoritesPage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoritesListActivity extends BaseActivity implements FavoritesListViewer,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private MyPtrFrameLayout mFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	private FavoritesListPresenter mPresenter;

	//数据请求的页码
	private int pageNo = 1;
	/**
	 * Column type copied from the FavoriteColumn extra; every request sends it as a string path
	 * segment, and incoming FavoriteEvent types are matched against it.
	 */
	private int mType;

	private FavoriteListAdapter mAdapter;
	private FavoriteColumn mFavoriteColumn;

	/**
	 * Intent extra key under which start stores the FavoriteColumn and init reads it back.
	 */
	private static final String KEY_TYPE = "TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview_with_loadmore);
		// init must run first, because the refresh and load-more callbacks use the list view, type
		// and presenter it sets up.
		init();
		initPtr();
		initLoadMore();
		EventBus.getDefault().register(this);
	}

	private void init() {
		showBackView();
		// getParcelableExtra returns null when the extra is absent, so this relies on the activity
		// being opened through start; otherwise the next line throws.
		mFavoriteColumn = getIntent().getParcelableExtra(KEY_TYPE);
		mType = mFavoriteColumn.type;
		setTitleBar(mFavoriteColumn.name);
		mListView = (ListView) findViewById(R.id.layout_listview_content_lv);
		mPresenter = new FavoritesListPresenter();
		mPresenter.setViewer(this);
		mAdapter = new FavoriteListAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initPtr() {
		mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_listview_content_ptr_layout);
		mFrameLayout.setLastUpdateTimeRelateObject(this);
		mFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh always restarts from page 1, so onGetList clears the adapter list
				// before adding the result.
				pageNo = 1;
				getList(mType + "", pageNo);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when mListView is scrolled to its top, as judged by the
				// library helper.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
		});
		mFrameLayout.setResistance(3.6f);
		mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mFrameLayout.setDurationToClose(200);
		mFrameLayout.setDurationToCloseHeader(1000);
		// With this false, the refresh fires when the finger is released past the threshold, not
		// while still pulling.
		mFrameLayout.setPullToRefresh(false);
		mFrameLayout.setKeepHeaderWhenRefresh(true);
		// The first load is an automatic refresh shortly after layout, so the page-1 request goes
		// through the same handler as a manual pull.
		mFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFrameLayout.autoRefresh();
			}
		}, 100);
	}

	private void initLoadMore() {
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_listview_loadmore_container);
		// Auto load is off, so the next page is requested only through the footer, not on reaching
		// the end of the list.
		mLoadMoreListViewContainer.setAutoLoadMore(false);
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The counter advances before the request; onError undoes this so a failed page
				// can be asked for again.
				pageNo++;
				getList(mType + "", pageNo);
			}
		});
	}

	/**
	 * Forwards to the presenter, which builds the request URL from type and pageNo.
	 */
	@Override
	public void getList(String type, int pageNo) {
		mPresenter.getList(type, pageNo);
	}

	@Override
	public void onGetList(FavoritesPage page) {
		// The presenter never passes a null page, but page.list may be null, which is treated as
		// an empty page.
		List<Favorites> list = page.list;
		List<Favorites> adapterList = mAdapter.getList();
		// Page 1 replaces the contents and any later page appends: with 20 items per page, after
		// pages 1 and 2 the adapter holds 40, and a refresh leaves only the new page 1.
		if (pageNo == 1) {
			adapterList.clear();
		}
		if (list != null) {
			adapterList.addAll(list);
		}
		mAdapter.setList(adapterList);
		mAdapter.notifyDataSetChanged();
		mFrameLayout.refreshComplete();
		// The second flag is the inverse of page.isEnd, so it stays true while the server reports
		// more pages.
		mLoadMoreListViewContainer.loadMoreFinish(false, !page.isEnd);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//打开详情页
		FavoriteInfoActivity.start(context, position, (ArrayList<Favorites>) mAdapter.getList(), mType);
	}

	@Override
	public void onError(String message, String code) {
		super.onError(message, code);
		mFrameLayout.refreshComplete();
		// Rolls back the increment made by load-more so a retry requests the same page; page 1 is
		// never lowered to 0.
		if (pageNo > 1) pageNo--;
		mLoadMoreListViewContainer.loadMoreFinish(true, true);
	}

	@Subscribe
	public void onEvent(FavoriteEvent event) {
		// Only a state-change event for this column's type reloads from page 1; all other events
		// are ignored.
		if (event.getType() == mType && event.isStateChange()) {
			pageNo = 1;
			getList(mType + "", pageNo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Entry point that stores the column under KEY_TYPE, where init reads it back.
	 */
	public static void start(Context context, FavoriteColumn favoriteColumn) {
		Intent starter = new Intent(context, FavoritesListActivity.class);
		starter.putExtra(KEY_TYPE, favoriteColumn);
		context.startActivity(starter);
	}
}
