/*
 * Robolectric tests of the warning detail screen, which is opened by tapping a row in the warnings
 * tab or in the similar list after WarnTab.open has signed a user in and waited for page 1. The
 * page shown is read from the WebView shadow's last loaded URL. Browser and share launches are
 * taken from the application's queue of started intents. Grading and removing are triggered by
 * passing objc: links straight to the WebViewClient, and each action is checked both in StubServer
 * state and in the tab's rows. The bottom bar differs by user: admin gets the copy-to-brief
 * button, and manager gets the favorite star.
 */
package com.vellarex.yuqingsystem.warn.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.WarnTab;
import com.vellarex.yuqingsystem.warn.activity.report.ReportAddActivity;
import com.vellarex.yuqingsystem.warn.dialog.ReportArticleAddDialog;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WarnInfoActivityTest {

    /**
     * Path under StubServer.start() that the tests extend with monitor/detail/<guid> for what the
     * WebView loads, and with warning/detail/<guid> for links opened outside it.
     */
    private static final String PAGES = "/fm30-msvc/mobile/";

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    /**
     * After a grade, this holds a javascript: call back into the page rather than a page URL.
     */
    private static String page(WarnInfoActivity info) {
        return shadowOf((WebView) info.findViewById(R.id.warn_info_webview)).getLastLoadedUrl();
    }

    /**
     * Each call removes one queued intent, so two calls within a test return two different starts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailLoadsWithTheSessionPagesThroughTheListAndOpensTheLink() {
        MainActivity main = WarnTab.open("admin");
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(WarnTab.list(main), 0);
        WebView web = info.findViewById(R.id.warn_info_webview);
        // Row 0 is w101-01. Its monitor detail page is requested with a sessionToken header
        // holding the admin session's token-admin.
        assertEquals(StubServer.start() + PAGES + "monitor/detail/w101-01", page(info));
        assertEquals("token-admin", shadowOf(web).getLastAdditionalHttpHeaders().get("sessionToken"));
        // The forward button is disabled on row 0 and enabled after next moves to row 1, so these
        // buttons step through the list's rows.
        assertFalse(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());

        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(StubServer.start() + PAGES + "monitor/detail/w101-02", page(info));
        assertTrue(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        // Moving to a warning also marks that row read in the tab's adapter.
        assertTrue("read in the list", WarnTab.item(main, 1).read);

        // The link button opens the warning/detail URL of the warning now shown, w101-02, not the
        // one first opened.
        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(StubServer.start() + PAGES + "warning/detail/w101-02", browser.getDataString());
    }

    @Test
    public void overflowMenuReloadsSharesSetsTheFontAndOpensTheBrowser() {
        MainActivity main = WarnTab.open("admin");
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(WarnTab.list(main), 0);
        WebView web = info.findViewById(R.id.warn_info_webview);

        // The refresh item reloads the WebView exactly once.
        menu(info, "刷新");
        assertEquals(1, shadowOf(web).getReloadInvocations());

        menu(info, "分享");
        // The started intent wraps an ACTION_SEND in EXTRA_INTENT. Its text must hold the title
        // followed by the site in parentheses, plus the warning/detail link.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("滨江地铁相关投诉量明显上升（来自新浪新闻）")
                && text.contains(PAGES + "warning/detail/w101-01"));

        // Choosing list position 2 in the font dialog stores 2 under pre_article_font and sets the
        // text zoom to 115. getInt's default of 1 would show if nothing had been stored.
        menu(info, "字体大小");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(2, ABPrefsUtil.getInstance().getInt("pre_article_font", 1));
        assertEquals(115, web.getSettings().getTextZoom());

        // Opens the same warning/detail URL as the bottom link button.
        menu(info, "在浏览器打开");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(StubServer.start() + PAGES + "warning/detail/w101-01", browser.getDataString());
    }

    /**
     * Clicks the title bar's right button, waits until a view with the item's text exists in the
     * top window, taps that item, then idles so the action has run before the caller asserts.
     */
    private static void menu(WarnInfoActivity info, String item) {
        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.waitFor("the menu", () -> AppDriver.viewWithText(AppDriver.topWindow(), item) != null);
        AppDriver.tapPopupItem(item);
        AppDriver.idle();
    }

    @Test
    public void pageLinksGradeAndRemoveTheWarning() {
        MainActivity main = WarnTab.open("admin");
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(WarnTab.list(main), 0);
        WebView web = info.findViewById(R.id.warn_info_webview);

        // The page signals grade and remove as objc:<action>://<guid> URLs. Calling
        // shouldOverrideUrlLoading directly takes the place of the page's own click.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc:grade://w101-01");
        // The positive option stores grade 2 on the server, calls onGrade(2) back into the page
        // and updates row 0 of the tab.
        ShadowDialog.getLatestDialog().findViewById(com.vellarex.R.id.grade_menu_dialog_positive_rb).performClick();
        AppDriver.waitFor("the grade", () -> "研判成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, StubServer.state().user("admin").warning("w101-01").grade);
        assertEquals("javascript:onGrade(2);", page(info));
        assertEquals(2, WarnTab.item(main, 0).grade);

        // After confirmation the detail finishes, w101-01 is marked removed on the server and it
        // leaves the tab, so w101-02 becomes row 0.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc:remove://w101-01");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the detail to close", info::isFinishing);
        assertTrue(StubServer.state().user("admin").warning("w101-01").removed);
        assertEquals("w101-02", WarnTab.item(main, 0).guid);
    }

    @Test
    public void removingInADetailOpenedFromSimilarLeavesTheWarningsTabAlone() {
        MainActivity main = WarnTab.open("admin");
        // Row 1's similar count opens a list of 3 warnings. waitForRest is called on its refresh
        // layout before the first row, w101-05, is tapped.
        WarnTab.row(main, 1).findViewById(R.id.item_monitor_similar_count_tv).performClick();
        Activity similar = AppDriver.next();
        ListView list = similar.findViewById(R.id.similar_lv);
        AppDriver.waitFor("the similar list", () -> list.getAdapter().getCount() == 3);
        AppDriver.waitForRest(similar.findViewById(R.id.similar_ptr_layout));
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(list, 0);
        WebView web = info.findViewById(R.id.warn_info_webview);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc:remove://w101-05");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the detail to close", info::isFinishing);
        assertTrue(StubServer.state().user("admin").warning("w101-05").removed);
        // A removal made from the similar list's detail leaves the tab's 10 rows and its first row
        // unchanged.
        assertEquals(10, WarnTab.rows(main).getCount());
        assertEquals("w101-01", WarnTab.item(main, 0).guid);
    }

    @Test
    public void favoriteStarTogglesForNonAdminUsers() {
        MainActivity main = WarnTab.open("manager");
        // w103-02 is a favorite of the seed
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(WarnTab.list(main), 1);
        ImageButton star = info.findViewById(R.id.include_bottom_favorite_ibtn);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_copy_ibtn).getVisibility());
        // The star's state is read from the resource its drawable was created from, and it is
        // waited for rather than asserted straight away.
        AppDriver.waitFor("the filled star", () -> icon(star) == R.mipmap.bar_icon_star_pre);

        star.performClick();
        AppDriver.waitFor("the empty star", () -> icon(star) == R.mipmap.bar_icon_star_nor);
        // Unstarring deletes the favorite on the server, so the lookup returns null. Starring
        // again re-creates it with the warning's title and shows the success toast.
        assertEquals(null, StubServer.state().user("manager").favorite("w103-02", 1));
        star.performClick();
        AppDriver.waitFor("the filled star", () -> icon(star) == R.mipmap.bar_icon_star_pre);
        assertEquals(info.getString(R.string.text_add_favorite_success), ShadowToast.getTextOfLatestToast());
        assertEquals("青禾乳业被曝存在安全隐患", StubServer.state().user("manager").favorite("w103-02", 1).title);

        // the detail of a warning left behind (not a favorite) comes late: the star stays this one's
        AppDriver.nextArticlesDetailComesLate(info, "/article/detail/" + WarnTab.item(main, 2).guid + "/");
        assertEquals(R.mipmap.bar_icon_star_pre, icon(star));
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addToBriefPicksABriefOrMakesANewOne() {
        MainActivity main = WarnTab.open("admin");
        WarnInfoActivity info = (WarnInfoActivity) WarnTab.tap(WarnTab.list(main), 0);
        // admin has no star. For admin the copy button opens the brief picker instead.
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_favorite_ibtn).getVisibility());

        ReportArticleAddDialog picker = briefPicker(info);
        ListView briefs = picker.findViewById(R.id.dialog_report_article_lv);
        // The picker lists the seeded briefs in this order. Position 2 is brief b903, as the
        // server check below shows.
        assertEquals(List.of("6月地铁运营舆情", "安全隐患专报", "待整理"), titles(briefs));
        briefs.performItemClick(null, 2, 2);
        AppDriver.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("w101-01"), StubServer.state().user("admin").brief("b903").articles);

        // The picker's add button opens ReportAddActivity. Saving with an empty name toasts the
        // field's hint and stays open. Saving with a name closes the screen and reopens the picker
        // with the new brief listed.
        briefPicker(info).findViewById(R.id.dialog_report_article_add_ibtn).performClick();
        ReportAddActivity add = (ReportAddActivity) AppDriver.next();
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        EditText name = add.findViewById(R.id.report_add_name_et);
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        name.setText("新简报");
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // The type check comes before the list lookup because the latest dialog may be of another
        // kind while the picker reopens.
        AppDriver.waitFor("the new brief in the picker", () -> ShadowDialog.getLatestDialog() instanceof ReportArticleAddDialog
                && titles(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_article_lv)).contains("新简报"));
        assertTrue(add.isFinishing());
    }

    /**
     * Keeps the dialog that was latest before the click and waits for a different
     * ReportArticleAddDialog, so a picker opened earlier cannot satisfy the wait. The second open
     * in addToBriefPicksABriefOrMakesANewOne depends on this.
     */
    private static ReportArticleAddDialog briefPicker(WarnInfoActivity info) {
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.include_bottom_copy_ibtn).performClick();
        AppDriver.waitFor("the brief picker", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof ReportArticleAddDialog);
        return (ReportArticleAddDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each row is drawn with no recycled view and its first text is kept; the tests compare these
     * texts with brief titles.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return titles;
    }
}
