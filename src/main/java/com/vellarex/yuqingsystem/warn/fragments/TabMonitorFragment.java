/*
 * Runs a warning-list tab: a title bar, a pull-to-refresh list with load-more, a notice banner, a
 * sort toggle and a filter menu, all wired to a WarnListPresenter that reports back through the
 * WarnListViewer callbacks. At creation it selects the per-user local database and shows the
 * cached warnings from it. The first time the tab becomes visible, it sets up the refresh header
 * and triggers a refresh that fetches page 1. Each accepted page advances pageNo, merges in rows
 * whose guid is not already shown, and requests similarity counts for the new rows. EventBus
 * events from push handling, the filter screen and the detail screen keep the list in step, so the
 * registration in initView is paired with the unregister in onDestroy.
 */
package com.vellarex.yuqingsystem.warn.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.listener.CYSampleListClickListener;
import com.vellarex.framework.pojo.PushTagEvent;
import com.vellarex.statistics.ui.StatisticsInfoActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.activity.info.WarnInfoActivity;
import com.vellarex.yuqingsystem.warn.activity.screen.ScreenActivity;
import com.vellarex.yuqingsystem.warn.activity.similar.SimilarActivity;
import com.vellarex.yuqingsystem.warn.adapter.MonitorListAdapter;
import com.vellarex.yuqingsystem.warn.fragments.warnlist.WarnListInteractorImpl;
import com.vellarex.yuqingsystem.warn.fragments.warnlist.WarnListPresenter;
import com.vellarex.yuqingsystem.warn.fragments.warnlist.WarnListViewer;
import com.vellarex.yuqingsystem.warn.greendao.WarnDatabaseFactory;
import com.vellarex.yuqingsystem.warn.pojo.ScreenEvent;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.vellarex.yuqingsystem.warn.pojo.ScreenSubMenu;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoActionEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingTransmitEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.vellarex.yuqingsystem.warn.pojo.WarnReadEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnType;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabMonitorFragment extends LazyFragment implements WarnListViewer, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "TabMonitorFragment";

    private MyPtrFrameLayout mFrameLayout;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * The next page to request. A refresh resets it to 1, each accepted page increments it, and
     * onGetPageData uses it to discard stale responses.
     */
    private int pageNo;
    /**
     * Set from outside through setLevel. It is passed to the cached-list query and to the detail
     * screen, and it selects which WarnReadEvents apply to this tab.
     */
    private int level;

    private WarnListPresenter mPresenter;
    private MonitorListAdapter mAdapter;

    /**
     * Makes initPtr run only on the first time the tab becomes visible.
     */
    boolean isFirstLoad = true;
    /**
     * True only while the refresh header is in PTR_STATUS_INIT, as tracked in onUIPositionChange.
     * The sort toggle is refused while it is false.
     */
    private boolean refreshComplete = true;

    private LinearLayout noticeLayout;
    private TextView noticeTv;

    private CheckedTextView sortCtv;
    /**
     * Filter menus sent with every page request. onGetScreenList replaces this list, a ScreenEvent
     * refills it in place, and it is handed to ScreenActivity when the filter menu is opened.
     */
    private ArrayList<ScreenMenu> menuList = new ArrayList<>();

    private OnSearchClickListener onSearchClickListener;

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_monitor);
        // Must run before getListFromDB further down, so the cached rows come from the current
        // user's database.
        initDatabase();
        TextView titleTv = (TextView) mContentView.findViewById(R.id.include_title_bar_title_tv);
        titleTv.setText(R.string.text_monitor);
        ImageButton mRightBtn = (ImageButton) mContentView.findViewById(R.id.include_title_bar_right_ibtn);

        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.mipmap.nav_icon_search);
        mRightBtn.setOnClickListener(this);
        View trendBtn = mContentView.findViewById(R.id.include_title_bar_trend_right_ibtn);
        trendBtn.setVisibility(View.VISIBLE);
        trendBtn.setOnClickListener(this);

        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps a second initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.warn_content_ptr_layout);
        mListView = (ListView) mContentView.findViewById(R.id.warn_content_lv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) mContentView.findViewById(R.id.warn_content_loadmore_container);


        mPresenter = new WarnListPresenter();
        mPresenter.setViewer(this);
        mPresenter.setInteractor(new WarnListInteractorImpl());
        registerPresenter(mPresenter);

        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setAutoLoadMore(false);

        mAdapter = new MonitorListAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // A tap on a row's child view starts SimilarActivity with that row's guid.
        mAdapter.setListClickListener(new CYSampleListClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                Warning warning = (Warning) mAdapter.getItem(position);
                SimilarActivity.start(context, warning.guid);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more requests the current pageNo, which already points at the next page
                // after each accepted page.
                getPageData(pageNo);
            }
        });

        // 先从本地读取数据
        mPresenter.getListFromDB(level);

        noticeLayout = (LinearLayout) mContentView.findViewById(R.id.warn_content_notice_layout);
        noticeTv = (TextView) mContentView.findViewById(R.id.warn_content_notice_tv);

        mContentView.findViewById(R.id.warn_content_sort_menu_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.warn_content_screen_menu_layout).setOnClickListener(this);
        sortCtv = (CheckedTextView) mContentView.findViewById(R.id.warn_content_sort_menu_ctv);
        // Row actions go to the presenter, and the answers come back through onRemove and onGrade
        // with the same position.
        mAdapter.setAdapertActionListener(new MonitorListAdapter.AdapertActionListener() {
            @Override
            public void removeAction(int position, String guid) {
                remove(position, guid);
            }

            @Override
            public void gradeAction(int position, String guid, Integer grade) {
                grade(position, guid, grade);
            }
        });

        getNotice();
    }

    private void initDatabase() {
        // The database name is built from the saved username; for example, "abc" gives
        // "yuqing_warn_abc".
        String preUserName = ABPrefsUtil.getInstance().getString("pre_username");
        WarnDatabaseFactory.getInstance().resetDatabase("yuqing_warn_" + preUserName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_title_bar_right_ibtn) {
            // search
            if (null != onSearchClickListener)
                onSearchClickListener.onSearchClick();
        } else if (id == R.id.include_title_bar_trend_right_ibtn) {
            StatisticsInfoActivity.startStatisticsInfoAcitivty(getContext());
        } else if (id == R.id.warn_content_sort_menu_layout) {
            // While a refresh is still moving, a second request with the new sort order could
            // overlap the running one, so the toggle is refused.
            if (!refreshComplete) {
                showToastMessage("正在刷新、请稍后再试...");
                return;
            }
            Log.d(TAG, "onClick: 刷新中");
            // The checked state becomes the sort flag that getPageData sends, and autoRefresh
            // reloads from page 1 with the new order.
            sortCtv.setChecked(!sortCtv.isChecked());
            sortCtv.setText(getString(sortCtv.isChecked() ? R.string.text_sort_auto : R.string.text_sort_time));
            mFrameLayout.autoRefresh();
        } else if (id == R.id.warn_content_screen_menu_layout) {
            ScreenActivity.start(context, menuList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean forceUpdate) {
        // The refresh handler is installed once, and installing it also starts the first network
        // load.
        if (isVisibleToUser && isFirstLoad) {
            initPtr();
            isFirstLoad = false;
        }
        // isPush is set by a PushTagEvent and cleared only after a page loads. Until then, every
        // time the tab becomes visible it refreshes again.
        if (isVisibleToUser && isPush) {
            mFrameLayout.autoRefresh();
        }
    }

    private void initPtr() {
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getPageData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // A pull must travel 1.2 times the header height to trigger a refresh. Because
        // pull-to-refresh is off, the refresh starts on release, and the header stays visible
        // while loading.
        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        mFrameLayout.setPullToRefresh(false);
        mFrameLayout.setKeepHeaderWhenRefresh(true);

        // Starts the first refresh 100 ms later on the UI thread instead of inside the visibility
        // callback.
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 100);

        mFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                Log.d(TAG, "onUIReset: 重置状态");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                Log.d(TAG, "onUIRefreshPrepare: 准备刷新");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                Log.d(TAG, "onUIRefreshBegin: 开始刷新");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                Log.d(TAG, "onUIRefreshComplete: 刷新完成");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Any status other than the initial one, such as pulling, loading or closing,
                // marks the refresh as still running.
                refreshComplete = status == PtrFrameLayout.PTR_STATUS_INIT;
                Log.d(TAG, "onUIPositionChange: 状态改变" + isUnderTouch + "    " + status + "    ");
            }
        });
    }

    @Override
    public void onError(String errorMessage, String code) {
        super.onError(errorMessage, code);
        // A failure ends both the refresh and the load-more indicators. It reports a non-empty
        // result with more data to come, so load-more can be tried again.
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
    }

    @Override
    public void getPageData(int pageNo) {
        // Each request carries the current sort flag and filter menus along with the page number.
        mPresenter.getPageData(pageNo, sortCtv.isChecked(), menuList);
    }

    @Override
    public void onGetPageData(WarnPageBean data) {
        // A load-more answer that lands after a refresh set page 1 is dropped.
        if (data.pageNo != pageNo) {
            return;
        }
        List<Warning> list = data.list;
        final List<Warning> adapterList = mAdapter.getList();
        // Page 1 replaces the shown rows and scrolls back to the top.
        if (pageNo == 1) {
            adapterList.clear();
            mListView.smoothScrollToPosition(0);
        }

        // With no list, the indicators are still closed, but pageNo is not advanced, so the next
        // load-more asks for the same page.
        if (list == null) {
            mAdapter.notifyDataSetChanged();
            mFrameLayout.refreshComplete();
            mLoadMoreListViewContainer.loadMoreFinish(false, !data.isEnd);
            return;
        }

        // Drop incoming warnings that are already shown, matched by guid, so overlapping pages
        // don't add duplicates.
        for (Warning shown : adapterList) {
            for (Iterator<Warning> it = list.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().guid, shown.guid)) it.remove();
            }
        }

        // adapterList is the adapter's own list, so setList receives the same object back.
        adapterList.addAll(list);
        mAdapter.setList(adapterList);
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, !data.isEnd);

        // After a push-triggered load succeeds, the flag is cleared and a sticky cancel event is
        // posted.
        if (isPush) {
            isPush = false;
            EventBus.getDefault().postSticky(new PushTagEvent(Constants.PUSH_TYPE_WARN_CANCEL, false));
        }

        // pageNo advances only here; for example, after page 1 is accepted, the next load-more
        // requests page 2.
        ++pageNo;
        List<String> guidGroupList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            if (!TextUtils.isEmpty(list.get(i).guidGroup)) {
                guidGroupList.add(list.get(i).guidGroup);
            }
        }
        // Strips the list's brackets and spaces: ["g1", "g2"] prints as "[g1, g2]" and becomes
        // "g1,g2". An empty list becomes "", which getSimilarCount skips.
        String guidGroupString = guidGroupList.toString().replaceAll("\\[", "").replaceAll("]", "").replaceAll(" ", "");
        getSimilarCount(guidGroupString);
    }

    @Override
    public void onListFromDb(List<Warning> databaseList) {
        // Cached rows replace the whole list, and load-more is marked empty so it does not page
        // until a network load succeeds.
        List<Warning> list = mAdapter.getList();
        list.clear();
        list.addAll(databaseList);
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(true, true);
    }

    @Override
    public void getSimilarCount(String guidGroup) {
        // An empty group string sends no request.
        if (TextUtils.isEmpty(guidGroup))
            return;

        mPresenter.getSimilarCount(guidGroup);
    }

    @Override
    public void onGetSimilarCount(Map<String, Double> map) {
        if (map == null)
            return;
        // Counts are keyed by guid and applied to every shown row, not only the new page. Rows
        // missing from the map keep their old count, and doubles are truncated, so 3.0 becomes 3.
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            Double similarCount = map.get(mAdapter.getList().get(i).guid);
            if (similarCount != null)
                mAdapter.getList().get(i).similarityNum = similarCount.intValue();
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void getScreenList() {
        mPresenter.getScreenList();
    }

    @Override
    public void onGetScreenList(ArrayList<ScreenMenu> result) {
        if (menuList == null)
            menuList = new ArrayList<>();

        // The result replaces the menu list. Each time-type menu then gets one extra
        // ScreenSubMenu(true) appended, or a new list holding only that entry when it had none.
        this.menuList = result;
        for (ScreenMenu screenMenu : menuList) {
            if (screenMenu.getType() == Variables.TIME_MENU_LAYOUT) {
                List<ScreenSubMenu> list = screenMenu.getMenus();
                if (list == null) {
                    ArrayList<ScreenSubMenu> subMenus = new ArrayList<>();
                    subMenus.add(new ScreenSubMenu(true));
                    screenMenu.setMenus(subMenus);
                } else {
                    list.add(new ScreenSubMenu(true));
                }
            }
        }
    }

    @Override
    public void getNotice() {
        mPresenter.getNotice();
    }

    @Override
    public void onGetNotice(String result) {
        // An empty notice hides the banner.
        if (TextUtils.isEmpty(result))
            noticeLayout.setVisibility(View.GONE);
        else {
            noticeTv.setText(result);
            noticeLayout.setVisibility(View.VISIBLE);
            // One line plus selected and focus state, because a TextView runs marquee scrolling
            // only while it is selected or focused.
            noticeTv.setSingleLine(true);
            noticeTv.setSelected(true);
            noticeTv.setFocusable(true);
            noticeTv.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void remove(int position, String guid) {
        // The presenter's answer arrives in onRemove with the same position.
        mPresenter.removeWarn(position, guid);
    }

    @Override
    public void onRemove(int position, String message) {
        showToastMessage(message);
        // The row is removed by the position that came back from the presenter.
        mAdapter.getList().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void grade(int position, String guid, Integer grade) {
        mPresenter.grade(position, guid, grade);
    }

    @Override
    public void onGrade(int position, Integer grade, String message) {
        // The grade is updated in place on the row at the returned position.
        mAdapter.getList().get(position).grade = grade;
        mAdapter.notifyDataSetChanged();
        showToastMessage(message);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked read locally before the detail screen opens.
        Warning item = mAdapter.getList().get(position);
        item.read = true;
        mAdapter.notifyDataSetChanged();
        // Tells the detail screen whether a next row exists; for example, with 10 rows, position 9
        // gives true.
        boolean isLast = position + 1 == mAdapter.getList().size();
        WarnInfoActivity.start(context, position, item, WarnType.HOME, level, isLast);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private boolean isPush;

    /**
     * A single subscriber for every event type picks a branch by the event's runtime class, and
     * events matching no branch are ignored.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof PushTagEvent) {
            PushTagEvent tag = (PushTagEvent) event;
            // Only warn-type push tags change the flag.
            if (tag.getType() == Constants.PUSH_TYPE_WARN) {
                isPush = tag.isPush();
            }
        } else if (event instanceof WarnReadEvent) {
            WarnReadEvent readEvent = (WarnReadEvent) event;
            // Only HOME read events for this tab's level apply, because the bus is shared with
            // other lists.
            if (readEvent.getType().equals(WarnType.HOME) && readEvent.getLevel() == level) {
                ArrayList<Warning> list = (ArrayList<Warning>) mAdapter.getList();
                list.get(readEvent.getPosition()).read = true;
                mAdapter.notifyDataSetChanged();
            }
        } else if (event instanceof ScreenEvent) {
            // The menus are replaced in place, so the list object handed to ScreenActivity is
            // reused, and the list then reloads from page 1.
            menuList.clear();
            menuList.addAll(((ScreenEvent) event).getMenuList());
            mFrameLayout.autoRefresh();
        } else if (event instanceof WarnInfoActionEvent) {
            WarnInfoActionEvent actionEvent = (WarnInfoActionEvent) event;
            Warning warning = actionEvent.getWarning();
            // The row is removed and the replacement is inserted at the same position; a null
            // warning leaves the row removed.
            mAdapter.getList().remove(actionEvent.getPosition());
            if (warning != null) {
                mAdapter.getList().add(actionEvent.getPosition(), warning);
            }
            mAdapter.notifyDataSetChanged();
        } else if (event instanceof WarnInfoPagingEvent) {
            WarnInfoPagingEvent pagingEvent = (WarnInfoPagingEvent) event;
            if (pagingEvent.getmWarnType() != WarnType.HOME)
                return;

            int position = pagingEvent.getPosition();
            Warning item;
            // A position outside the list ends handling without posting a transmit event.
            try {
                item = mAdapter.getList().get(position);
                item.read = true;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Sends the detail screen the row at the requested position and whether it is the last
            // one, as a sticky event.
            boolean isLast = position + 1 == mAdapter.getList().size();
            EventBus.getDefault().postSticky(new WarnInfoPagingTransmitEvent(position, isLast, item));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }
}
