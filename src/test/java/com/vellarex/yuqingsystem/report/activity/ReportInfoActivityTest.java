/*
 * Covers a topic article's detail screen, opened from the first topic of the 专题 tab while signed
 * in as admin. The first test steps through the list with next and back and opens the link. It
 * then uses the title-bar menu to open the article in the browser, share it, reload it and set the
 * font size. The second test adds the article to a brief from the brief dialog. It then makes a
 * new brief on the way, after which the dialog lists the briefs again with the new one first.
 * openFirstArticle stores the topic ListView in the list field, and the first test reads that
 * field afterwards.
 */
package com.vellarex.yuqingsystem.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yuqingsystem.report.dialog.ReportArticleAddDialog;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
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
public class ReportInfoActivityTest {

    /**
     * Set inside openFirstArticle's wait, so it holds a value only after that call.
     */
    private ListView list;

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("admin");
    }

    /** 专题 tab, first topic: taps the first article */
    private ReportInfoActivity openFirstArticle() {
        // Child 2 of the bottom tab group is admin's 专题 tab.
        MainActivity main = AppDriver.launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.include_main_tab_rg)).getChildAt(2).performClick();
        AppDriver.waitFor("the topic list", () -> {
            ViewPager pager = main.findViewById(R.id.report_list_vp);
            // The pager and its adapter exist only once the tab switch is handled; until then the
            // check returns false.
            if (pager == null || pager.getAdapter() == null) {
                return false;
            }
            list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.report_fragment_lv);
            // More than one child view is taken as the first page of rows having arrived.
            return list.getChildCount() > 1;
        });
        // Waits for the pull-to-refresh layout to settle, so the tap below lands on a list at
        // rest.
        AppDriver.waitForRest(((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.report_list_vp)).getAdapter())
                .getItem(0).getView().findViewById(R.id.report_fragment_ptr_layout));
        // Position 0 with id 0 is the first row, a01.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return (ReportInfoActivity) AppDriver.next();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String page(String guid) {
        // A detail page is the report detail URL with the guid appended after a slash.
        return HttpServerAPI.URL_REPORT_DETAIL + "/" + guid;
    }

    @Test
    public void detailPagesStepThroughTheListWithLinkAndMenu() {
        ReportInfoActivity info = openFirstArticle();
        // The adapter builds a fresh view for row 0, so its colour reflects a01 having been marked
        // read when it was opened.
        TextView firstRow = list.getAdapter().getView(0, null, list).findViewById(R.id.report_list_item_title_tv);
        assertEquals("read rows are greyed", info.getResources().getColor(R.color.color_title_read),
                firstRow.getCurrentTextColor());

        WebView web = info.findViewById(R.id.report_info_webview);
        assertEquals(page("a01"), shadowOf(web).getLastLoadedUrl());
        // admin's token travels in the sessionToken header of the page load.
        assertEquals("token-admin", shadowOf(web).getLastAdditionalHttpHeaders().get("sessionToken"));
        assertFalse(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        // This layout has no favorite button at all, whereas the recommend detail hides its
        // button.
        assertNull("the bar has no favorite star", info.findViewById(R.id.include_bottom_favorite_ibtn));

        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(page("a02"), shadowOf(web).getLastLoadedUrl());
        assertTrue(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        info.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        assertEquals(page("a01"), shadowOf(web).getLastLoadedUrl());

        // The link and the browser action use a topic/detail URL on URL_BASE, not the report
        // detail URL the WebView loads.
        String url = HttpServerAPI.URL_BASE + "/topic/detail/a01";
        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("在浏览器打开");
        assertEquals(url, nextStarted().getDataString());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("分享");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String title = StubServer.state().article("a01").title;
        // The title, the title with its site (新浪新闻 for a01) in brackets, then the link, each on
        // its own line.
        assertEquals(title + "\n" + title + "（来自新浪新闻）\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("刷新");
        // The refresh item reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("字体大小");
        AppDriver.waitFor("the font sizes", () -> AppDriver.viewWithText(AppDriver.topWindow(), "超大") != null);
        AppDriver.tapPopupItem("超大");
        // 超大 is stored as 3 under pre_article_font; the 1 is only the default when nothing is
        // stored. The WebView's text zoom becomes 130.
        assertEquals(3, ABPrefsUtil.getInstance().getInt("pre_article_font", 1));
        assertEquals(130, web.getSettings().getTextZoom());
    }

    @Test
    public void articleGoesIntoABriefAndANewBriefCanBeMadeOnTheWay() {
        ReportInfoActivity info = openFirstArticle();
        info.findViewById(R.id.include_bottom_copy_ibtn).performClick();
        // The dialog shows up only after its brief list has loaded, so the test waits for it.
        AppDriver.waitFor("the briefs", () -> ShadowDialog.getLatestDialog() instanceof ReportArticleAddDialog);
        Dialog briefs = ShadowDialog.getLatestDialog();
        ListView lv = briefs.findViewById(R.id.dialog_report_article_lv);
        AppDriver.waitFor("the brief rows", () -> lv.getChildCount() == 3);
        // Each row gives a brief's title and its article count; the third brief, 待整理, starts with
        // none.
        assertEquals(List.of("6月地铁运营舆情", "12篇", "安全隐患专报", "3篇", "待整理", "0篇"), AppDriver.texts(lv));
        // Position 2 is 待整理, which the stub stores as brief b903; its article list then holds a01.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        AppDriver.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("a01"), StubServer.state().user("admin").brief("b903").articles);

        info.findViewById(R.id.include_bottom_copy_ibtn).performClick();
        // The check requires a new dialog instance, so the one shown before does not count.
        AppDriver.waitFor("the briefs again", () -> ShadowDialog.getLatestDialog() != briefs
                && ShadowDialog.getLatestDialog() instanceof ReportArticleAddDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_article_add_ibtn).performClick();
        Activity add = AppDriver.next();
        assertTrue(add instanceof BriefAddActivity);
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // Saving with an empty name is refused with this toast, and the screen stays open.
        assertEquals("请输入简报名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.report_add_name_et)).setText("专题摘编");
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // A named brief finishes BriefAddActivity once it is saved.
        AppDriver.waitFor("the new brief", add::isFinishing);

        // the detail page lists the briefs again, the new one first
        AppDriver.waitFor("the briefs with the new one", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The dialog must be showing and hold four rows: the three briefs and 专题摘编.
            return latest instanceof ReportArticleAddDialog && latest.isShowing()
                    && ((ListView) latest.findViewById(R.id.dialog_report_article_lv)).getChildCount() == 4;
        });
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_article_lv);
        assertEquals("专题摘编", ((TextView) rows.getChildAt(0).findViewById(R.id.report_item_brief_title_tv)).getText().toString());
    }
}
