/*
 * Drives the briefing tab's column list as the signed-in admin user and checks each change against
 * admin's briefs in StubServer state. It covers paging with a footer that retries a failed page, a
 * name dialog that rejects a blank name when a column is added, and renaming and deleting columns
 * from the row buttons and from the long-press popup. Every helper finds the page again through
 * the current MainActivity, so openBriefing must run first and the helpers always read the list
 * the fragment is showing at that moment.
 */
package com.vellarex.briefing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.briefing.BriefingTab;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BriefingFragmentTest {

    /**
     * Set only by openBriefing; page, list, names, footer and row all start from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.freshServer();
        // The column names, counts and article sizes asserted below are those of admin's seeded
        // briefs.
        AppDriver.signIn("admin");
    }

    private void openBriefing(int columns) {
        main = BriefingTab.open(columns);
    }

    private View page() {
        return BriefingTab.page(main);
    }

    private ListView list() {
        return BriefingTab.list(page());
    }

    private List<String> names() {
        return BriefingTab.titles(list());
    }

    private TextView footer() {
        return AppDriver.footer(list());
    }

    /**
     * i is a child index of the ListView, which counts only the rows on screen, not adapter
     * positions; it matches the position here because these lists are read from the top.
     */
    private View row(int i, int id) {
        return list().getChildAt(i).findViewById(id);
    }

    private List<String> serverNames() {
        List<String> names = new ArrayList<>();
        // Keeps the server's order, so the assertions on this list check order as well as content.
        for (State.Brief b : StubServer.state().user("admin").briefs) {
            names.add(b.title);
        }
        return names;
    }

    /** types the name into the shown name dialog and taps 确定 */
    private static Dialog nameDialog(String name) {
        // Acts on whichever dialog was shown last, and returns it so the caller can check
        // afterwards whether it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_briefing_add_et)).setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
        return dialog;
    }

    /**
     * Asserts that the question is among the dialog's texts before pressing the positive button,
     * so a wrong dialog fails here and is not confirmed.
     */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void columnsPageAndANewOneNeedsAName() {
        // The nine briefs are added while holding the StubServer.class monitor, so no other thread
        // holding that monitor reads the list halfway through. Admin starts with three columns, so
        // there are twelve: a first page of ten, then two more on page 2.
        synchronized (StubServer.class) {
            for (int i = 1; i <= 9; i++) {
                State.Brief b = new State.Brief();
                b.guid = "x" + i;
                b.title = "旧简报" + i;
                StubServer.state().user("admin").briefs.add(b);
            }
        }
        openBriefing(10);
        // The seeded columns come first, so row 0 is still the seeded one rather than one of the
        // nine added ones.
        assertEquals("6月地铁运营舆情", ((TextView) row(0, R.id.item_briefing_column_name_tv)).getText().toString());
        assertEquals("12篇", ((TextView) row(0, R.id.item_briefing_column_size_tv)).getText().toString());
        assertEquals("点击加载更多", footer().getText().toString());
        // a failed second page is asked again from the footer
        AppDriver.setOnline(false);
        // While offline, the footer shows the error instead of loading; a second tap once back
        // online loads the remaining two columns.
        footer().performClick();
        AppDriver.waitFor("the error on the footer", () -> "没有连上网络".equals(footer().getText().toString()));
        AppDriver.setOnline(true);
        footer().performClick();
        AppDriver.waitFor("the second page", () -> names().size() == 12);
        assertEquals("没有更多了", footer().getText().toString());

        page().findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // A name of only spaces counts as empty: a toast is shown and the same dialog stays open
        // for another try.
        Dialog dialog = nameDialog("  ");
        assertEquals("请输入简报名称", ShadowToast.getTextOfLatestToast());
        assertTrue("an empty name keeps the dialog", dialog.isShowing());
        nameDialog("七月专报");
        assertFalse(dialog.isShowing());
        // After a column is added, the list loads again from page 1: ten rows, with the new column
        // first in both the list and the server's list.
        AppDriver.waitFor("the list from page 1 with the new column", () -> names().size() == 10
                && names().get(0).equals("七月专报"));
        assertEquals("七月专报", serverNames().get(0));
    }

    @Test
    public void columnsAreRenamedAndDeletedAfterTheConfirmBySwipeAndByLongPress() {
        openBriefing(3);
        // The edit button opens the same name dialog, already filled with the column's current
        // name.
        row(0, R.id.item_briefing_column_edit_tv).performClick();
        assertEquals("6月地铁运营舆情",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_briefing_add_et)).getText().toString());
        nameDialog("地铁运营月报");
        AppDriver.waitFor("the renamed column", () -> names().get(0).equals("地铁运营月报"));

        // Row 2 is the third seeded column, so after the delete the server keeps the renamed first
        // column and 安全隐患专报, in that order.
        row(2, R.id.item_briefing_column_delete_tv).performClick();
        confirm("确定删除简报吗");
        AppDriver.waitFor("two columns", () -> names().size() == 2);
        assertEquals(List.of("地铁运营月报", "安全隐患专报"), serverNames());

        // The long-press popup renames and deletes just as the row buttons do; here it renames row
        // 1 and then deletes row 0, which leaves only 安全专报.
        row(1, R.id.item_briefing_column_front_layout).performLongClick();
        AppDriver.tapPopupItem("修改名称");
        nameDialog("安全专报");
        AppDriver.waitFor("the renamed column", () -> names().get(1).equals("安全专报"));

        row(0, R.id.item_briefing_column_front_layout).performLongClick();
        AppDriver.tapPopupItem("删除");
        confirm("确定删除简报吗");
        AppDriver.waitFor("one column", () -> names().size() == 1);
        assertEquals(List.of("安全专报"), serverNames());
    }
}
