/*
 * Shows the user's briefing columns in a pull-to-refresh list with a load-more footer, and lets
 * the user add, rename, delete or open a column. It acts as the viewer of a
 * BriefingFragmentPresenter: list, add, rename and delete requests go to the presenter. Page
 * results are handled in onGetBriefingColumn, change results in onUpdateBriefing and failures in
 * onError. The pageNo field is shared by refresh, load-more and error handling. Page 1 replaces
 * the adapter's list and later pages append to it, and a successful change reloads from page 1.
 */
package com.vellarex.briefing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.briefing.R;
import com.vellarex.briefing.adapter.BriefingColumnAdapter;
import com.vellarex.briefing.adapter.SwipeItemClickListener;
import com.vellarex.briefing.entity.Briefing;
import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.briefing.ui.articlelist.BriefArticleListActivity;
import com.vellarex.framework.base.BaseFragment;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.statistics.ui.StatisticsInfoActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 简报 页面的 fragment
 */
public class BriefingFragment extends BaseFragment implements View.OnClickListener, BriefingFragmentViewer {

    private TextView titleTv;//标题
    private ImageButton addNewIbtn;//添加简报按钮
    private ListView listView;
    private BriefingColumnAdapter adapter; //简报adapter
    private MyPtrFrameLayout mFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer; //加载更多容器
    private BriefingFragmentPresenter presenter; //MVP模式的 Presenter
    /**
     * Set to 1 on refresh and incremented before each load-more. onError reads it to choose which
     * indicator to reset, and steps it back after a failed load-more, so that the retry asks again.
     */
    private int pageNo; //第pageNo页

    /**
     * Only inflates the layout; its views are looked up later in onActivityCreated through
     * getView().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //pull to refresh 是下拉刷新效果,加载更多功能是 LoadMoreListViewContainer
        return LayoutInflater.from(context).inflate(R.layout.layout_listview_with_loadmore, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the presenter must exist and the views must be found before anything uses
        // them. initPtr runs last because it schedules the first automatic refresh, whose result
        // needs the adapter.
        initMVP();
        initView();
        initTitleBar();
        initListener();
        initLoadMore();
        initAdapter();
        initPtr();
    }

    /**
     * 初始化 mvp框架
     */
    private void initMVP() {
        presenter = new BriefingFragmentPresenter();
        presenter.setViewer(this); //viewer 赋值
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new BriefingColumnAdapter(getContext());
        listView.setAdapter(adapter);

        adapter.setOnSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // The item is fetched at click time by position, so it reflects the current list
                // contents.
                Briefing briefing = (Briefing) adapter.getItem(position);
                // The types match the column adapter: 0 is its edit action and 1 its delete
                // action; any other value is ignored.
                switch (type){
                    case 0:
                        showUpdateDialog(briefing.title, briefing.guid); //修改简报名称
                        break;
                    case 1:
                        showDeleteDialog(briefing.guid); //删除简报
                        break;
                }
            }

            //点击列表item
            @Override
            public void onFrontClick(int position) {
                Briefing briefing = (Briefing) adapter.getItem(position);
                BriefArticleListActivity.start(context, briefing);//打开该栏目的列表
            }

            @Override
            public void onFrontLongClick(View view, int position) {
                showPopupMenu(view, position);
            }
        });
    }

    /**
     * 初始化 view
     */
    private void initView() {
        titleTv = (TextView) getView().findViewById(R.id.include_title_bar_title_tv);
        addNewIbtn = (ImageButton) getView().findViewById(R.id.include_title_bar_right_ibtn);
        listView = (ListView) getView().findViewById(R.id.layout_listview_content_lv);
        mFrameLayout = (MyPtrFrameLayout) getView().findViewById(R.id.layout_listview_content_ptr_layout);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) getView().findViewById(R.id.layout_listview_loadmore_container);
    }

    /**
     * 初始化 titlebar
     */
    private void initTitleBar() {
        titleTv.setText("简报");
        addNewIbtn.setVisibility(View.VISIBLE);
        addNewIbtn.setImageResource(R.mipmap.nav_icon_add);
        // The second title-bar button, which opens statistics, is made visible here and wired in
        // initListener.
        getView().findViewById(R.id.include_title_bar_trend_right_ibtn).setVisibility(View.VISIBLE);
    }

    /**
     * view 监听事件
     */
    private void initListener() {
        addNewIbtn.setOnClickListener(this);
        getView().findViewById(R.id.include_title_bar_trend_right_ibtn).setOnClickListener(this);
    }

    /**
     * 初始化 下拉刷新
     */
    private void initPtr() {
        // Horizontal drags do not start a pull, so swiping a row open does not also trigger a
        // refresh.
        mFrameLayout.disableWhenHorizontalMove(true);
        // Keys the header's last-update time to this fragment.
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList(); //刷新
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only while the list cannot scroll further up, that is, when
                // its first row is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Resistance 1.7 makes the header move slower than the finger. The header must be pulled
        // to 1.2 times its height to refresh, takes 200 ms to settle after release, and takes 1000
        // ms to hide once refreshing ends.
        mFrameLayout.setResistance(1.7f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refreshing starts on release past that threshold rather than
        // while still pulling; the header stays visible during the refresh.
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);

        // The first load happens through autoRefresh 100 ms later. It shows the header and calls
        // onRefreshBegin, so page 1 is fetched the same way as after a manual pull.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Resetting the field to 1 also tells onError that a failure belongs to a refresh.
        pageNo = 1;
        getBriefingColumn(pageNo);
    }

    /**
     * 加载更多
     */
    private void initLoadMore() {
        // Auto load is off: reaching the end shows the default footer, and the next page is
        // requested only when the user taps it.
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pages are requested in order from the field: after a refresh, the first
                        // load-more asks for page 2 and the next one for page 3.
                        pageNo++;
                        getBriefingColumn(pageNo);
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the add button and the statistics button register this listener.
        if (id == R.id.include_title_bar_right_ibtn) {
            showAddDialog(); // 显示添加一个简报栏目的对话框
        } else if (id == R.id.include_title_bar_trend_right_ibtn) {
            StatisticsInfoActivity.startStatisticsInfoAcitivty(getContext()); //统计信息页面
        }
    }

    //出错，则刷新完成
    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        // The pull header is closed on any error, whether the failed request was a refresh or a
        // load-more.
        mFrameLayout.refreshComplete();
        if (pageNo != 1) {
            // A failed load-more rolls the counter back, e.g. a failure loading page 3 leaves
            // pageNo at 2, so the next load-more asks for page 3 again. Errors that arrive while
            // no load is in progress keep the counter.
            if (mLoadMoreListViewContainer.isLoading()) pageNo--;
            // The footer switches to its error state and shows the message.
            mLoadMoreListViewContainer.loadMoreError(1, message);//加载错误
        } else {
            // After a failed refresh, the footer is finished as empty, with more data still marked
            // as available.
            mLoadMoreListViewContainer.loadMoreFinish(true, true);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 以下是MVP模式相关的方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取简报栏目信息
     */
    @Override
    public void getBriefingColumn(int pageNo) {
        // Only starts the request; the list changes when a page reaches onGetBriefingColumn or a
        // failure reaches onError.
        presenter.getReportList(pageNo);
    }

    @Override
    public void onGetBriefingColumn(BriefingPage briefingPage) {
        List<Briefing> list = briefingPage.list;
        // The page is merged into the adapter's own list, so the adapter keeps the same list
        // instance.
        List<Briefing> lastList = adapter.getList();
        // The page number from the result, not the field, decides clearing. Page 1 replaces
        // everything and later pages append, e.g. 10 rows shown plus a page of 10 gives 20 rows.
        if (briefingPage.pageNo == 1) { //第一页
            lastList.clear();
        }
        // A null item list leaves the rows unchanged, apart from the clear on page 1.
        if (list != null) {
            lastList.addAll(list);
        }
        adapter.setList(lastList);
        adapter.notifyDataSetChanged(); //刷新adapter
        mFrameLayout.refreshComplete(); //刷新完成
        // The footer is told the result was not empty and that more pages exist unless isEnd is
        // set; with isEnd true, load-more stops.
        mLoadMoreListViewContainer.loadMoreFinish(false, !briefingPage.isEnd);
    }

    @Override
    public void addNewBriefing(String name) {
        // Add, rename and delete only start the request; the screen reloads in onUpdateBriefing
        // when the request succeeds.
        presenter.addNewBriefing(name);
    }

    @Override
    public void updateBriefingName(String name, String guid) {
        presenter.updateBriefingName(name, guid);
    }

    @Override
    public void deleteBriefing(String briefingId) {
        presenter.deleteBriefing(briefingId);

    }

    @Override
    public void onUpdateBriefing(boolean result) {
        // A false result leaves the list as it is.
        if (result) {
            refreshList();
        }
    }

    /**
     * 添加简报弹出框
     */
    private void showAddDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_briefing_add, null);
        final EditText nameEt = (EditText) view.findViewById(R.id.dialog_briefing_add_et);
        // The positive button gets a null listener here and its real one after show(), because
        // getButton returns the button only once the dialog is shown. A listener set directly on
        // the button does not dismiss the dialog, so the dialog stays open on empty input.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("简报名称")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so a name made only of spaces counts as empty
                // and shows a prompt instead.
                String briefingName = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(briefingName)) {
                    showToastMessage("请输入简报名称");
                } else {
                    addNewBriefing(briefingName); //添加栏目
                    // The keyboard is hidden before the dialog is dismissed, after the add request
                    // has been started.
                    ABAppUtil.hideSoftInput(context);//隐藏键盘,
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 修改简报名称弹出框
     */
    private void showUpdateDialog(String title, final String guid) {
        // Reuses the add layout with the current title prefilled; the guid captured when the
        // dialog opened is the one that gets renamed.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_briefing_add, null);
        final EditText nameEt = (EditText) view.findViewById(R.id.dialog_briefing_add_et);
        nameEt.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("简报名称")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String briefingName = nameEt.getText().toString().trim();
                // Same empty-name check as when adding.
                if (TextUtils.isEmpty(briefingName)) {
                    showToastMessage("请输入简报名称");
                } else {
                    updateBriefingName(briefingName, guid); //修改栏目
                    ABAppUtil.hideSoftInput(context);//隐藏键盘,
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除简报栏目
     */
    private void showDeleteDialog(final String guid) {
        // Deletion happens only after the user confirms; cancel just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("确定删除简报吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        deleteBriefing(guid);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * 简报栏目列表的长按弹出菜单
     */
    private void showPopupMenu(View view, final int position) {
        // The menu is anchored to the long-pressed row with center gravity.
        final PopupMenu popupMenu = new PopupMenu(context, view, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.report_onlongclick, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item is read when a menu entry is chosen, and each entry opens the same
                // dialog as the matching swipe action.
                Briefing briefing = (Briefing) adapter.getItem(position);
                int itemId = item.getItemId();
                if (itemId == R.id.report_long_click_update) {
                    showUpdateDialog(briefing.title, briefing.guid);
                } else if (itemId == R.id.report_long_click_delete) {
                    showDeleteDialog(briefing.guid);
                }
                popupMenu.dismiss();
                // Returning true marks the selection as handled.
                return true;
            }
        });
        popupMenu.show();
    }
}
