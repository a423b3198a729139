/*
 * Checks the article list of the first briefing column, 6月地铁运营舆情, and the failure message of a
 * load made offline. The main test pages from ten to twelve articles and shows that a refresh made
 * while page 2 is loading drops page 2's late answer. It then deletes articles from a swipe button
 * far down the list and from the long-press popup, checking each delete in brief b901's article
 * guids in StubServer state, and finally checks that opening an article greys its title. The
 * screen and list fields are set by openFirstColumn and read by every helper after it.
 */
package com.vellarex.briefing.ui.articlelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.briefing.BriefingTab;
import com.vellarex.briefing.ui.articleinfo.BriefArticleInfoActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BriefArticleListActivityTest {

    /**
     * Set by openFirstColumn; titles() reads list, so that method must run first.
     */
    private Activity screen;
    private ListView list;

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("admin");
    }

    /** taps the first column, 6月地铁运营舆情 (12 articles) */
    private void openFirstColumn() {
        MainActivity main = BriefingTab.open(3);
        ListView columns = BriefingTab.list(BriefingTab.page(main));
        columns.getChildAt(0).findViewById(R.id.item_briefing_column_front_layout).performClick();
        // The column tap starts the article list screen, which AppDriver.next brings up as the
        // activity under test.
        screen = AppDriver.next();
        list = BriefingTab.list(screen.getWindow().getDecorView());
    }

    private List<String> titles() {
        return BriefingTab.titles(list);
    }

    private List<String> serverArticles() {
        // A live view of the server's guids for b901, so later checks see the deletes made since
        // it was read.
        return StubServer.state().user("admin").brief("b901").articles;
    }

    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static String title(String guid) {
        // Finds an article by guid anywhere in the server state, so a title can be checked after
        // its row is gone.
        return StubServer.state().any(guid).title;
    }

    @Test
    public void articlesLoadMoreAreDeletedAfterTheConfirmAndOpenGreyed() {
        openFirstColumn();
        assertTrue(screen instanceof BriefArticleListActivity);
        assertTrue(AppDriver.texts(screen).contains("6月地铁运营舆情"));
        // Twelve articles give a first page of ten, with the footer offering more.
        AppDriver.waitFor("the first page", () -> titles().size() == 10);
        assertEquals("点击加载更多", AppDriver.footer(list).getText().toString());
        // a refresh while page 2 is on its way: its late answer is dropped
        AppDriver.refreshWhileNextPageLoads(screen.findViewById(R.id.layout_listview_content_ptr_layout), list,
                "/reportArticleList/b901/2", null);
        // Still ten after the refresh: the page-2 answer that arrived late was not appended.
        assertEquals(10, titles().size());
        AppDriver.footer(list).performClick();
        AppDriver.waitFor("the second page", () -> titles().size() == 12);
        assertEquals("没有更多了", AppDriver.footer(list).getText().toString());

        // the swipe button of a row far down the scrolled list
        list.setSelection(11);
        // ListView only holds child views for rows on screen, so the list is scrolled first until
        // position 11 has one.
        AppDriver.waitFor("the scrolled list", () -> list.getLastVisiblePosition() >= 11);
        // Turns the adapter position into a child index; for example, with position 4 first on
        // screen, position 11 is child 7.
        View last = list.getChildAt(11 - list.getFirstVisiblePosition());
        last.findViewById(R.id.item_briefing_article_delete_tv).performClick();
        confirm("确定删除简报文章吗");
        // After a delete the list loads again from page 1, so eleven articles show as ten; the row
        // removed was the one with guid a06.
        AppDriver.waitFor("the list from page 1", () -> titles().size() == 10);
        assertFalse(serverArticles().contains("a06"));

        // the long-press menu
        list.setSelection(0);
        AppDriver.waitFor("the top of the list", () -> list.getFirstVisiblePosition() == 0);
        // Child 1 at the top of the list is article w101-02; after its delete the server holds 10
        // of the original 12.
        list.getChildAt(1).findViewById(R.id.item_briefing_article_front_rl).performLongClick();
        AppDriver.tapPopupItem("删除");
        confirm("确定删除简报文章吗");
        AppDriver.waitFor("the article gone", () -> !titles().contains(title("w101-02")));
        assertEquals(10, serverArticles().size());

        AppDriver.waitForRest(screen.findViewById(R.id.layout_listview_content_ptr_layout));
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.item_briefing_article_title_tv);
        // Before it is opened, row 0 has the normal title colour; it has the read colour once its
        // detail screen has been started.
        assertEquals(screen.getResources().getColor(R.color.color_title_normal), firstTitle.getCurrentTextColor());
        list.getChildAt(0).findViewById(R.id.item_briefing_article_front_rl).performClick();
        Activity info = AppDriver.next();
        assertTrue(info instanceof BriefArticleInfoActivity);
        AppDriver.waitFor("the row greyed", () -> screen.getResources().getColor(R.color.color_title_read)
                == ((TextView) list.getChildAt(0).findViewById(R.id.item_briefing_article_title_tv)).getCurrentTextColor());
    }

    @Test
    public void aFailedLoadSaysWhy() {
        MainActivity main = BriefingTab.open(3);
        // The network is cut after the tab has loaded but before the column is tapped, so only the
        // article list's first load fails.
        AppDriver.setOnline(false);
        BriefingTab.list(BriefingTab.page(main)).getChildAt(0)
                .findViewById(R.id.item_briefing_column_front_layout).performClick();
        screen = AppDriver.next();
        AppDriver.waitFor("the message", () -> "没有连上网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
