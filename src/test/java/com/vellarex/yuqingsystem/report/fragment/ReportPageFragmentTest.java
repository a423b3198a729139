/*
 * Exercises the 专题 page of MainActivity for admin: a TabLayout of topics above a ViewPager of
 * article lists. The helpers reach the current page's fragment view through the pager's adapter
 * and read the Report titles from its list. tabView reaches into each tab's custom view. The tests
 * cover paging with load more and refresh, filtering a tab by a child or grandchild topic from the
 * dropdown menu, and the single retry tab shown when the server has no topics. openTopics must run
 * first, since it sets the main, tabs and pager fields that every helper uses.
 */
package com.vellarex.yuqingsystem.report.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.statistics.ui.StatisticsInfoActivity;
import com.vellarex.yuqingsystem.report.entity.Report;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportPageFragmentTest {

    /**
     * Set by openTopics; the helpers below read them without checking.
     */
    private MainActivity main;
    private TabLayout tabs;
    private ViewPager pager;

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("admin");
    }

    /** admin's third bottom tab is 专题 */
    private void openTopics() {
        main = AppDriver.launch(MainActivity.class);
        RadioGroup bar = main.findViewById(R.id.include_main_tab_rg);
        bar.getChildAt(2).performClick();
        AppDriver.waitFor("the topics page", () -> main.findViewById(R.id.report_tab_layout) != null);
        tabs = main.findViewById(R.id.report_tab_layout);
        pager = main.findViewById(R.id.report_list_vp);
    }

    private View page() {
        // Before the topics arrive the pager has no adapter. page then returns null, and titles
        // reports no rows.
        if (pager.getAdapter() == null) {
            return null;
        }
        // getItem hands back the fragment at the pager's current position, whose view holds the
        // list.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private ListView list() {
        return page().findViewById(R.id.report_fragment_lv);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        if (page() == null) {
            return titles;
        }
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Report items are counted; any other adapter entries are skipped.
            if (adapter.getItem(i) instanceof Report) {
                titles.add(((Report) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** waits for n rows and for the pull header to close, as a user reading the list would */
    private void waitForRows(String what, int n) {
        AppDriver.waitFor(what, () -> titles().size() == n);
        // Waiting for the layout to rest keeps a later pull or tap from landing while the header
        // is still closing.
        AppDriver.waitForRest(page().findViewById(R.id.report_fragment_ptr_layout));
    }

    private TextView footer() {
        return AppDriver.footer(list());
    }

    private View tabView(int i, int id) {
        // Each tab has a custom view, and the ids are looked up inside it.
        return tabs.getTabAt(i).getCustomView().findViewById(id);
    }

    private List<String> tabTitles() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabView(i, R.id.report_tab_item_tv)).getText().toString());
        }
        return names;
    }

    @Test
    public void topicTabsListTheirArticlesWithLoadMoreAndRefresh() {
        openTopics();
        // The three top-level topics on the stub server give three tabs.
        AppDriver.waitFor("the topic tabs", () -> tabs.getTabCount() == 3);
        assertEquals(List.of("城市治理", "金融动态", "食品安全"), tabTitles());
        AppDriver.waitFor("the first page", () -> pager.getAdapter() != null && titles().size() == 10);
        assertEquals("滨江地铁5号线开通运营首日客流超20万人次", titles().get(0));
        assertEquals("点击加载更多", footer().getText().toString());

        // a refresh while the second page is on its way: its late answer is dropped
        AppDriver.refreshWhileNextPageLoads(page().findViewById(R.id.report_fragment_ptr_layout), list(), "/dataList/1/2", null);
        assertEquals(10, titles().size());
        assertEquals("滨江地铁5号线开通运营首日客流超20万人次", titles().get(0));

        footer().performClick();
        // Four more rows make 14, after which the footer reports there is no more.
        waitForRows("the second page", 14);
        assertEquals("没有更多了", footer().getText().toString());

        synchronized (StubServer.class) {
            State.Article a = new State.Article();
            a.guid = "new1";
            a.title = "地铁新线今日试运行";
            a.site = "人民网";
            a.tmPost = "2025-06-29 09:00";
            // The article shows first in the first tab after the refresh below, so its topicId and
            // tmPost place it there.
            a.topicId = 111;
            StubServer.state().articles.add(a);
        }
        // a pull ends in autoRefresh
        ((MyPtrFrameLayout) page().findViewById(R.id.report_fragment_ptr_layout)).autoRefresh();
        AppDriver.waitFor("the refreshed first page", () -> titles().size() == 10);
        assertEquals("地铁新线今日试运行", titles().get(0));

        // the third tab, 食品安全, has no sub-topics
        tabs.getTabAt(2).select();
        // Selecting the third tab changes the pager's current page, so titles now reads 食品安全's
        // list of four.
        AppDriver.waitFor("the third tab's list", () -> titles().size() == 4);
        assertEquals(View.GONE, tabView(2, R.id.report_tab_item_dropdown_tv).getVisibility());
        assertEquals(View.VISIBLE, tabView(2, R.id.report_tab_item_indicator_iv).getVisibility());
        // Only the selected tab shows its indicator; the first tab's is now invisible.
        assertEquals(View.INVISIBLE, tabView(0, R.id.report_tab_item_indicator_iv).getVisibility());

        // the title bar's trend button opens the statistics
        View trend = ((View) pager.getParent()).findViewById(R.id.include_title_bar_trend_right_ibtn);
        assertEquals(View.VISIBLE, trend.getVisibility());
        trend.performClick();
        assertEquals(StatisticsInfoActivity.class, AppDriver.next().getClass());
    }

    private static String title(String guid) {
        return StubServer.state().article(guid).title;
    }

    @Test
    public void subTopicMenuFiltersTheTabAndTheTabTitleBringsItsTopicBack() {
        openTopics();
        waitForRows("the first page", 10);
        CheckedTextView dropdown = (CheckedTextView) tabView(0, R.id.report_tab_item_dropdown_tv);

        // a child topic: 城市治理 > 环境保护
        dropdown.performClick();
        // The dropdown stays checked while the sub-topic menu is open, and a choice unchecks it.
        assertTrue(dropdown.isChecked());
        AppDriver.waitFor("the sub-topic menu", () -> AppDriver.viewWithText(AppDriver.topWindow(), "环境保护") != null);
        AppDriver.viewWithText(AppDriver.topWindow(), "环境保护").performClick();
        assertFalse("the menu closed", dropdown.isChecked());
        waitForRows("the child topic's articles", 4);
        assertEquals(title("a11"), titles().get(0));

        // a grandchild topic: 交通出行 expanded, then 公交
        dropdown.performClick();
        AppDriver.waitFor("the sub-topic menu", () -> AppDriver.viewWithText(AppDriver.topWindow(), "交通出行") != null);
        // The expand control sits in the same row as the text, so the row is the text's parent.
        View row = (View) AppDriver.viewWithText(AppDriver.topWindow(), "交通出行").getParent();
        row.findViewById(R.id.pop_report_left_item_expand_tv).performClick();
        ListView grandChildren = AppDriver.topWindow().findViewById(R.id.pop_report_child_lv);
        AppDriver.waitFor("the grandchildren", () -> AppDriver.viewWithText(grandChildren, "公交") != null);
        assertEquals(List.of("地铁", "公交"), AppDriver.texts(grandChildren));
        // 公交 is position 1 of the grandchildren, after 地铁.
        grandChildren.performItemClick(AppDriver.viewWithText(grandChildren, "公交"), 1, 1);
        assertFalse(dropdown.isChecked());
        // The child topic also showed four rows, so waiting for a07 first makes sure the rows now
        // belong to the grandchild topic.
        AppDriver.waitFor("the grandchild topic's articles", () -> titles().contains(title("a07")));
        waitForRows("the grandchild topic's articles", 4);

        // the tab title goes back to the whole topic
        tabView(0, R.id.report_tab_item_tv).performClick();
        // Tapping the tab title drops the filter, so the full first page of ten returns, starting
        // with a01.
        AppDriver.waitFor("the topic's articles", () -> titles().size() == 10);
        assertEquals(title("a01"), titles().get(0));
    }

    @Test
    public void failedTitlesGiveARetryTab() {
        // The topics are copied out and cleared under the server lock, so the first fetch finds
        // none; they are put back before the retry.
        List<State.Topic> topics;
        synchronized (StubServer.class) {
            topics = new ArrayList<>(StubServer.state().topics);
            StubServer.state().topics.clear();
        }
        openTopics();
        AppDriver.waitFor("the retry tab", () -> tabs.getTabCount() == 1);
        assertEquals("暂无专题", ShadowToast.getTextOfLatestToast());
        View retry = AppDriver.viewWithText(tabs, "暂无标题数据，点击可重新获取");
        assertNotNull(retry);

        synchronized (StubServer.class) {
            StubServer.state().topics.addAll(topics);
        }
        ((View) retry.getParent()).performClick();
        // The custom view is checked too, because tabTitles reads it for every tab.
        AppDriver.waitFor("the topic tabs", () -> tabs.getTabCount() == 3 && tabs.getTabAt(0).getCustomView() != null);
        assertEquals(List.of("城市治理", "金融动态", "食品安全"), tabTitles());
        AppDriver.waitFor("the first page", () -> titles().size() == 10);
    }
}
