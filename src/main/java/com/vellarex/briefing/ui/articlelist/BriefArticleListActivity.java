/*
 * Shows the articles of the briefing passed in the launching intent as a list with pull-to-refresh
 * and a load-more footer. The activity is the viewer for its presenter. Refresh and load-more set
 * pageNo and ask the presenter for that page, and the presenter answers through
 * onGetBriefArticleList or onError. pageNo is the state these paths share: a fresh load resets it
 * to 1 and each load-more adds one. Tapping a row opens the article pager. A swipe action or the
 * long-press menu leads to a delete confirmation, and a successful delete reloads from page 1.
 */
package com.vellarex.briefing.ui.articlelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vellarex.briefing.R;
import com.vellarex.briefing.adapter.BriefingArticleAdapter;
import com.vellarex.briefing.adapter.SwipeItemClickListener;
import com.vellarex.briefing.entity.Briefing;
import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.briefing.ui.articleinfo.BriefArticleInfoActivity;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.daimajia.swipe.SwipeLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class BriefArticleListActivity extends BaseActivity implements BriefArticleListViewer {
    /**
     * start() stores the Briefing under this key and init() reads it back, so both must use the
     * same key.
     */
    private static final String KEY_BRIEFING = "briefing";

    private Briefing mBriefing;

    /**
     * Launching through this puts the Briefing in the intent, which init() needs because it reads
     * the extra's fields without a null check.
     */
    public static void start(Context context, Briefing briefing) {
        Intent intent = new Intent(context, BriefArticleListActivity.class);
        intent.putExtra(KEY_BRIEFING, briefing);
        context.startActivity(intent);
    }

    /**
     * The briefing's guid, sent with every page request and every delete.
     */
    private String mReportId;

    /**
     * The page last requested. A refresh sets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int pageNo;

    private BriefArticleListPresenter mPresenter;

    private ListView mListView;

    private BriefingArticleAdapter mArticleAdapter;

    private MyPtrFrameLayout mPtrClassicFrameLayout;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_with_loadmore);
        // init() must run first because initLoadMore and initPtr use the views it finds. initPtr
        // ends by scheduling the first automatic refresh.
        init();
        initLoadMore();
        initPtr();
    }

    private void init() {
        showBackView();
        mBriefing = getIntent().getParcelableExtra(KEY_BRIEFING);
        mReportId = mBriefing.guid;
        setTitleBar(mBriefing.title);
        mListView = (ListView) findViewById(R.id.layout_listview_content_lv);
        mPtrClassicFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_listview_content_ptr_layout);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_listview_loadmore_container);
        // Load-more is not fired by scrolling, so the next page is requested only through the
        // footer.
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.useDefaultFooter();
        mArticleAdapter = new BriefingArticleAdapter(context);
        mListView.setAdapter(mArticleAdapter);
        mPresenter = new BriefArticleListPresenter();
        // The presenter keeps this activity as its viewer and delivers all results to it.
        mPresenter.setViewer(this);
        mArticleAdapter.setOnSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(int pos, int type) {
                // pos is an adapter position, but getChildAt indexes only the visible rows, so the
                // first visible position is subtracted. For example, pos 12 with row 10 at the top
                // gives child 2. The swiped row is closed before the dialog opens.
                SwipeLayout swipeLayout = (SwipeLayout) mListView.getChildAt(pos - mListView.getFirstVisiblePosition()).findViewById(R.id.item_briefing_article_swipelayout);
                swipeLayout.close();
                Briefing article = (Briefing) mArticleAdapter.getItem(pos);
                showDeleteDialog(mReportId, article.guid);
            }

            @Override
            public void onFrontClick(int pos) {
                ArrayList<Briefing> list = (ArrayList<Briefing>) mArticleAdapter.getList();
                // The row is marked read and redrawn before the detail screen opens. The whole
                // list and the position are passed so that screen can page through the articles.
                list.get(pos).read = true;
                mArticleAdapter.notifyDataSetChanged();
                BriefArticleInfoActivity.start(context, pos, list);
            }

            @Override
            public void onFrontLongClick(View view, int pos) {
                showPopupMenu(view, pos);
            }
        });
    }

    private void initPtr() {
        // Horizontal drags stay with the swipeable rows instead of starting a pull.
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshListData();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // Pull tuning: resistance to the drag, the header must be pulled 1.2 times its height to
        // refresh, and the two close durations are in milliseconds.
        mPtrClassicFrameLayout.setResistance(1.7f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        // The refresh fires on release rather than when the threshold is crossed, and the header
        // stays visible until refreshComplete is called.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // trigger the first load shortly after the layout is shown
        mPtrClassicFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Pull, auto refresh and a successful delete all come here, and the reset to page 1 makes the
     * answer replace the list.
     */
    private void refreshListData() {
        pageNo = 1;
        getBriefArticleList(pageNo);
    }

    private void initLoadMore() {
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo changes only inside the delayed runnable, just before its request
                        // is sent.
                        pageNo += 1;
                        getBriefArticleList(pageNo);
                    }
                }, 100);
            }
        });
    }

    @Override
    public void getBriefArticleList(int pageNo) {
        // Forwards the request to the presenter together with the current report id.
        mPresenter.getBriefArticleList(mReportId, pageNo);
    }

    @Override
    public void onGetBriefArticleList(BriefingPage page) {
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (page.pageNo != pageNo) {
            // For example, if a page-3 load-more is still pending when the user pulls, pageNo is
            // now 1 and the late page-3 answer stops here.
            return;
        }
        List<Briefing> list = page.list;
        List<Briefing> existingList = mArticleAdapter.getList();
        // the first page replaces the current items, later pages are appended
        if (pageNo == 1) {
            existingList.clear();
        }
        // A page with a null list still reaches the lines below, so both loading indicators are
        // finished.
        if (list != null) {
            existingList.addAll(list);
        }
        mArticleAdapter.setList(existingList);
        mArticleAdapter.notifyDataSetChanged();
        // Both indicators are finished on every accepted answer, whichever gesture started the
        // request.
        mPtrClassicFrameLayout.refreshComplete();
        // The second argument becomes false once the server marks the page as the end.
        mLoadMoreListViewContainer.loadMoreFinish(false, !page.isEnd);
    }

    @Override
    public void deleteArticle(String reportId, String guid) {
        mPresenter.deleteArticle(reportId, guid);
    }

    @Override
    public void onDeleteArticle(boolean success) {
        // The presenter only calls this with true; failures arrive through onError.
        if (success) {
            refreshListData();
        }
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        mPtrClassicFrameLayout.refreshComplete();
        // A failed load-more rolls pageNo back so the retry asks for the same page. For example, a
        // failure on page 3 leaves pageNo at 2, and the next load-more requests 3 again.
        if (mLoadMoreListViewContainer.isLoading()) pageNo--;
        // Puts the footer into its error state after any failure.
        mLoadMoreListViewContainer.loadMoreFinish(true, true);
    }

    /**
     * reportId and guid are final so the positive button's listener can capture them.
     */
    private void showDeleteDialog(final String reportId, final String guid) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确定删除简报文章吗");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteArticle(reportId, guid);
                dialogInterface.dismiss();
            }
        });
        // The negative button does nothing itself; the AlertDialog closes on any button press.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.create().show();
    }

    private void showPopupMenu(View view, final int position) {
        final PopupMenu popupMenu = new PopupMenu(context, view, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.report_article_onlongclick, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Looks up the article by the position captured when the menu was opened.
                Briefing article = (Briefing) mArticleAdapter.getItem(position);
                if (item.getItemId() == R.id.report_article_long_click_delete) {
                    showDeleteDialog(mReportId, article.guid);
                }
                popupMenu.dismiss();
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

}
