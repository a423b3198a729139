/*
 * Opens an article of the second briefing column and checks the detail screen as it steps through
 * that column's articles. It checks the WebView's URL and session header, the previous and next
 * buttons with their enabled states at both ends, the link button, and the title-bar popup for
 * opening in a browser, sharing, refreshing and font size. The expected URLs come from the guids
 * of brief b902 in StubServer state, so the order of that list sets the order of the steps.
 */
package com.vellarex.briefing.ui.articleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.briefing.BriefingTab;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BriefArticleInfoActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("admin");
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
     * next intent not yet checked.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String page(String guid) {
        // The URL the WebView loads for an article is URL_BRIEF_DETAIL, then a slash, then the
        // guid.
        return HttpServerAPI.URL_BRIEF_DETAIL + "/" + guid;
    }

    @Test
    public void detailPagesStepThroughTheColumnWithLinkAndMenu() {
        // 安全隐患专报 holds three articles; its second one is opened
        MainActivity main = BriefingTab.open(3);
        // Child 1 is 安全隐患专报, the column holding the three articles.
        BriefingTab.list(BriefingTab.page(main)).getChildAt(1)
                .findViewById(R.id.item_briefing_column_front_layout).performClick();
        Activity articles = AppDriver.next();
        ListView list = BriefingTab.list(articles.getWindow().getDecorView());
        // Waits until the list has more than three child views, which is the three article rows
        // plus at least one more.
        AppDriver.waitFor("the articles", () -> list.getChildCount() > 3);
        AppDriver.waitForRest(articles.findViewById(R.id.layout_listview_content_ptr_layout));
        // Takes the guids in the server's order; the opened row and every later step are matched
        // to these indexes.
        String[] guids = StubServer.state().user("admin").brief("b902").articles.toArray(new String[0]);
        list.getChildAt(1).findViewById(R.id.item_briefing_article_front_rl).performClick();
        Activity info = AppDriver.next();

        WebView web = info.findViewById(R.id.warn_info_webview);
        assertEquals(page(guids[1]), shadowOf(web).getLastLoadedUrl());
        // The WebView request carries the admin session token as a sessionToken header.
        assertEquals("token-admin", shadowOf(web).getLastAdditionalHttpHeaders().get("sessionToken"));
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_copy_ibtn).getVisibility());
        // From index 1, next goes to index 2, the last article, which disables next; two presses
        // of forward then go 2 to 1 to 0, which disables forward and enables next again.
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(page(guids[2]), shadowOf(web).getLastLoadedUrl());
        assertFalse("the last article", info.findViewById(R.id.include_bottom_next_ibtn).isEnabled());
        info.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        info.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        assertEquals(page(guids[0]), shadowOf(web).getLastLoadedUrl());
        assertFalse("the first article", info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        assertTrue(info.findViewById(R.id.include_bottom_next_ibtn).isEnabled());

        // The link, browser and share targets use URL_BASE with /warning/detail/, not the brief
        // detail URL the WebView loaded.
        String url = HttpServerAPI.URL_BASE + "/warning/detail/" + guids[0];
        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("在浏览器打开");
        assertEquals(url, nextStarted().getDataString());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("分享");
        // The started intent wraps the share intent in EXTRA_INTENT, whose text is the title, 来自：
        // with the site, and the link, each on its own line.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String title = StubServer.state().any(guids[0]).title;
        String site = StubServer.state().any(guids[0]).site;
        assertEquals(title + "\n来自：" + site + "\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("刷新");
        assertEquals(1, shadowOf(web).getReloadInvocations());

        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("字体大小");
        AppDriver.waitFor("the font sizes", () -> AppDriver.viewWithText(AppDriver.topWindow(), "小") != null);
        AppDriver.tapPopupItem("小");
        // The default of 1 passed to getInt makes the assertion fail if the key was never written;
        // choosing 小 stores 0 and sets text zoom to 85.
        assertEquals(0, ABPrefsUtil.getInstance().getInt("pre_article_font", 1));
        assertEquals(85, web.getSettings().getTextZoom());
    }
}
