/*
 * Tests the article detail screen that opens from a search result. They check the WebView's URL
 * and session header, back and next over the result list, a favorite star kept in step with the
 * server, the link, share, refresh and font-size actions, and adding the article to briefs. Each
 * test signs in its own user and keeps the returned State.User. Some server state is edited
 * directly, under a lock on StubServer.class, before the screen is opened. Assertions read both
 * the screen and that state. Helpers open the first result, wait for the briefs dialog, and read a
 * button's icon, the page's last loaded URL and the next started intent.
 */
package com.vellarex.yuqingsystem.search.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.SearchActivity;
import com.vellarex.yuqingsystem.search.SearchScreen;
import com.vellarex.yuqingsystem.search.dialog.ReportArticleAddDialog;
import com.vellarex.yuqingsystem.search.report.ReportAddActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoActivityTest {

    /**
     * A detail page's URL is the server root, then this path, then the warning's guid, as in root
     * + DETAIL + "w102-02".
     */
    private static final String DETAIL = "/fm30-msvc/mobile/warning/detail/";

    @Before
    public void setUp() {
        AppDriver.freshServer();
        // There is no signIn here, because each test signs in the user it then inspects.
        SearchScreen.forgetHistoryDatabase();
    }

    /** Searches the keyword and taps the first of its rows. */
    private static SearchInfoActivity openFirstResult(String keyword, int rows) {
        SearchActivity search = SearchScreen.open();
        SearchScreen.search(search, keyword, rows);
        SearchScreen.tapRow(search, R.id.search_list_lv, 0);
        // The tap starts the detail activity, and AppDriver.next gives that started activity.
        return (SearchInfoActivity) AppDriver.next();
    }

    /** Taps the add-to-brief button and waits for the dialog listing the user's briefs. */
    private static ListView showBriefs(SearchInfoActivity info) {
        // Calling this twice in one test would otherwise find the old dialog at once. Remembering
        // the latest dialog before the tap makes the wait hold out for a new
        // ReportArticleAddDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.include_bottom_copy_ibtn).performClick();
        AppDriver.waitFor("the briefs", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof ReportArticleAddDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_article_lv);
        // Waits until every adapter item has a child view, so the callers' getChildAt(1) or
        // getChildAt(2) returns the row for that position.
        AppDriver.waitFor("the brief rows", () -> list.getChildCount() == list.getCount());
        return list;
    }

    private static int icon(SearchInfoActivity info, int buttonId) {
        ImageButton button = info.findViewById(buttonId);
        // The resource id the drawable was created from tells which mipmap the button shows. The
        // tests read enabled, disabled and star states this way.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static String page(SearchInfoActivity info) {
        return shadowOf((WebView) info.findViewById(R.id.warn_info_webview)).getLastLoadedUrl();
    }

    private static Intent started() {
        // Each call takes the intent off the queue, so successive calls give the started
        // activities in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailPagesTogglesTheStarAndOpensLinks() {
        State.User analyst = AppDriver.signIn("analyst");
        // w102-02 and w102-10 are favorites, w102-05 not
        synchronized (StubServer.class) {
            for (String guid : new String[] {"w102-02", "w102-10"}) {
                State.Favorite f = new State.Favorite();
                f.guid = guid;
                f.type = 1;
                f.title = analyst.warning(guid).title;
                f.site = analyst.warning(guid).site;
                analyst.favorites.add(f);
            }
        }
        // w102-02, w102-05, w102-10
        SearchInfoActivity info = openFirstResult("星河银行被曝存在安全隐患", 3);
        assertEquals("详情", ((TextView) info.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        String root = StubServer.start();
        assertEquals(root + DETAIL + "w102-02", page(info));
        WebView web = info.findViewById(R.id.warn_info_webview);
        // The page request carries the user's session token in a sessionToken header.
        assertEquals(analyst.sessionToken, shadowOf(web).getLastAdditionalHttpHeaders().get("sessionToken"));
        // On the first item, back is disabled and shows the left2 icon. The add-to-brief button is
        // hidden for the analyst.
        assertFalse(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        assertEquals(R.mipmap.bar_icon_left2, icon(info, R.id.include_bottom_forward_ibtn));
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_copy_ibtn).getVisibility());

        // the star shows the server's state and toggles it
        AppDriver.waitFor("the favorite star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_pre);
        info.findViewById(R.id.include_bottom_favorite_ibtn).performClick();
        AppDriver.waitFor("the empty star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_nor);
        assertNull(analyst.favorite("w102-02", 1));
        info.findViewById(R.id.include_bottom_favorite_ibtn).performClick();
        AppDriver.waitFor("the star again", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_pre);
        assertNotNull(analyst.favorite("w102-02", 1));

        // each article's star comes with it
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        // Next moves through the result list, loading each article's detail URL and its own star
        // state.
        assertEquals(root + DETAIL + "w102-05", page(info));
        AppDriver.waitFor("w102-05's empty star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_nor);
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(root + DETAIL + "w102-10", page(info));
        AppDriver.waitFor("w102-10's star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_pre);
        // On the last item, next is disabled and shows the right2 icon, as back does on the first.
        assertFalse(info.findViewById(R.id.include_bottom_next_ibtn).isEnabled());
        assertEquals(R.mipmap.bar_icon_right2, icon(info, R.id.include_bottom_next_ibtn));
        info.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        assertEquals(root + DETAIL + "w102-05", page(info));
        AppDriver.waitFor("w102-05's empty star again", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_nor);
        // the detail of an article left behind comes late: the star and the link stay this one's
        AppDriver.nextArticlesDetailComesLate(info, "/article/detail/w102-10/");
        // The star is still empty after w102-10's late detail, so an answer for an article already
        // left behind does not overwrite the shown one.
        assertEquals(R.mipmap.bar_icon_star_nor, icon(info, R.id.include_bottom_favorite_ibtn));

        // the original link in the browser, from the bar and from the menu
        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(root + DETAIL + "w102-05", link.getDataString());
        // The browser intent for the original link carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("在浏览器打开");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(root + DETAIL + "w102-05", browser.getDataString());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("分享");
        // The share intent is wrapped in a chooser, so the text is read from the inner intent kept
        // under EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, then a line with the site, then the detail link, separated
        // by newlines.
        assertEquals("星河银行被曝存在安全隐患，官方称正在核实\n来自：新浪微博\n" + root + DETAIL + "w102-05",
                share.getStringExtra(Intent.EXTRA_TEXT));

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("刷新");
        // The menu's refresh reloads the WebView once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("字体大小");
        AlertDialog font = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = font.getListView();
        // Position 2 is the third size. The choice is saved as 2 under pre_article_font and sets
        // the page's text zoom to 115.
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        assertEquals(2, ABPrefsUtil.getInstance().getInt("pre_article_font", 1));
        assertEquals(115, web.getSettings().getTextZoom());
    }

    @Test
    public void addsTheArticleToABriefAndToANewBrief() {
        State.User admin = AppDriver.signIn("admin");
        SearchInfoActivity info = openFirstResult("滨江地铁被曝存在安全隐患", 3);
        // For admin, the favorite button is hidden, while the add-to-brief button is shown.
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_favorite_ibtn).getVisibility());

        // 安全隐患专报 has it already; 待整理 takes it
        ListView briefs = showBriefs(info);
        briefs.performItemClick(briefs.getChildAt(1), 1, 1);
        // Row 1, 安全隐患专报, already holds the article, so the server's refusal shows as a toast and
        // nothing is added.
        AppDriver.waitFor("the refusal", () -> "该文章已在简报中".equals(ShadowToast.getTextOfLatestToast()));
        briefs = showBriefs(info);
        briefs.performItemClick(briefs.getChildAt(2), 2, 2);
        AppDriver.waitFor("the answer", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2, brief b903, accepts it, and its articles then hold exactly w101-02.
        assertEquals(Arrays.asList("w101-02"), admin.brief("b903").articles);

        // a new brief: its name is required
        showBriefs(info);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_article_add_ibtn).performClick();
        ReportAddActivity add = (ReportAddActivity) AppDriver.next();
        assertEquals("新增简报", ((TextView) add.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        EditText name = add.findViewById(R.id.report_add_name_et);
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // With the name left empty, saving shows a toast whose text is the name field's hint.
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        name.setText("七月专报");
        add.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.waitFor("the new brief saved", add::isFinishing);
        // The new brief becomes the first entry of the admin's briefs on the server.
        assertEquals("七月专报", admin.briefs.get(0).title);

        // the detail shows the briefs again, the new one among them
        AppDriver.waitFor("the briefs with the new one", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ReportArticleAddDialog && d.isShowing()
                    && AppDriver.viewWithText(d.findViewById(R.id.dialog_report_article_lv), "七月专报") != null;
        });
    }
}
