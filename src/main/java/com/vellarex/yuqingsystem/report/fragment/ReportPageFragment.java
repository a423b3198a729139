/*
 * Shows report topics as tabs over a ViewPager, one list page per topic, and lets the user narrow
 * a page to a sub-topic through a drop-down popup. initView asks the presenter for titles, and
 * onGetTitle builds the pages and then rebuilds the tabs with custom views. Tapping a tab's
 * drop-down arrow requests child titles, and onGetChildTitle opens the popup, whose choices set
 * the topic ID on a page's ReportListFragment. The fields index, pop, pageAdapter and titleList
 * are shared between these callbacks. Errors without a server code reset the arrow or offer a
 * retry tab.
 */
package com.vellarex.yuqingsystem.report.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.statistics.ui.StatisticsInfoActivity;
import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.adapter.PopChildListAdapter;
import com.vellarex.yuqingsystem.report.adapter.PopListAdapter;
import com.vellarex.yuqingsystem.report.adapter.ReportPageAdapter;
import com.vellarex.yuqingsystem.report.entity.ReportChildTitle;
import com.vellarex.yuqingsystem.report.entity.ReportTitle;
import com.vellarex.yuqingsystem.report.presenter.ReportTitlePresenter;
import com.vellarex.yuqingsystem.report.viewer.ReportTitleViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题初始页面
 * 使用ViewPager+TabView
 * 第一次加载时请求最新专题标题
 * 在点击PopupWindow-ListView-Item刷新页面
 */
public class ReportPageFragment extends LazyFragment implements ReportTitleViewer, View.OnClickListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private RelativeLayout menuRl;
    /**
     * Cleared the first time the fragment becomes visible; onError shows the retry tab only after
     * that.
     */
    boolean isFirstLoad = true;
    ReportPageAdapter pageAdapter;
    private List<ReportTitle.ReportTitleBean> titleList;
    PopupWindow pop;
    /**
     * Position of the tab whose drop-down arrow was last tapped, or -1 before any tap; clickStatus
     * and the parent-item check in the popup both depend on it.
     */
    int index = -1;
    private ReportTitlePresenter presenter;

    /**
     * The presenter must exist before getTitle runs, so initPresenter comes first; the titles
     * arrive later through onGetTitle.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_report_page_list);
        initPresenter();
        mTabLayout = (TabLayout) mContentView.findViewById(R.id.report_tab_layout);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.report_list_vp);

        getTitle();

        menuRl = (RelativeLayout) mContentView.findViewById(R.id.include_report_bar_rl);
        TextView titleTv = (TextView) mContentView.findViewById(R.id.include_title_bar_title_tv);
        titleTv.setText("专题");
        View trendBtn = mContentView.findViewById(R.id.include_title_bar_trend_right_ibtn);
        trendBtn.setVisibility(View.VISIBLE);
        trendBtn.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new ReportTitlePresenter();
        presenter.setViewer(this);
    }

    /**
     * Hiding the fragment dismisses an open popup, which also unchecks the tab arrow through the
     * popup's dismiss listener.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            if (isFirstLoad) {
                isFirstLoad = false;
            }
        }
        if (!isVisibleToUser) {
            if (pop != null) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }
    }

    /**
     * Builds a full-screen-wide popup under the title bar with a parent list and a child list; the
     * child list stays empty until a parent row is expanded.
     */
    private void showDialogMenu(final List<ReportChildTitle> list) {
        // A second child-title response while the popup is open is ignored rather than stacking
        // another window.
        if (pop != null && pop.isShowing()) {
            return;
        }
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        pop = new PopupWindow(context);
        pop.setAnimationStyle(R.style.ReportPopupWindowAnimation);
        // A background together with outside touch lets a tap outside the popup close it.
        pop.setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.report_dialog_menu, null);
        pop.setContentView(view);
        pop.setWidth(width);
        pop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(menuRl);

        ListView lv = (ListView) view.findViewById(R.id.pop_report_lv);
        final ListView childLv = (ListView) view.findViewById(R.id.pop_report_child_lv);
        final LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.pop_report_empty_ll);
        final PopListAdapter adapter = new PopListAdapter(getContext());
        final PopChildListAdapter childAdapter = new PopChildListAdapter(getContext());
        //总title
        adapter.setList(list);
        lv.setAdapter(adapter);
        //子title
        childLv.setAdapter(childAdapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();

        // Picking a child applies its TId to the page currently shown, which the arrow tap has
        // already moved to the arrow's tab.
        childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pageAdapter != null) {
                    ReportListFragment listFragment = (ReportListFragment) pageAdapter.getItem(mViewPager.getCurrentItem());
                    listFragment.setTopicID(childAdapter.getList().get(position).getTId());
                }

                // Every dismissal runs clickStatus through the dismiss listener below, so the
                // arrow is unchecked.
                pop.dismiss();
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clickStatus();
            }
        });
        adapter.setListener(new PopListAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position) {
                // Uses index, the tab whose arrow opened this popup, so the parent's TId replaces
                // any sub-topic on that page.
                ReportListFragment listFragment = (ReportListFragment) pageAdapter.getItem(index);
                listFragment.setTopicID(list.get(position).getTId());

                adapter.setCheckedIndex(position);
                pop.dismiss();
                adapter.notifyDataSetChanged();
                // Clearing the child list means a reused adapter shows no stale children after a
                // parent is chosen.
                childAdapter.getList().clear();
                childAdapter.notifyDataSetChanged();
            }

            // Expanding only shows the parent's children and marks the row; it does not change any
            // page's topic.
            @Override
            public void onItemExpand(View view, int position) {
                childLv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                childAdapter.setList(list.get(position).getChildTopicList());
                adapter.setCheckedIndex(position);
                adapter.notifyDataSetChanged();
                childAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pages are created in title order, so page i always matches titleList entry i and tab i.
     */
    private void setupViewPager(ViewPager viewPager, List<ReportTitle.ReportTitleBean> titleList) {
        List<Fragment> fragments = new ArrayList<>();
        for (ReportTitle.ReportTitleBean title : titleList) {
            ReportListFragment fragment = new ReportListFragment();
            fragment.setTopicID(title.getTId());
            fragments.add(fragment);
        }
        pageAdapter = new ReportPageAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * setupWithViewPager has already filled tabs from the adapter; these are removed and rebuilt
     * with custom views carrying the title, arrow and indicator.
     */
    private void initTabView(final List<ReportTitle.ReportTitleBean> titleList) {
        mTabLayout.removeAllTabs();
        final int count = titleList.size();
        // Up to three tabs share the width; with four or more, e.g. 4 titles, the strip scrolls.
        if (count > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.report_tab_item, mTabLayout, false);
            final TextView titleTv = (TextView) view.findViewById(R.id.report_tab_item_tv);
            final CheckedTextView dropdownTv = (CheckedTextView) view.findViewById(R.id.report_tab_item_dropdown_tv);
            final ReportTitle.ReportTitleBean bean = titleList.get(i);
            final TabLayout.Tab tab = mTabLayout.newTab();
            titleTv.setText(bean.getName());
            // The arrow appears only for titles that have children.
            dropdownTv.setVisibility(bean.isHaveChild() ? View.VISIBLE : View.GONE);
            tab.setCustomView(view);
            mTabLayout.addTab(tab, i);

            // Checks the arrow, requests the children of this title and records the tab position;
            // the popup opens only once a non-empty child list comes back.
            dropdownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dropdownTv.setChecked(true);
                    getChildTitle(bean.getTId());
                    mViewPager.setCurrentItem(tab.getPosition());
                    index = tab.getPosition();
                }
            });

            //标题点击事件
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title resets the page to the parent topic, undoing an earlier
                    // child choice.
                    mViewPager.setCurrentItem(tab.getPosition());
                    ReportListFragment listFragment = (ReportListFragment) pageAdapter.getItem(tab.getPosition());
                    listFragment.setTopicID(titleList.get(tab.getPosition()).getTId());
                }
            });
        }

        // The selection listener is attached only after the tabs exist, so the first tab's
        // highlighted look is applied here by hand.
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.report_tab_item_tv);
        ImageView indicatorIv = (ImageView) tab.getCustomView().findViewById(R.id.report_tab_item_indicator_iv);
        titleTv.setTextColor(getResources().getColor(R.color.color_primary));
        indicatorIv.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the entry equal to the selected position is styled, and the pager is moved
                // to match it.
                int size = ReportPageFragment.this.titleList.size();
                for (int i = 0; i < size; i++) {
                    if (i == tab.getPosition()) {
                        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.report_tab_item_tv);
                        ImageView indicatorIv = (ImageView) tab.getCustomView().findViewById(R.id.report_tab_item_indicator_iv);
                        indicatorIv.setVisibility(View.VISIBLE);
                        titleTv.setTextColor(ReportPageFragment.this.getResources().getColor(R.color.color_primary));
                        mViewPager.setCurrentItem(i);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int size = ReportPageFragment.this.titleList.size();
                for (int i = 0; i < size; i++) {
                    if (i == tab.getPosition()) {
                        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.report_tab_item_tv);
                        ImageView indicatorIv = (ImageView) tab.getCustomView().findViewById(R.id.report_tab_item_indicator_iv);
                        // INVISIBLE rather than GONE keeps the indicator's space, so the tab
                        // layout does not shift.
                        indicatorIv.setVisibility(View.INVISIBLE);
                        titleTv.setTextColor(ReportPageFragment.this.getResources().getColor(R.color.color_text_primary));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void getTitle() {
        presenter.getTitle();
    }

    @Override
    public void onGetTitle(List<ReportTitle.ReportTitleBean> titleList) {
        // A null result leaves the current tabs and pages untouched.
        if (titleList == null) {
            return;
        }
        this.titleList = titleList;
        // The retry tab's listener goes first: setupWithViewPager selects a tab, which would ask again.
        mTabLayout.setOnTabSelectedListener(null);
        // Order matters: pages first, then TabLayout binding, then initTabView replacing the bound
        // tabs with custom ones.
        setupViewPager(mViewPager, this.titleList);
        mTabLayout.setupWithViewPager(mViewPager);
        initTabView(this.titleList);
    }

    @Override
    public void getChildTitle(int id) {
        presenter.getChildTitle(id);
    }

    @Override
    public void onGetChildTitle(List<ReportChildTitle> childTitleList) {
        // A null or empty child list opens no popup.
        if (childTitleList != null && childTitleList.size() > 0) {
            showDialogMenu(childTitleList);
        }
    }

    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        // Errors that carry a server code are left entirely to the base handler, with no tab
        // changes.
        if (code != null) {
            return;
        }
        // A failed child request leaves the arrow checked; this unchecks it when a tab has had its
        // arrow tapped.
        if (mTabLayout.getTabCount() > 0 && index != -1) {
            clickStatus();
        }
        // No tabs after the fragment has been shown means the title request failed, so a tappable
        // retry tab replaces them.
        if (!isFirstLoad && mTabLayout.getTabCount() == 0) {
            reloadTitle();
        }
    }

    /**
     * Expects index to point at an existing tab.
     */
    private void clickStatus() {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        CheckedTextView dropdownTv = (CheckedTextView) tab.getCustomView().findViewById(R.id.report_tab_item_dropdown_tv);
        dropdownTv.setChecked(false);
    }

    /**
     * Shows one full-width tab that requests the titles again.
     */
    private void reloadTitle() {
        mTabLayout.removeAllTabs();
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText("暂无标题数据，点击可重新获取"), 0);
        // The listener is set after the tab is added, so adding it does not trigger a request;
        // tapping the already-selected tab reaches onTabReselected, which also asks again.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                getTitle();
            }
        });
    }

    /**
     * The trend button in the title bar opens the statistics screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_title_bar_trend_right_ibtn) {
            StatisticsInfoActivity.startStatisticsInfoAcitivty(getContext());
        }
    }
}
