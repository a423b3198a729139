/*
 * Robolectric tests of the warnings tab inside MainActivity. Each starts from WarnTab.open, which
 * waits for the first refresh and a page of 10 rows. They cover the notice bar and footer paging,
 * a cache that shows page 1 before the server answers, the sort toggle, grading and removing from
 * a row, loading more after new warnings arrive, and JPush broadcasts that dot the tab and open a
 * detail. Rows are read from the adapter that WarnTab.rows unwraps from the list's header adapter,
 * and server effects from StubServer state.
 */
package com.vellarex.yuqingsystem.warn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellarex.framework.customviews.NoTextRadioButton;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.WarnTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabMonitorFragmentTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void listShowsNoticeAndPagesThenStartsFromTheCache() {
        MainActivity main = WarnTab.open("admin");
        TextView notice = main.findViewById(R.id.warn_content_notice_tv);
        assertEquals(StubServer.state().user("admin").notice, notice.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.warn_content_notice_layout).getVisibility());
        // Row 0's texts are kept to compare after the refresh race below.
        List<String> first = AppDriver.texts(WarnTab.row(main, 0));
        assertTrue(first.toString(), first.containsAll(List.of("紧急", "新浪新闻", "滨江地铁相关投诉量明显上升")));

        // a refresh while page 2 is on its way, page 2 answering first: it is dropped
        AppDriver.refreshWhileNextPageLoads(main.findViewById(R.id.warn_content_ptr_layout), WarnTab.list(main), "pageNo=2", "pageNo=1");
        assertEquals(10, WarnTab.rows(main).getCount());
        assertEquals(first, AppDriver.texts(WarnTab.row(main, 0)));
        TextView footer = AppDriver.footer(WarnTab.list(main));
        assertEquals("点击加载更多", footer.getText().toString());
        footer.performClick();
        // At 10 per page, page 2 makes 20 rows and page 3 adds the last 4 of the 24 warnings not
        // removed.
        AppDriver.waitFor("page 2", () -> WarnTab.rows(main).getCount() == 20);
        AppDriver.footer(WarnTab.list(main)).performClick();
        // the seed has 25, one of them removed
        AppDriver.waitFor("page 3", () -> WarnTab.rows(main).getCount() == 24);
        assertEquals("没有更多了", (AppDriver.footer(WarnTab.list(main))).getText().toString());

        // Only the server's copy of the title changes, so a second MainActivity first shows the
        // old title and later the server's.
        synchronized (StubServer.class) {
            StubServer.state().user("admin").warning("w101-01").title = "新标题";
        }
        MainActivity again = AppDriver.launch(MainActivity.class);
        // This is asserted right after launch, before any wait, so these rows can only have come
        // from the cache.
        assertEquals("page 1 from the cache", 10, WarnTab.rows(again).getCount());
        assertEquals("滨江地铁相关投诉量明显上升", WarnTab.item(again, 0).title);
        AppDriver.waitFor("page 1 from the server", () -> "新标题".equals(WarnTab.item(again, 0).title));
    }

    @Test
    public void sortToggleReloadsMostUrgentFirstAndBack() {
        MainActivity main = WarnTab.open("admin");
        CheckedTextView sort = main.findViewById(R.id.warn_content_sort_menu_ctv);
        main.findViewById(R.id.warn_content_sort_menu_layout).performClick();
        // The first toggle switches the label to the auto sort and reloads by level.
        assertEquals(main.getString(R.string.text_sort_auto), sort.getText().toString());
        // level 1 first: w101-01, -02, -05; by time w101-03 comes third
        AppDriver.waitFor("urgent first", () -> "w101-05".equals(WarnTab.item(main, 2).guid));
        AppDriver.waitForRest(main.findViewById(R.id.warn_content_ptr_layout));
        main.findViewById(R.id.warn_content_sort_menu_layout).performClick();
        assertEquals(main.getString(R.string.text_sort_time), sort.getText().toString());
        AppDriver.waitFor("newest first", () -> "w101-03".equals(WarnTab.item(main, 2).guid));
    }

    @Test
    public void rowGradeAndRemoveReachTheServer() {
        MainActivity main = WarnTab.open("admin");
        // The negative option stores grade 1 on the server. The row is redrawn through WarnTab.row
        // to read its new icon.
        WarnTab.row(main, 0).findViewById(R.id.item_monitor_grade_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.vellarex.R.id.grade_menu_dialog_negative_rb).performClick();
        AppDriver.waitFor("the grade", () -> "研判成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.state().user("admin").warning("w101-01").grade);
        ImageView icon = WarnTab.row(main, 0).findViewById(R.id.item_monitor_grade_bt);
        assertEquals(R.drawable.selector_grade_negative_bt_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Removing needs the confirm dialog's positive button. Once the row goes, 9 remain and
        // w101-02 becomes row 0.
        WarnTab.row(main, 0).findViewById(R.id.item_monitor_site_remove_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the row to go", () -> WarnTab.rows(main).getCount() == 9);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.state().user("admin").warning("w101-01").removed);
        assertEquals("w101-02", WarnTab.item(main, 0).guid);
    }

    @Test
    public void loadMoreAfterNewWarningsShowsNoRowTwice() {
        MainActivity main = WarnTab.open("admin");
        // a newer warning moves w101-10, the last of page 1, to the top of page 2
        WarnTab.addWarning("admin", "w101-new", null, -5);
        AppDriver.footer(WarnTab.list(main)).performClick();
        AppDriver.waitFor("page 2", () -> WarnTab.rows(main).getCount() > 10);
        // Set.add returns false for a guid already seen, so a row repeated across the page
        // boundary fails the assertion.
        Set<String> guids = new HashSet<>();
        for (int i = 0; i < WarnTab.rows(main).getCount(); i++) {
            assertTrue("shown twice: " + WarnTab.item(main, i).guid, guids.add(WarnTab.item(main, i).guid));
        }
    }

    @Test
    public void warnPushDotsTheTabUntilTheListRefreshesAndOpensItsDetail() throws Exception {
        MainActivity main = WarnTab.open("admin");
        NoTextRadioButton warnTab = main.findViewById(com.vellarex.R.id.include_main_tab_warn_rb);
        // The dot flag is a private field of the tab button and is read by reflection.
        Field dot = NoTextRadioButton.class.getDeclaredField("mShowTag");
        dot.setAccessible(true);
        WarnTab.addWarning("admin", "w101-push", null, -5);
        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"0\",\"guid\":\"w101-push\"}");
        assertTrue("red dot", dot.getBoolean(warnTab));

        // the list refreshes the next time the tab shows
        main.findViewById(com.vellarex.R.id.include_main_tab_recommended_rb).performClick();
        AppDriver.idle();
        // Returning to the warnings tab refreshes the list, which brings w101-push to row 0 and
        // clears the dot.
        warnTab.performClick();
        AppDriver.waitFor("the pushed warning", () -> "w101-push".equals(WarnTab.item(main, 0).guid));
        assertFalse("red dot", dot.getBoolean(warnTab));
        AppDriver.waitForRest(main.findViewById(R.id.warn_content_ptr_layout));

        // Opening the notification shows the detail of the pushed guid through its warning/detail
        // URL.
        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"0\",\"guid\":\"w101-push\"}");
        WebView page = AppDriver.next().findViewById(R.id.warn_info_webview);
        assertEquals(StubServer.start() + "/fm30-msvc/mobile/warning/detail/w101-push", shadowOf(page).getLastLoadedUrl());
        // started first, below the detail
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
